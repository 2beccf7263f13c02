package org.mivinor.dupefinder.business;

import java.util.Comparator;

/**
 * Orders Files by getPostKey(), ignoring case, so values that differ only in case sort side by
 * side.
 */
public class PostKeyComparator implements Comparator<File> {
	public int compare(File file1, File file2) {
		return file1.getPostKey().compareToIgnoreCase(file2.getPostKey());
	}
}
