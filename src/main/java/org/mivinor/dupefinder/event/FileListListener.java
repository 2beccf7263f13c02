/*
 * Receives sets of files that were selected, deleted, undeleted or destroyed.
 */
package org.mivinor.dupefinder.event;

public interface FileListListener {
	public void filesSelected(FileListEvent evt);
	public void filesDeleted(FileListEvent evt);
	public void filesUndeleted(FileListEvent evt);
	public void filesDestroyed(FileListEvent evt);
}
