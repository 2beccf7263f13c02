/*
 * Presents a FileList as a four-column Swing table of folder, name, size and dupe ID. Rows are
 * read from the wrapped list on each call, not from DefaultTableModel's own row storage. The
 * mutators change that list and then fire a full data-changed event, so views query every row
 * again.
 */
package org.mivinor.dupefinder.presentation;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;

public class FileTableModel extends DefaultTableModel {

  private FileList fileList = null;
  
  private static String[] columnNames = new String[] {
    "Folder",
        "Name",
        "Size",
        "Dupe ID"
  };
  
  public FileTableModel(FileList fileList) {
    super();
    this.fileList = fileList;
    this.setColumnIdentifiers(columnNames);
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * The row count follows the wrapped list. A null list gives zero rows.
   */
  @Override
  public int getRowCount() {
    if (fileList != null) {
      return fileList.size();
    } else {
      return 0;
    }
  }

  @Override
  public Object getValueAt(int row, int col) {
    // The column index picks a field by its position in columnNames. Size and dupe ID are boxed as
    // Long, and an index above 3 returns null.
    File file = fileList.getFiles().get(row);
    if (col == 0) {
      return file.getFolder();
    } else if (col == 1) {
      return file.getName();
    }  else if (col == 2) {
      return new Long(file.getSize());
    }  else if (col == 3) {
      return new Long(file.getDupeId());
    }
    return null;
  }
  
  public File getFile(int row) {
    return fileList.getFiles().get(row);
  }
  
  public FileList getFileList() {
    return fileList;
  }
  
  public void addFile(File file) {
    this.fileList.addFile(file);
    this.fireTableDataChanged();
  }
  
  /**
   * Appends the given files in their list order, then fires one change event for the whole batch
   * rather than one per file.
   */
  public void addFiles(FileList fileList) {
    List<File> list = fileList.getFiles();
    for (int i=0; i < list.size(); i++) {
      this.fileList.addFile(list.get(i));
    }
    this.fireTableDataChanged();
  }

  public void removeFile(File file) {
    this.fileList.removeFile(file);
    this.fireTableDataChanged();
  }
  
  /**
   * Removes each file in the given list, then fires a single change event after all of them.
   */
  public void removeFiles(FileList fileList) {
    List<File> list = fileList.getFiles();
    for (int i=0; i < list.size(); i++) {
      this.fileList.removeFile(list.get(i));
    }
    this.fireTableDataChanged();
  }
  
}
