/*
 * Runs whole searches against files written into a temporary folder and compares the groups found,
 * not the ids themselves, since only which files share an id matters. search builds
 * SearchInputParameters from a type string, starts the manager on its own thread and blocks on the
 * Recorder's latch; groups then reduces the result to sets of relative paths keyed by dupe id. The
 * last test calls the content finder directly, to reach a file that disappears between its
 * checksum and the byte comparison.
 */
package org.mivinor.dupefinder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;

/**
 * Runs searches the way RunnerPanel does: a DupeFinderManager on its own thread, with the results
 * taken from a listener.
 */
public class DupeFinderManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Records the result; cancels the search at its first progress update when asked to. */
	private static class Recorder implements DupeSearchListener {
		/**
		 * Counted down once, in searchCompleted; search waits on it for up to 30 seconds.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		DupeFinderManager cancelOnProgress;
		FileList result;
		boolean completedOnEventThread;

		public void searchStarted(SearchInputParameters inputParams) {
		}

		public void searchProgressUpdate(int folderCount, int fileCount) {
			if (cancelOnProgress != null) {
				cancelOnProgress.cancel();
				// Cleared so cancel is called at most once while further progress updates keep
				// arriving.
				cancelOnProgress = null;
			}
		}

		public void searchProgressUpdate(String message) {
		}

		public void searchCompleted(FileList fileList) {
			result = fileList;
			// Recorded here because search checks it only after the latch opens.
			completedOnEventThread = SwingUtilities.isEventDispatchThread();
			done.countDown();
		}
	}

	private java.io.File write(String path, String content) throws IOException {
		java.io.File file = new java.io.File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		// ASCII content written as UTF-8, so each file's length equals its string length.
		java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	/**
	 * type "name" turns on name matching only; any other value turns on content matching, and
	 * "content_N_ext" adds matching like extensions.
	 */
	private FileList search(String type, boolean cancel, String... patterns) throws Exception {
		SearchInputParameters params = new SearchInputParameters();
		params.getFolders().add(tmp.getRoot().getAbsolutePath());
		params.getFilePatterns().addAll(Arrays.asList(patterns));
		params.setNameBasedMatching(type.equals("name"));
		params.setContentBasedMatching(!type.equals("name"));
		params.setMatchLikeExtensions(type.equals("content_N_ext"));
		Recorder recorder = new Recorder();
		List<DupeSearchListener> listeners = new ArrayList<DupeSearchListener>();
		listeners.add(recorder);
		DupeFinderManager manager = new DupeFinderManager(params, listeners);
		if (cancel) {
			recorder.cancelOnProgress = manager;
		}
		new Thread(manager).start();
		assertTrue("search did not complete", recorder.done.await(30, TimeUnit.SECONDS));
		// The listeners are Swing panels: the progress dialog closes itself from this event.
		assertTrue(recorder.completedOnEventThread);
		return recorder.result;
	}

	/** Groups the found files' paths, relative to the search folder, by dupe id. */
	private Map<Long, TreeSet<String>> groups(FileList fileList) {
		Map<Long, TreeSet<String>> groups = new HashMap<Long, TreeSet<String>>();
		// Folder path length plus one for the separator, so substring yields paths such as
		// x/A.TXT.
		int root = tmp.getRoot().getAbsolutePath().length() + 1;
		for (File file : fileList.getFiles()) {
			if (!groups.containsKey(file.getDupeId())) {
				groups.put(file.getDupeId(), new TreeSet<String>());
			}
			groups.get(file.getDupeId()).add(file.getAbsoluteName().substring(root));
		}
		return groups;
	}

	@Test
	public void nameSearchGroupsSameNamesIgnoringCase() throws Exception {
		// a.txt and x/A.TXT match ignoring case, as do x/B.txt and y/b.txt, while c.txt has no
		// partner; every content differs, so only names can group them.
		write("a.txt", "1");
		write("x/A.TXT", "22");
		write("x/B.txt", "333");
		write("y/b.txt", "4444");
		write("y/c.txt", "55555");

		Map<Long, TreeSet<String>> groups = groups(search("name", false));

		assertEquals(2, groups.size());
		assertTrue(groups.containsValue(new TreeSet<String>(Arrays.asList("a.txt", "x/A.TXT"))));
		assertTrue(groups.containsValue(new TreeSet<String>(Arrays.asList("x/B.txt", "y/b.txt"))));
	}

	@Test
	public void patternsLimitTheSearchedFiles() throws Exception {
		// Each folder gets the same four names; the patterns admit Photo.JPG (case ignored) and
		// img1.png, while photo.jpeg and img10.png are filtered out, leaving two groups.
		for (String folder : new String[] {"p/", "q/"}) {
			write(folder + "Photo.JPG", folder);
			write(folder + "photo.jpeg", folder);
			write(folder + "img1.png", folder);
			write(folder + "img10.png", folder);
		}

		Map<Long, TreeSet<String>> groups = groups(search("name", false, "*.jpg", "img?.png"));

		assertEquals(2, groups.size());
		assertTrue(groups.containsValue(new TreeSet<String>(Arrays.asList("p/Photo.JPG", "q/Photo.JPG"))));
		assertTrue(groups.containsValue(new TreeSet<String>(Arrays.asList("p/img1.png", "q/img1.png"))));
	}

	@Test
	public void cancelledSearchReturnsNoFiles() throws Exception {
		// 1500 name pairs would form 1500 groups if the search ran to the end; an empty result
		// shows the cancel took effect.
		for (int i = 0; i < 1500; i++) {
			write("p/f" + i, "");
			write("q/f" + i, "");
		}

		assertEquals(0, search("name", true).size());
	}

	/**
	 * Two copies with other names, one with another extension, and an odd file of the same size
	 * whose bytes fold to the same checksum, so only the byte comparison tells it apart.
	 */
	private void writeContentTree() throws IOException {
		write("a/one.txt", "abcdefgh");
		write("b/two.txt", "abcdefgh");
		write("b/copy.dat", "abcdefgh");
		write("c/odd.txt", "ebcdafgh");
	}

	@Test
	public void contentSearchGroupsIdenticalFiles() throws Exception {
		writeContentTree();

		Map<Long, TreeSet<String>> groups = groups(search("content", false));

		assertEquals(1, groups.size());
		assertTrue(groups.containsValue(
				new TreeSet<String>(Arrays.asList("a/one.txt", "b/two.txt", "b/copy.dat"))));
	}

	@Test
	public void likeExtensionsSearchLeavesOtherExtensionsOut() throws Exception {
		writeContentTree();

		Map<Long, TreeSet<String>> groups = groups(search("content_N_ext", false));

		assertEquals(1, groups.size());
		// With like extensions, copy.dat drops out and the group keeps only the two .txt files.
		assertTrue(groups.containsValue(new TreeSet<String>(Arrays.asList("a/one.txt", "b/two.txt"))));
	}

	@Test
	public void fileGoneBeforeItsContentIsComparedIsNoDuplicate() throws Exception {
		Set<File> files = new HashSet<File>();
		for (String name : new String[] {"one.txt", "two.txt"}) {
			java.io.File file = write(name, "abcdefgh");
			// Built directly from the parent folder, name and real length, bypassing the manager's
			// scan.
			File scanned = new File(file.getParent(), name, file.length());
			// The scan has read it for its checksum before it goes.
			scanned.getCheckSum();
			files.add(scanned);
		}
		// Deleted after its checksum was read, so only the byte comparison can find it gone.
		assertTrue(new java.io.File(tmp.getRoot(), "two.txt").delete());

		// Both checksums match, yet no group may come back.
		assertEquals(0, DupeFinderFactory.getDupeFinder("content").findDuplicates(files).size());
	}
}
