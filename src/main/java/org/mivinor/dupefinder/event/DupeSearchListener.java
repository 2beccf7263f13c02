/*
 * Receives search callbacks: the input when a search starts, progress as counts or as text, and
 * the resulting file list when it completes.
 */
package org.mivinor.dupefinder.event;

import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;

public interface DupeSearchListener {
	public void searchStarted(SearchInputParameters inputParams);
	public void searchProgressUpdate(int folderCount, int fileCount);
	public void searchProgressUpdate(String message);
	public void searchCompleted(FileList fileList);
}
