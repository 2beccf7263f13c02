package org.mivinor.dupefinder.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class DupeFinderPropsTest {
	@Test
	public void standardPatternsComeFromTheDefaultSettings() {
		Map patterns = DupeFinderProps.getInstance().getStandardFileNamePatterns();

		assertEquals(4, patterns.size());
		assertEquals("*.jpg,*.jpeg,*.gif,*.png,*.bmp,*.tif,*.tiff", patterns.get("Images"));
	}
}
