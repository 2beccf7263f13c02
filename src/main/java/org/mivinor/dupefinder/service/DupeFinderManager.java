package org.mivinor.dupefinder.service;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchEventPublisherImpl;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.util.FileNameFilter;

/**
 * 
 * Main program flow controller
 * 
 */
public class DupeFinderManager extends DupeSearchEventPublisherImpl implements Runnable, Cancellable
{

	/**
	 * Stays null until a search ends, so getDuplicateFiles returns null before then.
	 */
	private FileList duplicateFiles = null;
	private SearchInputParameters inputParameters = null;
	private volatile DupeFinder dupeFinder = null;

	private int folderCount = 0;
	private int fileCount = 0;

	/**
	 * Constructor
	 */
	public DupeFinderManager(SearchInputParameters inputParameters, List<DupeSearchListener> listeners)
	{
		this.inputParameters = inputParameters;
		if (listeners != null)
		{
			for (int i = 0; i < listeners.size(); i++)
				addDupeSearchListener(listeners.get(i));
		}
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		try
		{
			publishSearchStarted(inputParameters);
			duplicateFiles = findDuplicateFiles(inputParameters);
		} finally
		{
			// Completion is published even if the search throws; duplicateFiles may then still be
			// null.
			publishSearchCompleted(duplicateFiles);
		}
	}

	/**
	 * Find duplicate Files.
	 * @return List of duplicate files.
	 */
	public FileList findDuplicateFiles(SearchInputParameters inputParameters)
	{
		// Either name or content matching must be set. "unknown" makes the factory return null,
		// and the listener loop below then fails.
		String finderType = "unknown";
		if (inputParameters.isNameBasedMatching())
            finderType = DupeFinderFactory.TYPE_NAME;
        else if (inputParameters.isContentBasedMatching())
        	if (inputParameters.isMatchLikeExtensions()) {
        		finderType = DupeFinderFactory.TYPE_CONTENT_AND_EXT;
			} else {
				finderType = DupeFinderFactory.TYPE_CONTENT;
			}
        
        dupeFinder = DupeFinderFactory.getDupeFinder(finderType);

        // The manager's listeners are copied onto the finder so phase messages reach the same
        // listeners.
        for (int i=0; i<getDupeSearchListeners().size(); i++)
        	dupeFinder.addDupeSearchListener(getDupeSearchListeners().get(i));
        
        
		FileNameFilter fileNameFilter = null;
		// A null or empty pattern list means every file is accepted.
		if (inputParameters.getFilePatterns() != null && inputParameters.getFilePatterns().size() > 0) 
			fileNameFilter = new FileNameFilter(inputParameters.getFilePatterns());

        Set fileSet = getFiles(inputParameters.getFolders(), fileNameFilter);
		List<File> duplicateFiles = dupeFinder.findDuplicates(fileSet);

		FileList fileList = new FileList();
		Iterator<File> iter = duplicateFiles.iterator();
		while (iter.hasNext())
			fileList.addFile(iter.next());
		
		return fileList;
	}

	/**
	 * Get all the files from the folders names in the provided collection.
	 * @param folderNames Names of folders to search for files.
	 * @param fileNameFilter Filter for file names, or null to accept all files.
	 * @return Files from all the provided folders.
	 */
	public Set getFiles(List folderNames, FileNameFilter fileNameFilter) 
	{
		// The counters are reset so progress figures cover only this search. Each named folder
		// counts as one.
		folderCount = 0;
		fileCount = 0;

		Set fileSet = new HashSet();
			
		for (int i=0; i<folderNames.size(); i++)
		{
			folderCount++;
			java.io.File folder = new java.io.File((String) folderNames.get(i));
			getFiles(folder, fileSet, fileNameFilter);
		}
		return fileSet;
	}

	/**
	 * Get all the files from the provided folder and its sub-folders.
	 * @param folder Folder to get files from.
	 * @param fileSet Set of files to add found files to.
	 * @param fileNameFilter Filter for file names, or null to accept all files.
	 */
	private void getFiles(java.io.File folder, Set fileSet, FileNameFilter fileNameFilter) 
	{
		if (folder.exists() && folder.isDirectory()) 
		{
			java.io.File[] files  = folder.listFiles();
			// the folder could not be read
			if (files == null)
				return;
			for (int i=0; i<files.length; i++)
			{
				// The filter applies only to files; every subfolder is still searched whatever its
				// name.
				if (files[i].isFile() && (fileNameFilter == null || fileNameFilter.accept(folder, files[i].getName())))
				{
					fileCount++;
					publishSearchProgressUpdate(folderCount, fileCount);
					fileSet.add(new File(files[i].getParent(),
										 files[i].getName(),
										 files[i].length()));
				}
				else
				
				if (files[i].isDirectory())
				{
					folderCount++;
					publishSearchProgressUpdate(folderCount, fileCount);
					getFiles(files[i], fileSet, fileNameFilter);
				}
			}
			// This message is published once for each folder scanned, with running totals.
			publishSearchProgressUpdate("Read " + folderCount + " folders and " + fileCount + " files...");
		}
	}

	/**
	 * Get the duplicate files found.
	 * @return the duplicateFiles
	 */
	public FileList getDuplicateFiles()
	{
		return duplicateFiles;
	}


	/**
	 * @return the inputParameters
	 */
	public SearchInputParameters getInputParameters()
	{
		return inputParameters;
	}

	/**
	 * dupeFinder is assigned only in findDuplicateFiles, so cancel must not be called before a
	 * search has started.
	 */
	public void cancel()
	{
		dupeFinder.cancel();
	}
}
