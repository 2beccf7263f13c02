/*
 * Shows the progress of a duplicate search and lets the user cancel it, with search events
 * arriving through the DupeSearchListener callbacks. searchStarted enables Cancel, the two update
 * methods rewrite the folder and file counts and the step label, and searchCompleted disposes the
 * enclosing dialog. Cancel disables itself before it forwards to the Cancellable given at
 * construction.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.service.Cancellable;

public class ProgressPanel extends JPanel implements DupeSearchListener {
  /**
   * Receives the Cancel click. It is set in the constructor before initComponents wires the
   * listener, and the listener reads the field when clicked.
   */
  private Cancellable cancellable = null;
  private JButton btnCancel;
  private JProgressBar progressBar;
  private JLabel lblFiles;
  private JLabel lblFolders;
  private JLabel lblStep;

  public ProgressPanel(Cancellable cancellable) {
    super();
    this.cancellable = cancellable;
    initComponents();
  }

  private void initComponents() {
    lblFolders = new JLabel();
    progressBar = new JProgressBar();
    lblFiles = new JLabel();
    btnCancel = new JButton();
    lblStep = new JLabel();

    // Nothing in this class turns indeterminate mode off, so the bar animates without ever showing
    // a percentage.
    progressBar.setIndeterminate(true);

    setBorder(BorderFactory.createTitledBorder(" Progress "));

    // Cancel starts disabled and only searchStarted enables it, so cancel() cannot be reached
    // before a search has begun.
    btnCancel.setEnabled(false);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Disables the button before calling cancel(), so a second click cannot call it again.
        btnCancel.setEnabled(false);
        cancellable.cancel();
      }
    });

    lblFolders.setText("Folders: 0");

    lblFiles.setText("Files: 0");

    btnCancel.setText("Cancel");

    lblStep.setText("");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(
        layout.createSequentialGroup().addContainerGap().add(
        layout.createParallelGroup(GroupLayout.LEADING).add(
        layout.createSequentialGroup().add(lblFolders).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 177, Short.MAX_VALUE).add(btnCancel, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 148, Short.MAX_VALUE).add(lblFiles)).add(lblStep).add(progressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)).addContainerGap()));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING,
        layout.createSequentialGroup().add(lblStep).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblFolders).add(lblFiles).add(btnCancel)).addContainerGap()));
  }


  /**
   * Takes the parent of this panel's root pane. Only when that parent is an AWT Dialog, such as a
   * JDialog, is it disposed, and under any other host the call does nothing. The given fileList is
   * not used here.
   */
  public void searchCompleted(FileList fileList) {
    // find parent dialog
    Component c = this.getRootPane().getParent();

    // close dialog
    if (c instanceof Dialog) {
      ((Dialog) c).dispose();
    }


  }

  /**
   * Each call overwrites the labels with the values passed in. Counts are not added up here.
   */
  public void searchProgressUpdate(int folderCount, int fileCount) {
    lblFolders.setText("Folders: " + folderCount);
    lblFiles.setText("Files: " + fileCount);
  }

  /**
   * Replaces the step label with the latest message. An empty string blanks the label.
   */
  public void searchProgressUpdate(String message) {
    this.lblStep.setText(message);
  }

  public void searchStarted(SearchInputParameters inputParams) {
    btnCancel.setEnabled(true);
  }

}
