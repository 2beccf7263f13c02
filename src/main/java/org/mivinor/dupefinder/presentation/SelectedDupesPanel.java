/*
 * Shows the files chosen as duplicates and lets the user mark them for deletion. Files arrive
 * through filesSelected and fill the table. The two mark buttons remove files from the table's
 * model and announce them as deleted through fileListPublisher, while filesDeleted removes files
 * that were deleted elsewhere. searchStarted and filesUndeleted reset the table through
 * Util.initTable. View rows are mapped through the TableSorter to FileTableModel rows for the tool
 * tips, the marking and the single-file View popup.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.event.FileListEvent;
import org.mivinor.dupefinder.event.FileListEventPublisher;
import org.mivinor.dupefinder.event.FileListEventPublisherImpl;
import org.mivinor.dupefinder.event.FileListListener;
import org.mivinor.dupefinder.util.Util;

public class SelectedDupesPanel extends JPanel implements DupeSearchListener,
	FileListListener {

    /**
     * Publisher for this panel's deletion events. Other components subscribe to it through
     * getFileListPublisher.
     */
    FileListEventPublisherImpl fileListPublisher = new FileListEventPublisherImpl();

    private JButton btnMarkAllForDeletion;
    private JButton btnMarkSelectedForDeletion;
    private JScrollPane scpSelectedDuplicates;
    private JTable tblSelectedDuplicates;
    private JPopupMenu fileActionPopup;
    private JMenuItem mnuOpenFileInDefaultApp;

    public SelectedDupesPanel() {
	initComponents();
    }

    private void initComponents() {

	scpSelectedDuplicates = new JScrollPane();
	// The tool tip is the full path of the file under the pointer. The view row is mapped through
	// the sorter because sorting reorders rows, so view row 0 can be model row 3.
	tblSelectedDuplicates = new JTable() {
	    // Implement table cell tool tips.
	    @Override
	    public String getToolTipText(MouseEvent e) {
		java.awt.Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);

		TableSorter tableSorter = (TableSorter) getModel();
		FileTableModel model = Util.getFileTableModel(this);
		File file = model.getFile(tableSorter.modelIndex(rowIndex));

		return file.getAbsoluteName();
	    }
	};
	btnMarkSelectedForDeletion = new JButton();
	btnMarkAllForDeletion = new JButton();

	setBorder(BorderFactory.createTitledBorder("Selected Duplicates"));

	// The casts of getModel() to TableSorter in this class need this table's model to be a
	// TableSorter.
	Util.initTable(tblSelectedDuplicates);

	scpSelectedDuplicates.setViewportView(tblSelectedDuplicates);

	fileActionPopup = new JPopupMenu();
	mnuOpenFileInDefaultApp = new JMenuItem();

	mnuOpenFileInDefaultApp.setText("View");
	fileActionPopup.add(mnuOpenFileInDefaultApp);
	mnuOpenFileInDefaultApp.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		mnuOpenFileInDefaultAppActionPerformed(evt);
	    }
	});

	btnMarkSelectedForDeletion.setText("Mark Seleted for Deletion");

	btnMarkSelectedForDeletion.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnMarkSelectedForDeletionActionPerformed(evt);
	    }
	});

	btnMarkAllForDeletion.setText("Mark All for Deletion");

	btnMarkAllForDeletion.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnMarkAllForDeletionActionPerformed(evt);
	    }
	});

	// Both press and release are checked because which of them is the popup trigger depends on the
	// platform.
	tblSelectedDuplicates.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    SelectedDupesPanel.this.showFileActionPopup(e);
		}
	    }

	    @Override
	    public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    SelectedDupesPanel.this.showFileActionPopup(e);
		}
	    }
	});

	GroupLayout layout = new GroupLayout(this);
	setLayout(layout);
	layout.setHorizontalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		layout.createSequentialGroup().addContainerGap().add(
			layout.createParallelGroup(GroupLayout.LEADING).add(
				scpSelectedDuplicates, GroupLayout.DEFAULT_SIZE, 436,
				Short.MAX_VALUE).add(
				layout.createSequentialGroup().add(
					btnMarkSelectedForDeletion,
					GroupLayout.PREFERRED_SIZE, 161,
					GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.RELATED, 146,
						Short.MAX_VALUE).add(
						btnMarkAllForDeletion))).addContainerGap()));
	// Both buttons share a baseline row under the table. The scroll pane has no size limit, so it
	// takes the extra height.
	layout.setVerticalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		GroupLayout.TRAILING,
		layout.createSequentialGroup().add(
			scpSelectedDuplicates, GroupLayout.DEFAULT_SIZE, 144,
			Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED)
			.add(
				layout.createParallelGroup(
					GroupLayout.BASELINE).add(
					btnMarkSelectedForDeletion)
					.add(btnMarkAllForDeletion))));
    }

    private void btnMarkAllForDeletionActionPerformed(ActionEvent evt) {
	FileTableModel selModel = Util
		.getFileTableModel(tblSelectedDuplicates);

	// The clone is taken before removeFiles changes the model, and the published event is built
	// from that clone.
	FileList fileList = selModel.getFileList().clone();

	selModel.removeFiles(fileList);
	fileListPublisher.publishFilesDeleted(new FileListEvent(this, fileList));
    }

    private void btnMarkSelectedForDeletionActionPerformed(ActionEvent evt) {

	TableSorter tableSorter = (TableSorter) tblSelectedDuplicates.getModel();
	// getSelectedRows gives view rows, and modelIndexes converts them to model rows, which
	// getFileList(int[]) then picks from the model's list. With nothing selected, the array is
	// empty.
	int[] modelIndexes = tableSorter.modelIndexes(tblSelectedDuplicates
	    .getSelectedRows());

	FileTableModel selModel = Util
		.getFileTableModel(tblSelectedDuplicates);

	FileList fileList = selModel.getFileList().getFileList(
		modelIndexes).clone();
	selModel.removeFiles(fileList);
	fileListPublisher.publishFilesDeleted(new FileListEvent(this, fileList));

    }

    public void searchCompleted(FileList fileList) {
    }

    public void searchProgressUpdate(int folderCount, int fileCount) {
    }

    public void searchProgressUpdate(String message) {
	// Nothing to do. Search progress is progress panel's task
    }

    public void searchStarted(SearchInputParameters inputParams) {
	Util.initTable(tblSelectedDuplicates);
    }

    public FileListEventPublisher getFileListPublisher() {
	return fileListPublisher;
    }

    /**
     * Keeps this table in step with deletions published by other components.
     */
    public void filesDeleted(FileListEvent evt) {

	FileTableModel model = Util
		.getFileTableModel(tblSelectedDuplicates);

	FileList fileList = evt.getFileList();

	model.removeFiles(fileList);
    }

    public void filesDestroyed(FileListEvent evt) {
    }

    public void filesSelected(FileListEvent evt) {
	// Passes the event's file list to Util.setFileList for this table.
	Util.setFileList(tblSelectedDuplicates, evt.getFileList());
    }

    public void filesUndeleted(FileListEvent evt) {
	Util.initTable(tblSelectedDuplicates);
    }

    private void showFileActionPopup(MouseEvent evt) {
	java.awt.Point p = evt.getPoint();

	JTable table = (JTable) evt.getSource();

	// rowAtPoint returns -1 when the click falls below the last row, so no popup opens there.
	int row = table.rowAtPoint(p);

	// The popup acts on a single file only
	if (row >= 0 && table.getSelectedRowCount() == 1) {
	    fileActionPopup.show(evt.getComponent(), evt.getX(), evt
		    .getY());
	}
    }

    private void mnuOpenFileInDefaultAppActionPerformed(ActionEvent evt) {
	try {
	    TableSorter tableSorter = (TableSorter) tblSelectedDuplicates
		    .getModel();
	    FileTableModel model = (FileTableModel) tableSorter.getTableModel();

	    // getSelectedRow gives the single selected view row. The popup only opens with exactly one
	    // row selected, and that row need not be the one under the pointer.
	    File file = model.getFile(tableSorter.modelIndex(tblSelectedDuplicates
		    .getSelectedRow()));

	    Util.openFileInDefaultApp(file.getAbsoluteName());
	} catch (Exception e) {
	    // Any failure, including the file failing to open, is shown as an error dialog with the
	    // exception's message.
	    Util.showError("Error", e.getMessage());
	}

    }

}
