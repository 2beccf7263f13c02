/*
 * Supplies the file name patterns that a search should match.
 */
package org.mivinor.dupefinder.business;

import java.util.List;

public interface FilePatternProvider {
	public List<String> getFilePatterns();
}
