/*
 * Supplies the folder names that a search should scan.
 */
package org.mivinor.dupefinder.business;

import java.util.List;

public interface FolderNameProvider {
	public List<String> getFolderNames() ;
}
