/*
 * Shows every duplicate file found by a search in a sortable table and tells other panels what the
 * user picked. Search callbacks reset the table when a search starts and fill it when it
 * completes. Selecting exactly one row publishes that file's duplicates through the embedded
 * publisher, and a right-click menu publishes either those duplicates or the duplicates in the
 * file's folder, or opens the file. Deleted and undeleted events from elsewhere remove rows from
 * or add rows back to the table model. The table model is a TableSorter wrapping a FileTableModel,
 * so each view row is first mapped through modelIndex.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.event.FileListEvent;
import org.mivinor.dupefinder.event.FileListEventPublisher;
import org.mivinor.dupefinder.event.FileListEventPublisherImpl;
import org.mivinor.dupefinder.event.FileListListener;
import org.mivinor.dupefinder.util.Util;

public class AllDupesPanel extends JPanel implements DupeSearchListener, FileListListener {
	/**
	 * Package-private publisher that other panels reach through getFileListEventPublisher in order
	 * to register as listeners.
	 */
	FileListEventPublisherImpl fileListEventPublisher = new FileListEventPublisherImpl();
	
	private JScrollPane scpAllDuplicates;
	private JTable tblAllDuplicates;
	private JPopupMenu fileActionPopup;
	private JMenuItem mnuShowMyDupes;
	private JMenuItem mnuShowDupesInMyFolder;
	private JMenuItem mnuOpenFileInDefaultApp;
	
	/**
	 * Creates new form AllDupesPanel
	 */
	public AllDupesPanel() {
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// GEN-BEGIN:initComponents
	private void initComponents() {
		scpAllDuplicates = new JScrollPane();
		// This anonymous table subclass overrides the tooltip so it shows the full path of the row
		// under the mouse.
		tblAllDuplicates = new JTable() {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				// The casts assume the table's model is a TableSorter; the view row is mapped to a
				// model row because sorting reorders the view.
				TableSorter tableSorter = (TableSorter) getModel();
				FileTableModel model = Util.getFileTableModel(this);
				File file = model.getFile(tableSorter.modelIndex(rowIndex));
				return file.getAbsoluteName();
			}
		};
		fileActionPopup = new JPopupMenu();
		mnuShowMyDupes = new JMenuItem();
        mnuShowMyDupes.setText("Show My Duplicates");
		fileActionPopup.add(mnuShowMyDupes);
        mnuShowMyDupes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShowMyDupesActionPerformed(evt);
            }
        });
        
        mnuShowDupesInMyFolder = new JMenuItem();
        mnuShowDupesInMyFolder.setText("Show Duplicates in My Folder");
        fileActionPopup.add(mnuShowDupesInMyFolder);
        mnuShowDupesInMyFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShowDupesInMyFolderActionPerformed(evt);
            }
        });
        
        // A separator keeps the View action apart from the two duplicate-listing actions.
        fileActionPopup.add(new JSeparator());
        
        mnuOpenFileInDefaultApp = new JMenuItem();
        mnuOpenFileInDefaultApp.setText("View");
        fileActionPopup.add(mnuOpenFileInDefaultApp);
        mnuOpenFileInDefaultApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuOpenFileInDefaultAppActionPerformed(evt);
            }
        });
		
        setBorder(BorderFactory.createTitledBorder("All Duplicates"));
		// The same initTable call runs again in searchStarted for each new search.
		Util.initTable(tblAllDuplicates);
		scpAllDuplicates.setViewportView(tblAllDuplicates);

		tblAllDuplicates.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Skipping adjusting events ignores the intermediate events of a drag. With zero
				// or several rows selected, nothing is published.
				if (!evt.getValueIsAdjusting() && tblAllDuplicates.getSelectedRowCount() == 1) {
					TableSorter tableSorter = (TableSorter) tblAllDuplicates.getModel();
					FileTableModel model = (FileTableModel) tableSorter.getTableModel();
					File file = model.getFile(tableSorter.modelIndex(tblAllDuplicates.getSelectedRow()));
					// getMyDupes leaves out the selected file itself, so a file with no copies
					// publishes an empty list.
					FileList dupeFileList = model.getFileList().getMyDupes(file);
					// Here this is the anonymous selection listener, so the event source differs
					// from the menu handlers, which pass the panel.
					fileListEventPublisher.publishFilesSelected(new FileListEvent(this, dupeFileList));
				}
			}
		});
		
		tblAllDuplicates.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
		        // The popup trigger is checked on both press and release because platforms differ
		        // on which of the two reports it.
		        if (e.isPopupTrigger()) {
		        	showFileActionPopup(e);
		        }
			}

			public void mouseReleased(MouseEvent e) {
		        if (e.isPopupTrigger()) {
		        	showFileActionPopup(e);
		        }
			}
		});
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(scpAllDuplicates, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(scpAllDuplicates, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
				.addContainerGap())
		);
	}// </editor-fold>//GEN-END:initComponents

	public void searchCompleted(FileList fileList) {
		// Hands the completed search result to the table through Util.
		Util.setFileList(tblAllDuplicates, fileList);
	}

	/**
	 * Progress updates are not shown in this panel.
	 */
	public void searchProgressUpdate(int folderCount, int fileCount) {
	}

	public void searchProgressUpdate(String message) {
	}

	public void searchStarted(SearchInputParameters inputParams) {
		Util.initTable(tblAllDuplicates);
	}

	/**
	 * The action uses the selected row, not the row that was clicked; showFileActionPopup opens
	 * the menu only when exactly one row is selected, so getSelectedRow is valid here.
	 */
	private void mnuShowMyDupesActionPerformed(ActionEvent evt) {
		TableSorter tableSorter = (TableSorter) tblAllDuplicates.getModel();
		FileTableModel model = (FileTableModel) tableSorter.getTableModel();
		File file = model.getFile(tableSorter.modelIndex(tblAllDuplicates.getSelectedRow()));
		FileList dupeFileList = model.getFileList().getMyDupes(file);
		fileListEventPublisher.publishFilesSelected(new FileListEvent(this, dupeFileList));
	}
	
	private void mnuShowDupesInMyFolderActionPerformed(ActionEvent evt) {
		TableSorter tableSorter = (TableSorter) tblAllDuplicates.getModel();
		FileTableModel model = (FileTableModel) tableSorter.getTableModel();
		File file = model.getFile(tableSorter.modelIndex(tblAllDuplicates.getSelectedRow()));
		// The result can include the chosen file itself when its duplicate id also occurs in
		// another folder.
		FileList dupeFileList = model.getFileList().getAllDeletableDupesInMyFolder(file);
		fileListEventPublisher.publishFilesSelected(new FileListEvent(this, dupeFileList));
	}
	
	private void mnuOpenFileInDefaultAppActionPerformed(ActionEvent evt) {
		try {
			TableSorter tableSorter = (TableSorter) tblAllDuplicates.getModel();
			FileTableModel model = (FileTableModel) tableSorter.getTableModel();
			File file = model.getFile(tableSorter.modelIndex(tblAllDuplicates.getSelectedRow()));
			// Failures while opening the file, including unexpected runtime errors, are reported
			// in an error dialog.
			Util.openFileInDefaultApp(file.getAbsoluteName());
		} catch (Exception e) {
			Util.showError("Error", e.getMessage());
		}
	}

	private void showFileActionPopup(MouseEvent evt) {
		Point p = evt.getPoint();
		JTable table = (JTable) evt.getSource();
		final int row = table.rowAtPoint(p);
		// A row of -1 means the click landed below the last row, so no menu is shown.
		if (row >= 0 && table.getSelectedRowCount() == 1) {
			fileActionPopup.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * @return the fileListEventPublisher
	 */
	public FileListEventPublisher getFileListEventPublisher() {
		return this.fileListEventPublisher;
	}
	
	/**
	 * Keeps this table in step with deletions made elsewhere by removing those files from the
	 * model.
	 */
	public void filesDeleted(FileListEvent evt) {
		FileTableModel model = Util.getFileTableModel(tblAllDuplicates);
		FileList fileList = evt.getFileList();
		model.removeFiles(fileList);
	}

	public void filesDestroyed(FileListEvent evt) {
		// no impact on our file list
	}

	public void filesSelected(FileListEvent evt) {
		 // no action necessary
	}

	/**
	 * Puts undeleted files back into the model so they reappear in the table.
	 */
	public void filesUndeleted(FileListEvent evt) {
		FileTableModel model = Util.getFileTableModel(tblAllDuplicates);
		FileList fileList = evt.getFileList();
		model.addFiles(fileList);
	}
}
