package org.mivinor.dupefinder.service;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.PostKeyComparator;
import org.mivinor.dupefinder.business.PrelimKeyComparator;
import org.mivinor.dupefinder.event.DupeSearchEventPublisherImpl;
import org.mivinor.dupefinder.util.Util;

/**
 * DupeFinder implementation for exact content matching.
 * The match is based on exact content matching (like comparing byte by byte) 
 * OR extension and size (extension_size)
 * 
 */
public class ContentBasedDupeFinder extends DupeSearchEventPublisherImpl implements DupeFinder
{

	/**
	 * Set by cancel() and never reset, so once cancelled this instance always returns an empty
	 * list.
	 */
	private volatile boolean cancelled = false;
	private boolean matchExtension = false;
	/**
	 * Constructor
	 * @param matchExtension whether the file extensions must match as well
	 */
	public ContentBasedDupeFinder(boolean matchExtension) {
		this.matchExtension = matchExtension;
	}
	
	/**
	 *  @see DupeFinder#findDuplicates(Set)
	 */
	public List<File> findDuplicates(Set<File> fileSet)
	{
		publishSearchProgressUpdate("Building keys of " + fileSet.size() + " files...");
		List<File> files = new ArrayList<File>(fileSet);
		
		// build all the keys for each file
		
		Iterator<File> iter = files.iterator();
		while(iter.hasNext() && !cancelled) 
		{
			File file = iter.next();	
			// The preliminary key is the size, prefixed by the extension when it must match. For
			// example, a 1024-byte "txt" file gives "txt_1024", or "1024" without extension
			// matching. Identical content always has equal size, so this key never separates real
			// duplicates.
			file.setPrelimKey((matchExtension ? (file.getExtension() + "_") : "") + file.getSize());
		}

		// Each phase keeps only files that share a key with another file. The expensive content
		// reads therefore run on the smallest list, and the post key is worked out only for files
		// that survive phase 1.
		List shortListBasedOnPrelimKey = filterBasedOnPrelimKey(files);
		List shortListBasedOnPostKey = filterBasedOnPostKey(shortListBasedOnPrelimKey);
		List<File> realDupes = filterBasedOnContent(shortListBasedOnPostKey);

		Util.listFiles(realDupes, "Real Dupes", true);
		
		// Anything found before cancelling is discarded rather than returned partially.
		if (cancelled)
			realDupes = new ArrayList<File>();
		return realDupes;
	}

	/**
	 * Find duplicate Files by comparing them byte by byte.
	 * @param files Files to compare.
	 * @return Collection of List of duplicate files.
	 */
	private Collection findDupesByReadingContent(Collection files) {

		List dupes = new ArrayList();

		List mainList = new ArrayList(files);
		
		// Each file is compared with every later one. Matches are removed from mainList, so a file
		// lands in at most one group and is never used again as a reference.
		for (int i=0; i<= mainList.size()-1; i++)
		{
			List matchedList = new ArrayList();
			for (int j=i+1; j<= mainList.size()-1; )
			{
				if (contentMatched((File)mainList.get(i), (File) mainList.get(j)))
				{
					matchedList.add(mainList.get(j));
					// j stays the same because removal shifts the next element into slot j.
					mainList.remove(mainList.get(j));
				}
				else
				{
					j++;
				}

			}
			if (matchedList.size() > 0)
			{
				// The reference file leads its group, followed by its matches.
				matchedList.add(0, mainList.get(i));
				dupes.add(matchedList);
			}
		}
		return dupes;
	}

	/**
	 * Compare file1 and file2 byte by byte.
	 * @param file1
	 * @param file2 
	 * @return true of the contents are matching, false otherwise.
	 */
	private boolean contentMatched(File file1, File file2)
	{
		// read in chunks of 4KB and compare byte by byte
		FileInputStream fis1 = null;
		FileInputStream fis2 = null;

		boolean matched = true;
		try
		{
			byte[] buffer1 = new byte[4096];
			byte[] buffer2 = new byte[4096];
			fis1 = new FileInputStream(file1.getAbsoluteName());
			fis2 = new FileInputStream(file2.getAbsoluteName());
					
			int bytesRead1 = -1;
			int bytesRead2 = -1;
			bytesRead1 = fis1.read(buffer1);
			bytesRead2 = fis2.read(buffer2);
			
			// Both streams are read in lockstep; the loop ends when the counts differ, a byte
			// differs, or both reach end of stream (-1).
			while (bytesRead1 == bytesRead2 && bytesRead1 > 0 && matched)
			{
				for (int i=0; i< bytesRead1; i++)
				{
					if (buffer1[i] != buffer2[i])
					{
						matched = false;
						break;
					}
				}
				if (matched)
				{
					bytesRead1 = fis1.read(buffer1);
					bytesRead2 = fis2.read(buffer2);
				}
			}
			
			// Different read counts, for example one stream at its end, mean the contents differ.
			if (bytesRead1 != bytesRead2)
				matched = false;
			
		} catch (IOException ioe)
		{
			// A file that cannot be read is not shown to match.
			matched = false;
			System.err.println("IOException occured while comparing " + file1.getAbsoluteName() + " and " + file2.getAbsoluteName() + "\n" +
					ioe.getMessage());
		} finally
		{
			try
			{
				if (fis1 != null) 
					fis1.close();
			}catch(IOException ioe){}

			try
			{
				if (fis2 != null)
					fis2.close();
			}catch(IOException ioe){}
		}
		return matched;
	}


	/**
	 * Narrow down the passed-in file List by sorting it by its preliminary key
	 * and removing the single files which do not have a siblig, based
	 * on an identical preliminary key.
	 * @param files Files to be checked by preliminary key.
	 * @return narrowed-down list of files which may have duplicates.
	 */
	private List<File> filterBasedOnPrelimKey(List<File> files)
	{
		// Sorting puts equal keys next to each other. The first file of a run is added only when
		// its second member is seen, so singles never enter the list. For example, keys 10, 20,
		// 20, 20, 30 keep the three 20s.
		List shortList = new ArrayList();
		
		publishSearchProgressUpdate("Phase 1 of 3 - Preparing short list from " + files.size() + " files...");
		Collections.sort(files, new PrelimKeyComparator());
		
		String prelimKey = null;
		boolean noMatchSoFar = true;
		for (int i=0; i < files.size() && !cancelled; i++)
		{
			File file = files.get(i);
			if (file.getPrelimKey().equalsIgnoreCase(prelimKey)) 
			{
				if (noMatchSoFar) 
				{
					shortList.add(files.get(i-1));
					noMatchSoFar = false;
				}

				shortList.add(files.get(i));
		
			}
			else
			{
				prelimKey = file.getPrelimKey();
				noMatchSoFar = true;
			}
		}
		
		publishSearchProgressUpdate("Phase 1 of 3 - Prepared a short list of " + shortList.size() + " files...");
		return shortList;
	}

	/**
	 * Narrow down the passed-in file List by sorting it by its
	 * post key and removing the single files which do not have
	 * a sibling based on an identical post key.
	 * @param files Files to check by post key.
	 * @return Narrowed-down list of files which may have duplicates.
	 */
	private List filterBasedOnPostKey(List files)
	{
		
		List shortList = new ArrayList();

		publishSearchProgressUpdate("Phase 2 of 3 - Preparing short list from  " + files.size() + " files...");
	
		// build all the post keys for each file
		for (int i=0; i< files.size() && !cancelled; i++)
		{
			File file = (File) files.get(i);
			// The return value is not used here; this loop honours cancellation, which the sort
			// below does not.
			file.getPostKey();
			
		}
				
		
		// Sorting is skipped once cancelled, because the loop below would exit at once anyway.
		if (!cancelled)
			Collections.sort(files, new PostKeyComparator());
				
		String postKey = null;
		boolean noMatchSoFar = true;
		
		for (int i=0; i< files.size() && !cancelled; i++)
		{
			File file = (File) files.get(i);
			if (file.getPostKey().equalsIgnoreCase(postKey)) 
			{
				if (noMatchSoFar) 
				{
					shortList.add(files.get(i-1));
					noMatchSoFar = false;
				
				}

				shortList.add(files.get(i));
			}
			else
			{
				postKey = file.getPostKey();
				noMatchSoFar = true;
			}
		}
		
		publishSearchProgressUpdate("Phase 2 of 3 - Prepared a short list of " + shortList.size() + " files...");

		return shortList;
	}


	/**
	 * Read the contents of each file in this list and compare byte by byte.
	 * Return the duplicates.
	 * @param files Files sorted by post key.
	 * @return Files which have at least one duplicate.
	 */
	private List filterBasedOnContent(List files)
	{
		List realDupes = new ArrayList();
		
		String postKey = null;
		long dupeId = 0;

		
		publishSearchProgressUpdate("Phase 3 of 3 - Finding Duplicates within " + files.size() + " files....");
		List filesWithSamePostKey = new ArrayList();
		// The input must be sorted by post key, as phase 2 leaves it, so each run of equal keys
		// forms one group.
		for (int i=0; i< files.size() && !cancelled; i++)
		{
			File file = (File) files.get(i);
			if (file.getPostKey().equalsIgnoreCase(postKey)) 
			{
				filesWithSamePostKey.add(file);

			}
			else
			{
				// postKey is null only on the first file, when there is no previous group to
				// check.
				if (postKey != null) 
				{
					Collection dupeSets = findDupesByReadingContent(filesWithSamePostKey);
					Iterator iter = dupeSets.iterator();
					while (iter.hasNext()) 
					{
						Collection dupes = (Collection) iter.next();
						// Ids start at 1 and increase once per content group, so files sharing an
						// id are byte-identical.
						dupeId++;
						Iterator dupeIter = dupes.iterator();
						while (dupeIter.hasNext()) 
						{
							File dupeFile = (File) dupeIter.next();
							dupeFile.setDupeId(dupeId);
							realDupes.add(dupeFile);
						}
					}						

				}
				
				postKey = file.getPostKey();

				// Clearing is fine because findDupesByReadingContent works on its own copy of the
				// list.
				filesWithSamePostKey.clear();
				filesWithSamePostKey.add(file);

			}
		
		}
		
		// The last group is never flushed inside the loop, so it is handled here. A group of one
		// cannot hold duplicates.
		if (filesWithSamePostKey.size() > 1) 
		{
			Collection dupeSets = findDupesByReadingContent(filesWithSamePostKey);
			Iterator iter = dupeSets.iterator();
			while (iter.hasNext()) 
			{
				Collection dupes = (Collection) iter.next();
				dupeId++;
				Iterator dupeIter = dupes.iterator();
				while (dupeIter.hasNext()) 
				{
					File dupeFile = (File) dupeIter.next();
					dupeFile.setDupeId(dupeId);
					realDupes.add(dupeFile);
				}
			}						
		}
		publishSearchProgressUpdate("Phase 3 of 3 - Found " + realDupes.size() + " duplicates...");
		return realDupes;
	
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
}
