package org.mivinor.dupefinder.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.NameComparator;
import org.mivinor.dupefinder.event.DupeSearchEventPublisherImpl;

/**
 * DupeFinder implementation for file name based matching.
 * The match is based on exact file name matching. 
 * 
 */
public class NameBasedDupeFinder extends DupeSearchEventPublisherImpl implements DupeFinder
{

	private volatile boolean cancelled = false;
	/**
	 * Constructor
	 */
	public NameBasedDupeFinder()
	{
	}

	/**
	 * @see DupeFinder#findDuplicates(Set)
	 */
	public List findDuplicates(Set fileSet)
	{
		List dupeFiles = new ArrayList();
		List files = new ArrayList(fileSet);

		// Sort the files by name using the NameComparator.
		publishSearchProgressUpdate("Sorting " + fileSet.size() + " files...");
		
		// Sorting puts same-named files next to each other so one pass can group them. Names are
		// compared ignoring case below.
		Collections.sort(files, new NameComparator());
		
		String name = null;
		boolean noMatchSoFar = true;
		int dupeId = 0;

		publishSearchProgressUpdate("Finding duplicates in " + fileSet.size() + " files...");
		int dupeCount = 0;
		
		for (int i=0; i< files.size() && !cancelled; i++)
		{
			// Get the File object
			File file = (File) files.get(i);
			if (file.getName().equalsIgnoreCase(name)) 
			{
				// The first file of a run is tagged and added once, when the second is found. For
				// example, names a, B, b, c give B and b dupe id 1, and a and c are left out.
				if (noMatchSoFar) 
				{
					dupeCount++;
					dupeId++;
					
					// This is also a duplicate.
					File lastFile = (File) files.get(i-1);
					lastFile.setDupeId(dupeId);
					dupeFiles.add(lastFile);

					noMatchSoFar = false;
				}

				dupeCount++;

				file.setDupeId(dupeId);
				dupeFiles.add(file);

			}
			else
			{
				name = file.getName();
				noMatchSoFar = true;
			}
		}
		publishSearchProgressUpdate("Found " + dupeFiles.size() + " files with at least one duplicate.");

		// Partial results are dropped on cancel, matching the content-based finder.
		if (cancelled)
			dupeFiles = new ArrayList();
		return dupeFiles;
	}

	public void cancel()
	{
		cancelled = true;
	}	
}
