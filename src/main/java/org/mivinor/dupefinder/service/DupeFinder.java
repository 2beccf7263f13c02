package org.mivinor.dupefinder.service;

import java.util.List;
import java.util.Set;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.event.DupeSearchListener;

/**
 * The main business interface for finding duplicate files.
 *
 */
public interface DupeFinder
{

	/**
	 * Find duplicate files in the given set.
	 * @param fileSet Set of files to check.
	 * @return List duplicate files.
	 */
	public List<File> findDuplicates(Set<File> fileSet);

	/**
	 * The content and name finders shown here return an empty list from a cancelled search.
	 */
	public void cancel();
	
	public void addDupeSearchListener(DupeSearchListener listener);
	
	public void removeDupeSearchListener(DupeSearchListener listener);
}
