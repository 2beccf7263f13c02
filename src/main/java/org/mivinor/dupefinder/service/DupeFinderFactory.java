package org.mivinor.dupefinder.service;

/**
 * Helps create the appropriate 
 * DupeFinder instance for supported
 * matching tpes.
 * 
 */
public class DupeFinderFactory
{

	public static final String TYPE_NAME = "name";
	public static final String TYPE_CONTENT = "content";
	/**
	 * Matching ignores case.
	 */
	public static final String TYPE_CONTENT_AND_EXT = "content_N_ext";

	/**
	 * Returns a DupeFinder instance for the requested match type
	 * @param id match type, one of the TYPE_ constants
	 * @return DupeFinder, or null for an unknown match type
	 */
	public static DupeFinder getDupeFinder(String id)
	{
		// do the appropriate checks
		if (TYPE_NAME.equalsIgnoreCase(id))
		{
			// Every call returns a new instance, so cancel state is never shared between searches.
			return new NameBasedDupeFinder();
		}

		if (TYPE_CONTENT.equalsIgnoreCase(id))
		{
			return new ContentBasedDupeFinder(false);
		}

		if (TYPE_CONTENT_AND_EXT.equalsIgnoreCase(id))
		{
			return new ContentBasedDupeFinder(true);
		}

		
		// no match
		return null;
		
	}

}
