package org.mivinor.dupefinder.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Accepts a file name that matches at least one of the given patterns, ignoring case. In a
 * pattern "*" stands for any run of characters, none included, "?" for exactly one character,
 * and any other character for itself: "*.jpg" accepts "Photo.JPG", "img?.png" rejects
 * "img10.png".
 */
public class FileNameFilter implements FilenameFilter {
	private List<Pattern> patterns = new ArrayList<Pattern>();

	public FileNameFilter(List<String> filePatterns) {
		for (String filePattern : filePatterns) {
			StringBuilder regex = new StringBuilder();
			for (char c : filePattern.toCharArray()) {
				if (c == '*') {
					regex.append(".*");
				} else if (c == '?') {
					regex.append('.');
				} else {
					regex.append(Pattern.quote(String.valueOf(c)));
				}
			}
			patterns.add(Pattern.compile(regex.toString(),
					Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL));
		}
	}

	public boolean accept(File dir, String name) {
		for (Pattern pattern : patterns) {
			if (pattern.matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}
