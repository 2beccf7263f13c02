/*
 * Builds one lazily created settings holder. The first getInstance call loads defaults from a
 * classpath properties file, then overlays a file under etc/ in the working directory, so matching
 * keys there replace the defaults. Load failures are only logged, and whatever was already read is
 * kept. getStandardFileNamePatterns reads the merged settings and turns the pattern entries into a
 * map from name to pattern.
 */
package org.mivinor.dupefinder.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DupeFinderProps {

	private static final Logger logger = Logger.getLogger(DupeFinderProps.class);

	public static final String PROP_NAME_STD_PATTERNS = "standard.patterns";
	
	private static DupeFinderProps sInstance = null;
	
	private Properties props = null;
	
	/** Name of the properties file that would store the preferences */
	private static final String PROPERTIES_FILE_NAME = "dupefinder.properties";
	
	private DupeFinderProps() {
		
	}
	
	public static synchronized DupeFinderProps getInstance() {
	
		// Because the method is synchronized, this check-and-create runs once even when several
		// threads call it at the same time.
		if (sInstance == null) {
			sInstance = new DupeFinderProps();
			
			/** Loading the default preferences from the properties file available in the classpath */

			sInstance.props = new Properties();
			try (InputStream defaults = ClassLoader.getSystemResourceAsStream(PROPERTIES_FILE_NAME)) {
				// A missing resource gives null rather than an exception, so it is turned into an
				// IOException to reach the same logging path.
				if (defaults == null)
					throw new IOException("not found");
				sInstance.props.load(defaults);
			}
			catch (IOException ioe) {
				logger.error("Unable to read default configuration settings from system classpath - " + PROPERTIES_FILE_NAME, ioe);
			}

			/** Loading the properties from the custom preferences file */
			String customPrefFileName = null;
			try {
				// The path is resolved against the process working directory, not the classpath.
				customPrefFileName = "etc/dupefinder.properties";
				if (new File(customPrefFileName).exists()) {
					if (logger.isDebugEnabled()) 
						logger.debug("Loading preferences from " + customPrefFileName);
					Properties customPrefs = new Properties();
					try (FileInputStream custom = new FileInputStream(customPrefFileName);
							FileInputStream prefs = new FileInputStream(customPrefFileName)) {
						customPrefs.load(custom);
						// Loading into the same Properties after the defaults overwrites any keys
						// they share.
						sInstance.props.load(prefs);
					}
				}
			}
			catch (IOException ioe) {
				logger.error("Unable to read configuration settings from the custom preferences file - " + customPrefFileName, ioe);
			}
		}
		
		return sInstance;
	}
	
	public Map getStandardFileNamePatterns() {
		Map patternMap = new HashMap();
		Iterator iter = props.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// Any key with this prefix counts, e.g. standard.patterns.1 and standard.patterns.2
			// both contribute entries.
			if (key.startsWith(PROP_NAME_STD_PATTERNS)) {
				// A value such as Images=*.jpg gives name Images and pattern *.jpg. Empty tokens
				// are skipped, so a value with nothing on one side of = yields one token and is
				// dropped, and tokens after the second are ignored.
				StringTokenizer st = new StringTokenizer(props.getProperty(key), "=");
				String name = null;
				String value = null;
				if (st.hasMoreTokens()) {
					name = st.nextToken();
				}
				if (st.hasMoreTokens()) {
					value = st.nextToken();
				}
				
				if (name != null && value != null) {
					// Two entries with the same name keep only one pattern, and which one depends
					// on the unordered key iteration.
					patternMap.put(name, value);
				}
			}
		}
		
		return patternMap;
	}  
}
