/*
 * Shows the files queued for permanent deletion in a sortable table and lets the user either
 * destroy them or send them back. Files arrive through filesDeleted events and leave through
 * filesUndeleted events or the four buttons. Each button action changes the table's FileTableModel
 * and then publishes a FileListEvent through fileListPublisher, so listening panels can update
 * their own lists. Starting a new search sets the table up again. Every row lookup first maps the
 * view row through the TableSorter to a model row, because sorting makes the two orders differ.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.event.FileListEvent;
import org.mivinor.dupefinder.event.FileListEventPublisherImpl;
import org.mivinor.dupefinder.event.FileListListener;
import org.mivinor.dupefinder.util.Util;

/**
 * Listens both to searches and to file list events, and publishes its own file list events to
 * whoever registers through getFileListPublisher.
 */
public class DeletedDupesPanel extends JPanel implements DupeSearchListener, FileListListener {
    /**
     * Created with the panel and never replaced, so listeners added through getFileListPublisher
     * stay attached for the panel's lifetime.
     */
    private FileListEventPublisherImpl fileListPublisher = new FileListEventPublisherImpl();

    public DeletedDupesPanel() {
        initComponents();
    }
    
    private void initComponents() {
        scpDeletion = new JScrollPane();
        // Overrides the tooltip so that hovering over a row shows that file's absolute name.
        tblDeletion = new JTable(){
            @Override
            public String getToolTipText(MouseEvent e) {
                java.awt.Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
        
                // The table's model is a TableSorter over a FileTableModel, so the hovered view
                // row is turned into a model row before the FileTableModel is asked. For example,
                // view row 0 of a reversed sort may be model row 9.
                TableSorter tableSorter = (TableSorter) getModel();
                FileTableModel model = Util.getFileTableModel(this);
                File file = model.getFile(tableSorter.modelIndex(rowIndex));
                return file.getAbsoluteName();
            }
        };
        btnUndeleteSelected = new JButton();
        btnDeleteSelected = new JButton();
        btnUndeleteAll = new JButton();
        btnDeleteAll = new JButton();

        setBorder(BorderFactory.createTitledBorder("Selected for Deleting Permanently"));
        tblDeletion.getTableHeader().setReorderingAllowed(false);
        // Also called when a search starts and on Delete All and Undelete All, so the table is set
        // up the same way each time.
        Util.initTable(tblDeletion);
        scpDeletion.setViewportView(tblDeletion);
        
        // The popup has a single item, View. showFileActionPopup shows it only when exactly one
        // row is selected, which is the row mnuOpenFileInDefaultAppActionPerformed opens.
        fileActionPopup = new JPopupMenu();
        mnuOpenFileInDefaultApp = new JMenuItem();
        mnuOpenFileInDefaultApp.setText("View");
        fileActionPopup.add(mnuOpenFileInDefaultApp);
        mnuOpenFileInDefaultApp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenFileInDefaultAppActionPerformed(evt);
            }
        });

        btnUndeleteSelected.setText("Undelete Selected");
        btnUndeleteSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUndeleteSelectedActionPerformed(evt);
            }
        });
        
        btnDeleteSelected.setText("Delete Selected");
        btnDeleteSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteSelectedActionPerformed(evt);
            }
        });
        
        btnUndeleteAll.setText("Undelete All");
        btnUndeleteAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUndeleteAllActionPerformed(evt);
            }
        });
        
        btnDeleteAll.setText("Delete All");
        btnDeleteAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteAllActionPerformed(evt);
            }
        });
        
        // Both press and release are checked because platforms differ in which of the two reports
        // isPopupTrigger.
        tblDeletion.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showFileActionPopup(e);
                }
            }
            
            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showFileActionPopup(e);
                }
            }
        });
        

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The undelete buttons sit at the left and the delete buttons at the right. The gap
        // between the two pairs is at least 42 and grows with the panel width, while the table
        // stretches from a preferred width of 446.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, scpDeletion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(btnUndeleteAll)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnUndeleteSelected)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                        .add(btnDeleteSelected)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnDeleteAll))))
        );
        // The table takes the spare height from a preferred 200. The buttons share one baseline,
        // with a fixed gap of 24 below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(scpDeletion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnUndeleteAll)
                    .add(btnUndeleteSelected)
                    .add(btnDeleteAll)
                    .add(btnDeleteSelected))
                .add(24, 24, 24))
        );
    }

    /**
     * Asks for confirmation first, and on No nothing changes. The list is read from the model
     * before Util.initTable runs, so the published event names the files that were just destroyed.
     */
    private void btnDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {
        if (Util.confirmYesNo("Delete All", "Do you really want to delete all" +
            " the files in the list") == JOptionPane.YES_OPTION) {
        
            FileTableModel delModel =  Util.getFileTableModel(tblDeletion);
            FileList fileList = delModel.getFileList();
            fileList.deletePermanently();
            Util.initTable(tblDeletion);
            fileListPublisher.publishFilesDestroyed(new FileListEvent(this, fileList));
        }
    }

    /**
     * Destroys only the selected rows, after confirmation. The selected view rows are mapped to
     * model indexes, e.g. view rows {0,2} may be model rows {5,1}. Those files are removed from
     * the table before deletePermanently runs and the destroyed event is sent.
     */
    private void btnDeleteSelectedActionPerformed(java.awt.event.ActionEvent evt) {
        if (Util.confirmYesNo("Delete Selected", "Do you really want to delete the selected" +
            " files in the list") == JOptionPane.YES_OPTION) {


            TableSorter tableSorter = (TableSorter) tblDeletion.getModel();
            int[] modelIndexes = tableSorter.modelIndexes(tblDeletion.getSelectedRows());

            FileTableModel delModel =  Util.getFileTableModel(tblDeletion);
            FileList fileList = delModel.getFileList().getFileList(modelIndexes).clone();
            delModel.removeFiles(fileList);
            fileList.deletePermanently();
            fileListPublisher.publishFilesDestroyed(new FileListEvent(this, fileList));
        
        }
    }

    /**
     * Sends the selected files back without confirmation. They are removed from this table and
     * published as undeleted, which the main frame routes to the all-duplicates and
     * selected-duplicates panels but not back to this panel.
     */
    private void btnUndeleteSelectedActionPerformed(java.awt.event.ActionEvent evt) {
        TableSorter tableSorter = (TableSorter) tblDeletion.getModel();
        int[] modelIndexes = tableSorter.modelIndexes(tblDeletion.getSelectedRows());
        
        FileTableModel delModel =  Util.getFileTableModel(tblDeletion);
        FileList fileList = delModel.getFileList().getFileList(modelIndexes).clone();
        delModel.removeFiles(fileList);
        fileListPublisher.publishFilesUndeleted(new FileListEvent(this, fileList));
    }

    private void btnUndeleteAllActionPerformed(java.awt.event.ActionEvent evt) {
            // Gives back every file in the table: the list is captured before the table is set up
            // again, then announced as undeleted.
            FileTableModel delModel =  Util.getFileTableModel(tblDeletion);
            FileList fileList = delModel.getFileList();
            Util.initTable(tblDeletion);
            fileListPublisher.publishFilesUndeleted(new FileListEvent(this, fileList));
    }    
    
    /**DupeSearchListener methods start **/
    public void searchCompleted(FileList fileList) {}
    public void searchProgressUpdate(int folderCount, int fileCount) {}
    public void searchProgressUpdate(String message) {}
    
    /**
     * The table is set up anew when a search starts; the other search callbacks do nothing here.
     */
    public void searchStarted(SearchInputParameters inputParams) {
        Util.initTable(tblDeletion);
    }
    /**DupeSearchListener methods end ***/
    
    
    public FileListEventPublisherImpl getFileListPublisher() {
        // Listeners registered here receive the destroyed and undeleted events published by the
        // button actions.
        return fileListPublisher;
    }

    /**
     * Files that another panel marks for deletion are appended to this table. The event's list is
     * cloned before it is added.
     */
    public void filesDeleted(FileListEvent evt) {
        FileTableModel model = Util.getFileTableModel(tblDeletion);
        FileList fileList = evt.getFileList().clone();
        model.addFiles(fileList);
    }

    /**
     * Destroyed and selected events need no action here; this panel is itself the source of
     * destroyed events.
     */
    public void filesDestroyed(FileListEvent evt) {
    }

    public void filesSelected(FileListEvent evt) {
    }

    /**
     * Undeleted events from another publisher remove the same files from this table.
     */
    public void filesUndeleted(FileListEvent evt) {       
        FileTableModel model = Util.getFileTableModel(tblDeletion);
        FileList fileList = evt.getFileList().clone();
        model.removeFiles(fileList);
    }
    
    /**
     * Opens the View menu only when the click lands on a row (rowAtPoint gives -1 outside any row)
     * and exactly one row is selected. With two or more rows selected, nothing appears.
     */
    private void showFileActionPopup(java.awt.event.MouseEvent evt) {
        java.awt.Point p = evt.getPoint();
        
        JTable table = (JTable) evt.getSource();
        int row = table.rowAtPoint(p);
        if (row >= 0 && table.getSelectedRowCount() == 1){
            fileActionPopup.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    
    /**
     * Opens the selected file with the system's default application. Any exception, including one
     * from the row lookup, is shown in an error dialog and not thrown on.
     */
    private void mnuOpenFileInDefaultAppActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            TableSorter tableSorter = (TableSorter) tblDeletion.getModel();
            FileTableModel model = (FileTableModel)tableSorter.getTableModel();
            File file = model.getFile(tableSorter.modelIndex(tblDeletion.getSelectedRow()));
            Util.openFileInDefaultApp(file.getAbsoluteName());
        }
        catch (Exception e) { Util.showError("Error", e.getMessage()); }
    }

    // Variables declaration
    private JScrollPane scpDeletion;
    /**
     * Its model is the TableSorter that every row lookup above casts to.
     */
    private JTable tblDeletion;
    private JButton btnUndeleteSelected;
    private JButton btnDeleteSelected;
    private JButton btnUndeleteAll;
    private JButton btnDeleteAll;
    private JPopupMenu fileActionPopup;
    private JMenuItem mnuOpenFileInDefaultApp;
    // End of variables declaration
    
    
}
