/*
 * Checks that DupeFinderProps loads its standard name patterns from the default settings on the
 * classpath, and starts with none when that file is absent.
 */
package org.mivinor.dupefinder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

public class DupeFinderPropsTest {
	@Test
	public void standardPatternsComeFromTheDefaultSettings() {
		Map patterns = DupeFinderProps.getInstance().getStandardFileNamePatterns();

		assertEquals(4, patterns.size());
		assertEquals("*.jpg,*.jpeg,*.gif,*.png,*.bmp,*.tif,*.tiff", patterns.get("Images"));
	}

	@Test
	public void startsWithoutTheDefaultSettingsOnTheClasspath() throws Exception {
		// Renames the resource file on disk and clears the private singleton by reflection, so
		// getInstance loads anew without it; the finally block restores both so later tests see
		// the defaults.
		java.io.File defaults = new java.io.File(ClassLoader.getSystemResource("dupefinder.properties").toURI());
		java.io.File moved = new java.io.File(defaults.getPath() + ".moved");
		Field instance = DupeFinderProps.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		assertTrue(defaults.renameTo(moved));
		try {
			instance.set(null, null);
			assertEquals(0, DupeFinderProps.getInstance().getStandardFileNamePatterns().size());
		} finally {
			moved.renameTo(defaults);
			instance.set(null, null);
		}
	}
}
