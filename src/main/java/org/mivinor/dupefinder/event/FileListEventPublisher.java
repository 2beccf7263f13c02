/*
 * Registers and unregisters listeners for file-list selection and deletion events.
 */
package org.mivinor.dupefinder.event;

public interface FileListEventPublisher {
	public void addFileListListener(FileListListener listener);
	public void removeFileListListener(FileListListener listener);
}
