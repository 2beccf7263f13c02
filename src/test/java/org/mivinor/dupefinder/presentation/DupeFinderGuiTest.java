/*
 * Drives the real main window through its components: find walks the component tree, button and
 * table pick components out of it, and onEdt runs each block of clicks and checks on the Swing
 * event thread and waits for it. The tables are looked up once and reused across later tasks, and
 * the search's results are read in a separate task after the one that clicked Find Duplicates has
 * returned.
 */
package org.mivinor.dupefinder.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as its users do, agrees to the terms, finds duplicates by name, marks some
 * for deletion and undeletes them. Needs a display.
 */
public class DupeFinderGuiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first search returning matches in tree order; it also descends into matching
	 * containers, so nested matches are included and get(0) means the first one reached.
	 */
	private static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Matches the button text exactly and takes the first in tree order; the AssertionError names
	 * the missing text so the failure says which button was absent.
	 */
	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Takes the first JTable inside the first panel of the given class.
	 */
	private static JTable table(Container root, Class<? extends Container> panel) {
		return find(find(root, panel).get(0), JTable.class).get(0);
	}

	/**
	 * invokeAndWait rethrows anything the runnable throws, wrapped in InvocationTargetException,
	 * so a failed assertion inside a block still fails the test.
	 */
	private static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	@Test(timeout = 60000)
	public void markedFilesMoveToDeletionAndUndeleteBringsThemBack() throws Exception {
		// Three empty files with the same name in three folders, so a name search yields one group
		// of three.
		for (String folder : new String[] {"a", "b", "c"}) {
			java.io.File file = new java.io.File(tmp.newFolder(folder), "same.txt");
			file.createNewFile();
		}
		DupeFinderGui.main(new String[0]);
		JDialog welcome = null;
		// Polls every 100 ms until the welcome dialog is showing; the test's 60-second timeout
		// ends the wait if it never appears.
		while (welcome == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Welcome".equals(((JDialog) w).getTitle())) {
					welcome = (JDialog) w;
				}
			}
		}
		final JDialog dialog = welcome;
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JCheckBox.class).get(0).doClick();
				button(dialog, "I Agree").doClick();
			}
		});
		// Read only after I Agree has been clicked and that task has returned.
		final DupeFinderGui gui = DupeFinderGui.getInstance();
		assertNotNull(gui);
		final JTable all = table(gui, AllDupesPanel.class);
		final JTable selected = table(gui, SelectedDupesPanel.class);
		final JTable deletion = table(gui, DeletedDupesPanel.class);
		onEdt(new Runnable() {
			public void run() {
				JList folders = find(find(gui, FolderSelectionPanel.class).get(0), JList.class).get(0);
				((DefaultListModel) folders.getModel()).addElement(tmp.getRoot().getAbsolutePath());
				button(gui, "Name Based Matching").doClick();
				// Returns once the modal progress dialog has closed itself.
				button(gui, "Find Duplicates").doClick();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// All three files share one dupe id, so selecting the first row lists the other
				// two in the selected table.
				assertEquals(3, all.getRowCount());
				all.setRowSelectionInterval(0, 0);
				assertEquals(2, selected.getRowCount());
				selected.setRowSelectionInterval(0, 1);
				button(gui, "Mark Seleted for Deletion").doClick();
				assertEquals(0, selected.getRowCount());
				assertEquals(2, deletion.getRowCount());
				// Both marked rows move to the deletion table, leaving only the first file in the
				// all table.
				assertEquals(1, all.getRowCount());

				button(gui, "Undelete All").doClick();
				assertEquals(0, deletion.getRowCount());
				// Undelete All empties the deletion table and puts all three rows back.
				assertEquals(3, all.getRowCount());
			}
		});
	}
}
