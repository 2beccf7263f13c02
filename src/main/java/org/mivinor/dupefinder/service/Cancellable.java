package org.mivinor.dupefinder.service;

/**
 * Operation which can be cancelled.
 * 
 * 
 */
public interface Cancellable
{

	/**
	 * Asks a running operation to stop at its next check of the cancel state.
	 */
	public void cancel();
	
}
