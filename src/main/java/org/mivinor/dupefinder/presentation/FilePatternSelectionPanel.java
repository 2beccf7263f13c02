/*
 * Collects lowercase filename patterns for the search and returns them through getFilePatterns.
 * Patterns come from two places: the text field, or named groups in a popup menu. The menu is
 * built once at construction from the properties' standard-pattern map, and each group's
 * comma-separated value is split into a sorted set kept in stdPatternMap. Every add goes into
 * patternSet, and refreshList then rebuilds the visible list from that set, so the list shows
 * distinct patterns in string order. Remove takes entries out of both the set and the list.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.jdesktop.layout.GroupLayout;
import org.mivinor.dupefinder.business.FilePatternProvider;
import org.mivinor.dupefinder.util.DupeFinderProps;

public class FilePatternSelectionPanel extends JPanel implements FilePatternProvider {

  private JButton btnAddCustomPattern;
  private JButton btnAddStandardPattern;
  private JButton btnRemovePattern;


  private JScrollPane scpPatterns;
  private JList lstPattern;
  private JPopupMenu stdPatternPopup;
  private JTextField txtPattern;

  /**
   * Maps each menu item's text to its set of lowercased patterns. The menu handler looks groups up
   * by that same text, and the map is filled only in initComponents.
   */
  private final Map stdPatternMap = new LinkedHashMap();
  /**
   * Holds what the list shows. As a TreeSet it drops duplicates and keeps natural String order, so
   * adding "*.jpg" twice shows it once, and "*.gif" sorts before "*.jpg".
   */
  private Set<String> patternSet = new TreeSet<String>();
  
  public FilePatternSelectionPanel() {
    initComponents();
  }

  private void initComponents() {
    scpPatterns = new JScrollPane();
    lstPattern = new JList();
    txtPattern = new JTextField();
    btnAddCustomPattern = new JButton();
    btnAddStandardPattern = new JButton();
    btnRemovePattern = new JButton();
    stdPatternPopup = new JPopupMenu();

    // Each entry becomes one menu item labelled with its key. A value "*.JPG,*.png" is split on
    // commas and lowercased into {"*.jpg", "*.png"}. Tokens are not trimmed, so a space after a
    // comma stays part of the next pattern.
    Map patternMap = DupeFinderProps.getInstance().getStandardFileNamePatterns();
    for (Iterator iter = patternMap.keySet().iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      String value = (String) patternMap.get(key);
      JMenuItem mnuItem = new JMenuItem();
      mnuItem.setText(key);

      StringTokenizer st = new StringTokenizer(value, ",");
      Set patterns = new TreeSet();
      while (st.hasMoreTokens()) {
        patterns.add(st.nextToken().toLowerCase());
      }

      stdPatternMap.put(key, patterns);

      // Every item shares one handler, which finds its group by the clicked item's text. A map key
      // and its menu text must therefore stay equal.
      mnuItem.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
          mnuItemActionPerformed(evt);
        }
      });

      stdPatternPopup.add(mnuItem);
    }

    setBorder(BorderFactory.createTitledBorder(" File Pattern "));
    lstPattern.setModel(new DefaultListModel());
    lstPattern.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    scpPatterns.setViewportView(lstPattern);

    txtPattern.setText("*.jpg");

    btnAddCustomPattern.setText("Add Custom");
    btnAddCustomPattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnAddCustomPatternActionPerformed(evt);
      }
    });

    btnAddStandardPattern.setText("Add Standard");
    btnAddStandardPattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnAddStandardPatternActionPerformed(evt);
      }
    });

    btnRemovePattern.setText("Remove");
    btnRemovePattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnRemovePatternActionPerformed(evt);
      }
    });

    GroupLayout pnlPatternLayout = new GroupLayout(this);
    this.setLayout(pnlPatternLayout);
    pnlPatternLayout.setHorizontalGroup(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(pnlPatternLayout.createSequentialGroup().addContainerGap().add(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(scpPatterns, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE).add(txtPattern, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(btnRemovePattern, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, btnAddStandardPattern, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnAddCustomPattern, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)).addContainerGap()));
    pnlPatternLayout.setVerticalGroup(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(pnlPatternLayout.createSequentialGroup().add(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(pnlPatternLayout.createSequentialGroup().add(2, 2, 2).add(txtPattern, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)).add(btnAddCustomPattern, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
        pnlPatternLayout.createParallelGroup(GroupLayout.LEADING).add(
        pnlPatternLayout.createSequentialGroup().add(btnAddStandardPattern, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnRemovePattern, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(52, 52, 52)).add(scpPatterns, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))));
  }

  /**
   * Reads the selection again on each pass, because removing an element shifts the later indices.
   * The lowest selected row goes first, until nothing is selected. Each string also leaves
   * patternSet, so a later refreshList does not bring it back.
   */
  private void btnRemovePatternActionPerformed(ActionEvent evt) {
    DefaultListModel patternListModel = (DefaultListModel) lstPattern.getModel();
    while (lstPattern.getSelectedIndices().length > 0) {
      patternSet.remove(patternListModel.getElementAt(lstPattern.getSelectedIndices()[0]));
      patternListModel.removeElementAt(lstPattern.getSelectedIndices()[0]);
    }
  }

  /**
   * Merges the clicked group's patterns into patternSet. refreshList then clears the model and
   * refills it from patternSet alone, so afterwards the list holds exactly the set's contents.
   */
  private void mnuItemActionPerformed(ActionEvent evt) {
    DefaultListModel patternListModel = (DefaultListModel) lstPattern.getModel();
    patternListModel.addElement(txtPattern.getText().trim());
    
    Set<String> patterns = (Set) stdPatternMap.get(((JMenuItem) evt.getSource()).getText());
    patternSet.addAll(patterns);
    refreshList();
    
  }

  /**
   * Shows the group menu at a point worked out from the button bounds. showPopup passes this panel
   * as the invoker, so the point is in panel coordinates.
   */
  private void btnAddStandardPatternActionPerformed(ActionEvent evt) {
    showPopup(
        btnAddStandardPattern.getX() + btnAddStandardPattern.getWidth(),
        btnAddCustomPattern.getY() + btnAddStandardPattern.getHeight()
        );
  }

  /**
   * Ignores empty or whitespace-only input. Otherwise the text is trimmed and lowercased, so "
   * *.JPG " becomes "*.jpg", and a pattern already in the set is not added twice. The field is
   * cleared only after an add.
   */
  private void btnAddCustomPatternActionPerformed(ActionEvent evt) {
    if (txtPattern.getText() != null && txtPattern.getText().trim().length() > 0) {
      patternSet.add(txtPattern.getText().trim().toLowerCase());
      refreshList();
      txtPattern.setText("");
    }
  }


  /**
   * Copies the model at call time into a new list, so later edits do not reach the caller's list.
   * The order is the display order, which is string order.
   */
  public List<String> getFilePatterns() {
    List<String> patterns = new ArrayList<String>();

    DefaultListModel patternModel = (DefaultListModel) lstPattern.getModel();
    for (int i = 0; i < patternModel.size(); i++) {
      patterns.add((String) patternModel.getElementAt(i));
    }

    return patterns;
  }

  private void showPopup(int x, int y) {
    this.stdPatternPopup.show(this, x, y);
  }

  private void addToModel(ListModel listModel, Collection sortedItems) {
   

  }

  private void addToModel(DefaultListModel listModel, String item) { 
    if (listModel.getSize() == 0) {
      listModel.addElement(item);
    } else {
      for (int i=0; i < listModel.getSize(); i++) {
        String existingItem = (String)listModel.getElementAt(i);
        if (existingItem.compareTo(item) > 0) {
          
        }
      }
    }
    
  }

  /**
   * Clears the model, which drops any selection, then appends each set element in iteration order,
   * so the list mirrors patternSet exactly.
   */
  private void refreshList() {
   DefaultListModel patternListModel = (DefaultListModel) lstPattern.getModel();
   patternListModel.clear();
    for (String item : patternSet) {
      patternListModel.addElement(item);
    }
  }
}
