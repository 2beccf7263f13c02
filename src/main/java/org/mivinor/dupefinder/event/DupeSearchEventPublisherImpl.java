package org.mivinor.dupefinder.event;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;

/**
 * Keeps search listeners in the order they were added. The search runs on its own thread and the
 * listeners are Swing panels, so every event is handed to all of them in one task on the Swing
 * event thread, in the order it was published.
 */
public class DupeSearchEventPublisherImpl implements DupeSearchEventPublisher {
	private List<DupeSearchListener> listeners = new ArrayList<DupeSearchListener>();

	public void addDupeSearchListener(DupeSearchListener listener) {
		listeners.add(listener);
	}

	public void removeDupeSearchListener(DupeSearchListener listener) {
		listeners.remove(listener);
	}

	public List<DupeSearchListener> getDupeSearchListeners() {
		return listeners;
	}

	public void publishSearchStarted(final SearchInputParameters inputParams) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (DupeSearchListener listener : listeners) {
					listener.searchStarted(inputParams);
				}
			}
		});
	}

	public void publishSearchProgressUpdate(final int folderCount, final int fileCount) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (DupeSearchListener listener : listeners) {
					listener.searchProgressUpdate(folderCount, fileCount);
				}
			}
		});
	}

	public void publishSearchProgressUpdate(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (DupeSearchListener listener : listeners) {
					listener.searchProgressUpdate(message);
				}
			}
		});
	}

	public void publishSearchCompleted(final FileList fileList) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (DupeSearchListener listener : listeners) {
					listener.searchCompleted(fileList);
				}
			}
		});
	}
}
