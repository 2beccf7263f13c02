package org.mivinor.dupefinder.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands FileListEvents to its listeners in the order they were added. Events are published from
 * Swing handlers, so the listeners are called directly.
 */
public class FileListEventPublisherImpl implements FileListEventPublisher {
	private List<FileListListener> listeners = new ArrayList<FileListListener>();

	public void addFileListListener(FileListListener listener) {
		listeners.add(listener);
	}

	public void removeFileListListener(FileListListener listener) {
		listeners.remove(listener);
	}

	public void publishFilesSelected(FileListEvent evt) {
		for (FileListListener listener : listeners) {
			listener.filesSelected(evt);
		}
	}

	public void publishFilesDeleted(FileListEvent evt) {
		for (FileListListener listener : listeners) {
			listener.filesDeleted(evt);
		}
	}

	public void publishFilesUndeleted(FileListEvent evt) {
		for (FileListListener listener : listeners) {
			listener.filesUndeleted(evt);
		}
	}

	public void publishFilesDestroyed(FileListEvent evt) {
		for (FileListListener listener : listeners) {
			listener.filesDestroyed(evt);
		}
	}
}
