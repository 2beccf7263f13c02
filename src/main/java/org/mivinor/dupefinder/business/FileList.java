/*
 * Holds the mutable, ordered list of File entries a search found, and builds new lists from it: a
 * file's duplicates by shared dupe id, or the files in one folder whose duplicates also exist in
 * another folder. getFiles returns the live backing list, so callers share its state. Removal goes
 * through File.equals, which matches on the case-insensitive absolute name.
 */
package org.mivinor.dupefinder.business;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileList {
	private List<File> list = new ArrayList<File>();
	
	public void addFile(File file) {
		list.add(file);
	}
	
	public List<File> getFiles() {
		return list;
	}
	
	public int size() {
		return list.size();
	}
	
	/**
	 * Returns every entry whose dupe id equals the given file's, except entries equal to the file
	 * itself; the result is empty when nothing else shares the id.
	 */
	public FileList getMyDupes(File file) {
		FileList dupes = new FileList();
		for (int i=0; i<list.size(); i++) {
			File f = list.get(i);
			if (file.getDupeId() == f.getDupeId() && !file.equals(f)) {
				dupes.addFile(f);
			}
		}
		return dupes;
	}
	
	/**
	 * Works in three passes: collect the dupe ids found in the file's folder, keep those ids that
	 * also occur in some other folder, then return the folder's files that carry a kept id. For
	 * example, if folder A holds a (id 1) and b (id 2) and folder B holds c (id 1), only a is
	 * returned. Folder names are compared case-sensitively.
	 */
	public FileList getAllDeletableDupesInMyFolder(File file) {
		FileList dupes = new FileList();
		
		Set<Long> dupeIdsInMyFolder = new HashSet<Long>();
		List<File> filesInMyFolder = new ArrayList<File>();
		Set<Long> deletableDupeIdsInMyFolder = new HashSet<Long>();
		
		// collect the files in the given file's folder and their dupe ids
		for (int i=0; i<list.size(); i++) {
			File f = list.get(i);
			if (file.getFolder().equals(f.getFolder())) {
				dupeIdsInMyFolder.add(new Long(f.getDupeId()));
				filesInMyFolder.add(f);
			}
		}
		
		for (int i=0; i<list.size(); i++) {
			File f = list.get(i);
			Long fDupeId = new Long(f.getDupeId());
			if (!file.getFolder().equals(f.getFolder()) &&
				dupeIdsInMyFolder.contains(fDupeId)) {
				// if this dupe is in a different folder and is among dupes of the parent file's foler files
				deletableDupeIdsInMyFolder.add(fDupeId);
			}
		}
		
		for (int i=0; i<filesInMyFolder.size(); i++) {
			File f = filesInMyFolder.get(i);
			if (deletableDupeIdsInMyFolder.contains(new Long(f.getDupeId()))) {
				dupes.addFile(f);
			}
		}
		
		return dupes;
	}

	public void removeFile(File file) {
		list.remove(file);
	}
	
	/**
	 * Each List.remove call drops only the first entry that is equal to the given file.
	 */
	public void removeFiles(FileList files2bRemoved) {
		List<File> f2brList = files2bRemoved.getFiles();
		for (int i=0; i<f2brList.size(); i++) {
			File f = f2brList.get(i);
			list.remove(f);
		}
	}
	
	public void deletePermanently() {
		for (int i=0; i<list.size(); i++) {
			File f = list.get(i);
			java.io.File oldFileName = new java.io.File(f.getAbsoluteName());
			if (oldFileName.delete()) {
				list.remove(f);
				// Steps back after a removal so the element that shifted into index i is not
				// skipped. Files whose delete fails stay in the list.
				i--;
			}
		}
	}
	
	public FileList getFileList(int[] rows) {
		FileList fileList = new FileList();
		for (int i=0; i<rows.length; i++) {
			// Rows are indices into this list, so an out-of-range row throws
			// IndexOutOfBoundsException.
			File f = list.get(rows[i]);
			fileList.addFile(f);
		}
		return fileList;
	}
	
	public FileList clone() {
		FileList clone  = new FileList();
		// The copy is shallow: the new list holds the same File objects.
		clone.list.addAll(list);
		return clone;
	}
}
