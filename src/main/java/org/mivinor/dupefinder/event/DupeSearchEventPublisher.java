/*
 * Lets callers register and unregister listeners for the start, progress and completion of a
 * search.
 */
package org.mivinor.dupefinder.event;

import java.util.List;

public interface DupeSearchEventPublisher {
	public void addDupeSearchListener(DupeSearchListener listener);
	public void removeDupeSearchListener(DupeSearchListener listener);
	public List<DupeSearchListener> getDupeSearchListeners();
}
