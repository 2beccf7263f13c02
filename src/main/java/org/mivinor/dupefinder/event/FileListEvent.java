package org.mivinor.dupefinder.event;

import org.mivinor.dupefinder.business.FileList;

/**
 * Pairs a file list with the object that published it. Both fields can be replaced after
 * construction.
 */
public class FileListEvent {
	private Object source;
	private FileList fileList;

	public FileListEvent(Object source, FileList fileList) {
		this.source = source;
		this.fileList = fileList;
	}
	
	/**
	 * @return the source
	 */
	public Object getSource() {
		return source;
	}
	/**
	 * @param source the source to set
	 */
	public void setSource(Object source) {
		this.source = source;
	}

	/**
	 * @return the fileList
	 */
	public FileList getFileList() {
		return fileList;
	}

	/**
	 * @param fileList the fileList to set
	 */
	public void setFileList(FileList fileList) {
		this.fileList = fileList;
	}
}
