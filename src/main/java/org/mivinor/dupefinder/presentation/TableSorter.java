package org.mivinor.dupefinder.presentation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorted view over another table model. A click on a column header sorts the rows by that column
 * ascending, a second click on the same column descending. Rows the wrapped model adds or removes
 * are put in the current order. The panels map view rows back with modelIndex and modelIndexes.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	private TableModel tableModel;
	/** The model column sorted by, or -1 while the rows keep the model's order. */
	private int sortColumn = -1;
	private boolean ascending = true;
	/** viewToModel[viewRow] is the model row shown at viewRow. */
	private int[] viewToModel = new int[0];

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(this);
		sort();
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Sorts on clicks of this header. A header is shared by every sorter its table ever had, so
	 * the listener of an earlier sorter is taken off first.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		for (MouseListener listener : tableHeader.getMouseListeners()) {
			if (listener instanceof HeaderListener) {
				tableHeader.removeMouseListener(listener);
			}
		}
		tableHeader.addMouseListener(new HeaderListener());
	}

	public int modelIndex(int viewRow) {
		return viewToModel[viewRow];
	}

	public int[] modelIndexes(int[] viewRows) {
		int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			modelRows[i] = modelIndex(viewRows[i]);
		}
		return modelRows;
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	/**
	 * The wrapped model changed: the rows are sorted again before the table hears of it.
	 */
	public void tableChanged(TableModelEvent evt) {
		sort();
		fireTableDataChanged();
	}

	private void sort() {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			rows.add(i);
		}
		if (sortColumn >= 0) {
			Collections.sort(rows, new Comparator<Integer>() {
				public int compare(Integer row1, Integer row2) {
					int result = compareValues(tableModel.getValueAt(row1, sortColumn),
							tableModel.getValueAt(row2, sortColumn));
					return ascending ? result : -result;
				}
			});
		}
		viewToModel = new int[rows.size()];
		for (int i = 0; i < viewToModel.length; i++) {
			viewToModel[i] = rows.get(i);
		}
	}

	/**
	 * Comparable values, such as the Size and Dupe ID Longs, compare as themselves; others by
	 * their text.
	 */
	private static int compareValues(Object value1, Object value2) {
		if (value1 instanceof Comparable && value1.getClass().isInstance(value2)) {
			return ((Comparable) value1).compareTo(value2);
		}
		return String.valueOf(value1).compareTo(String.valueOf(value2));
	}

	private class HeaderListener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			JTableHeader tableHeader = (JTableHeader) evt.getSource();
			int viewColumn = tableHeader.columnAtPoint(evt.getPoint());
			if (viewColumn < 0) {
				return;
			}
			int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
			// A second click on the sorted column turns the order around.
			ascending = (column == sortColumn) ? !ascending : true;
			sortColumn = column;
			sort();
			fireTableDataChanged();
		}
	}
}
