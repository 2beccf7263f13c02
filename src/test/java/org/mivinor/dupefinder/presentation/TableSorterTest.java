/*
 * Checks TableSorter through a real JTable: Util.setFileList is expected to install a TableSorter
 * as the table's model, and clickHeader fakes a click by dispatching a MOUSE_CLICKED event at a
 * point inside a column's header.
 */
package org.mivinor.dupefinder.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;
import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.util.Util;

public class TableSorterTest {

	private static void clickHeader(JTable table, int column) {
		JTableHeader header = table.getTableHeader();
		// Five pixels into the column's header rectangle, so columnAtPoint resolves to that
		// column; y 5 lies inside the header too.
		int x = header.getHeaderRect(column).x + 5;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
	}

	@Test
	public void headerClicksSortAndViewRowsMapToModelRows() {
		FileList fileList = new FileList();
		// Model rows are 0 big 300, 1 small 20, 2 mid 100.
		fileList.addFile(new File("/d", "big", 300));
		fileList.addFile(new File("/d", "small", 20));
		fileList.addFile(new File("/d", "mid", 100));
		JTable table = new JTable();
		Util.setFileList(table, fileList);
		TableSorter sorter = (TableSorter) table.getModel();

		clickHeader(table, 2);
		// Sizes sort as numbers: 20, 100, 300.
		assertArrayEquals(new int[] {1, 2, 0}, sorter.modelIndexes(new int[] {0, 1, 2}));
		assertEquals("small", table.getValueAt(0, 1));

		// A second click on column 2 reverses the order: 300, 100, 20 gives model rows 0, 2, 1.
		clickHeader(table, 2);
		assertArrayEquals(new int[] {0, 2, 1}, sorter.modelIndexes(new int[] {0, 1, 2}));

		// A file added to the model takes its place in the current order.
		Util.getFileTableModel(table).addFile(new File("/d", "new", 50));
		assertEquals(4, table.getRowCount());
		// Descending 300, 100, 50, 20 puts new, which is model row 3, at view row 2.
		assertEquals("new", table.getValueAt(2, 1));
		assertEquals(3, sorter.modelIndex(2));
	}
}
