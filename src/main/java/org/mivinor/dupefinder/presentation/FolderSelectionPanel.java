/*
 * Lets the user build the list of folders that getFolderNames passes on. Browse appends
 * directories picked in a multi-select chooser, and Remove deletes every selected row. The JList's
 * DefaultListModel is the only store, and getFolderNames reads it afresh on each call. The list
 * starts with one preset entry.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.mivinor.dupefinder.business.FolderNameProvider;

/**
 * Panel listing the folders to search. Chosen paths are stored as the chooser gives them.
 */
public class FolderSelectionPanel extends JPanel implements FolderNameProvider {

  private JButton btnBrowseFolder;
  private JButton btnRemoveFolder;
  private JScrollPane scpFolders;
  private JList lstFolders;

  
  /** Creates new form FolderSelectionPanel */
  public FolderSelectionPanel() {
    initComponents();
  }

  private void initComponents() {
    scpFolders = new JScrollPane();
    lstFolders = new JList();
    btnBrowseFolder = new JButton();
    btnRemoveFolder = new JButton();

    // Wraps one titled border in another. The outer border has an empty title placed at the right,
    // so only the inner " Folders " title shows.
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(" Folders "), "", TitledBorder.RIGHT, TitledBorder.DEFAULT_POSITION));

    DefaultListModel folderModel = new DefaultListModel();
    // The preset entry is lowercased here, while paths that come from the chooser keep their case.
    // getFolderNames returns this entry until the user removes it.
    folderModel.addElement("c:\\DupeFileTest".toLowerCase());
    lstFolders.setModel(folderModel);

    lstFolders.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    scpFolders.setViewportView(lstFolders);

    btnBrowseFolder.setText("Browse");
    btnBrowseFolder.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnBrowseFolderActionPerformed(evt);
      }
    });

    btnRemoveFolder.setText("Remove");
    btnRemoveFolder.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnRemoveFolderActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(scpFolders, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
        layout.createParallelGroup(GroupLayout.LEADING, false).add(btnBrowseFolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnRemoveFolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(
        layout.createSequentialGroup().add(btnBrowseFolder).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnRemoveFolder)).add(scpFolders, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
  }

  private void btnRemoveFolderActionPerformed(ActionEvent evt) {
    DefaultListModel folderListModel = (DefaultListModel) lstFolders.getModel();
    // Reads the selection again after each removal, because indices shift down. The lowest
    // selected row goes first, until none remain selected.
    while (lstFolders.getSelectedIndices().length > 0) {
      folderListModel.removeElementAt(lstFolders.getSelectedIndices()[0]);
    }
  }

  /**
   * Lets the user pick several directories at once. On approval, each is appended in chooser order
   * as an absolute path, and duplicates are not filtered. Cancelling leaves the list
   * unchanged.
   */
  private void btnBrowseFolderActionPerformed(ActionEvent evt) {
    JFileChooser folderChooser = new JFileChooser();
    folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    
    folderChooser.setMultiSelectionEnabled(true);
    if (folderChooser.showDialog(this, "Choose Folders") == JFileChooser.APPROVE_OPTION) {
  
      DefaultListModel folderModel = (DefaultListModel) lstFolders.getModel();
      for (int i = 0; i < folderChooser.getSelectedFiles().length; i++) {
          // Grows the model by one empty slot, then fills that slot, so each chosen folder lands
          // at the old size. With 2 rows already present and 3 folders chosen, the new paths fill
          // indices 2, 3 and 4.
          int index = folderModel.getSize();
          folderModel.setSize(folderModel.getSize()+1);
          String folder = folderChooser.getSelectedFiles()[i].getAbsolutePath();
          folderModel.setElementAt(folder, index);
      }
      // Sets the same model instance back on the list. JList.setModel also clears the current
      // selection.
      lstFolders.setModel(folderModel);

  
    }
  }

  /**
   * Returns a new list in display order. An empty model gives an empty list, not null.
   */
  public List<String> getFolderNames() {
    List<String> folderNames = new ArrayList<String>();
    DefaultListModel folderModel = (DefaultListModel) lstFolders.getModel();
    for (int i = 0; i < folderModel.size(); i++) {
      folderNames.add((String) folderModel.getElementAt(i));
    }
    return folderNames;
  }

}
