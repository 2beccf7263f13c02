/*
 * Carries the settings for one duplicate search: the folders, the file patterns and three matching
 * flags. The two lists have no setters, so callers fill them through the live lists returned by
 * the getters. Every flag stays false until it is set.
 */
package org.mivinor.dupefinder.business;

import java.util.ArrayList;
import java.util.List;

public class SearchInputParameters {
	private List<String> folders = new ArrayList<String>();
	private List<String> filePatterns = new ArrayList<String>();
	private boolean nameBasedMatching;
	private boolean contentBasedMatching;
	private boolean matchLikeExtensions;
	
	public boolean isMatchLikeExtensions() {
		return matchLikeExtensions;
	}
	public void setMatchLikeExtensions(boolean matchLikeExtensions) {
		this.matchLikeExtensions = matchLikeExtensions;
	}
	public boolean isContentBasedMatching() {
		return contentBasedMatching;
	}
	public void setContentBasedMatching(boolean contentBasedMatching) {
		this.contentBasedMatching = contentBasedMatching;
	}
	public boolean isNameBasedMatching() {
		return nameBasedMatching;
	}
	public void setNameBasedMatching(boolean nameBasedMatching) {
		this.nameBasedMatching = nameBasedMatching;
	}
	public List<String> getFilePatterns() {
		return filePatterns;
	}
	public List<String> getFolders() {
		return folders;
	}
}
