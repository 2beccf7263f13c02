/*
 * Tests FileList on its own: permanent deletion against real files in a temporary folder, and the
 * dupe-id lookups on files built in memory with a size of zero. The helper file sets a dupe id on
 * each business File, and list adds the files in argument order, which matters because the
 * assertions compare whole lists in order.
 */
package org.mivinor.dupefinder.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File file(String folder, String name, long dupeId) {
		File file = new File(folder, name, 0);
		file.setDupeId(dupeId);
		return file;
	}

	private static FileList list(File... files) {
		FileList fileList = new FileList();
		for (File file : files) {
			fileList.addFile(file);
		}
		return fileList;
	}

	@Test
	public void deletePermanentlyRemovesWhatItDeletesAndKeepsTheRest() throws Exception {
		java.io.File first = tmp.newFile("first.txt");
		java.io.File second = tmp.newFile("second.txt");
		String folder = tmp.getRoot().getAbsolutePath();
		// missing.txt is never created on disk, so deletePermanently can remove nothing for it,
		// and the test expects it to stay in the list.
		File missing = file(folder, "missing.txt", 0);
		FileList fileList = list(file(folder, "first.txt", 0), file(folder, "second.txt", 0), missing);

		fileList.deletePermanently();

		assertFalse(first.exists());
		assertFalse(second.exists());
		assertEquals(Arrays.asList(missing), fileList.getFiles());
	}

	@Test
	public void dupesAreFoundByIdAndDeletableOnesNeedACopyInAnotherFolder() {
		// Ids 1 and 3 each have a copy in /b, id 4 has two copies both in /a, and id 2 has no copy
		// at all.
		File a1 = file("/a", "1", 1);
		File a2 = file("/a", "2", 2);
		File a3 = file("/a", "3", 3);
		File a4 = file("/a", "4", 4);
		File a5 = file("/a", "5", 4);
		File b1 = file("/b", "1", 1);
		File b3 = file("/b", "3", 3);
		FileList fileList = list(a1, a2, a3, a4, a5, b1, b3);

		// getMyDupes returns the other files with the same id, never the file passed in.
		assertEquals(Arrays.asList(b1), fileList.getMyDupes(a1).getFiles());
		assertEquals(Arrays.asList(a5), fileList.getMyDupes(a4).getFiles());
		assertTrue(fileList.getMyDupes(a2).getFiles().isEmpty());
		// Only a1 and a3 have a copy outside /a; a4 and a5 copy each other inside it.
		assertEquals(Arrays.asList(a1, a3), fileList.getAllDeletableDupesInMyFolder(a4).getFiles());
		// Seen from /b, both files have their copy in /a, so both count as deletable.
		assertEquals(Arrays.asList(b1, b3), fileList.getAllDeletableDupesInMyFolder(b1).getFiles());
	}
}
