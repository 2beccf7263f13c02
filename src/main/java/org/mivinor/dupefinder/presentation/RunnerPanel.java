/*
 * Collects the duplicate-search options from the user and starts the search. When the find button
 * is pressed, the panel reads the folders and file patterns from the two providers and the three
 * matching controls into a SearchInputParameters. It rejects those parameters unless a matching
 * mode is chosen, then runs a DupeFinderManager on a new thread while a modal progress dialog
 * blocks input. The panel also listens to the search: searchStarted and
 * searchProgressUpdate(String) share lastTimeInSecs to print the seconds between progress messages
 * to standard output. The checkbox and radio handlers keep like-extension matching tied to
 * content-based mode.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.FilePatternProvider;
import org.mivinor.dupefinder.business.FolderNameProvider;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.service.DupeFinderManager;
import org.mivinor.dupefinder.util.Util;

public class RunnerPanel extends JPanel implements DupeSearchListener {

    private JButton btnFindDuplicates;
    private JCheckBox chkMatchLikeExtensions;
    private JRadioButton radContentBasedMatching;
    private JRadioButton radNameBasedMatching;
    private ButtonGroup matchingModeButtonGroup;

    private FolderNameProvider folderNameProvider = null;
    private FilePatternProvider filePatternProvider = null;
    /**
     * Listeners handed to every DupeFinderManager the find button creates. They are added through
     * addDupeSearchListener and kept for all later searches.
     */
    List<DupeSearchListener> listeners = new ArrayList<DupeSearchListener>();
    /**
     * Epoch seconds of the previous progress message, or of the search's start before the first.
     */
    private long lastTimeInSecs = 0;

    private RunnerPanel() {
    }

    public RunnerPanel(FolderNameProvider folderNameProvider,
	    FilePatternProvider filePatternProvider) {
	this.folderNameProvider = folderNameProvider;
	this.filePatternProvider = filePatternProvider;
	initComponents();
    }

    private void initComponents() {

	// Neither radio button is selected anywhere in this class, so a first search made without
	// choosing a mode fails the check in btnFindDuplicatesActionPerformed.
	radNameBasedMatching = new JRadioButton();
	radContentBasedMatching = new JRadioButton();
	chkMatchLikeExtensions = new JCheckBox();
	btnFindDuplicates = new JButton();
	matchingModeButtonGroup = new ButtonGroup();

	setBorder(BorderFactory.createTitledBorder("Matching Options"));
	radNameBasedMatching.setText("Name Based Matching");
	radNameBasedMatching.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
		0));
	radNameBasedMatching.setMargin(new java.awt.Insets(0, 0, 0, 0));
	radNameBasedMatching.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		radNameBasedMatchingActionPerformed(evt);
	    }
	});

	radContentBasedMatching.setText("Content Based Matching");
	radContentBasedMatching.setBorder(BorderFactory.createEmptyBorder(0, 0,
		0, 0));
	radContentBasedMatching.setMargin(new java.awt.Insets(0, 0, 0, 0));

	// Grouping makes the two radio buttons mutually exclusive, so when the checkbox handler
	// selects content-based matching, name-based matching is deselected.
	matchingModeButtonGroup.add(radNameBasedMatching);
	matchingModeButtonGroup.add(radContentBasedMatching);

	chkMatchLikeExtensions.setText("Match like extensions only");
	chkMatchLikeExtensions.setBorder(BorderFactory.createEmptyBorder(0, 0,
		0, 0));
	chkMatchLikeExtensions.setMargin(new java.awt.Insets(0, 0, 0, 0));
	chkMatchLikeExtensions.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		chkMatchLikeExtensionsActionPerformed(evt);
	    }
	});

	btnFindDuplicates.setText("Find Duplicates");
	btnFindDuplicates.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnFindDuplicatesActionPerformed(evt);
	    }
	});

	GroupLayout layout = new GroupLayout(this);
	setLayout(layout);
	// The checkbox is indented 17 pixels under the radio buttons. The trailing container gap of at
	// least 45 pixels takes up any extra width.
	layout.setHorizontalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		layout.createSequentialGroup().addContainerGap().add(
			layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup()
					.add(17, 17, 17).add(
						chkMatchLikeExtensions)).add(
				radNameBasedMatching).add(radContentBasedMatching)
				.add(btnFindDuplicates)).addContainerGap(45,
			Short.MAX_VALUE)));
	layout.setVerticalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		layout.createSequentialGroup().addContainerGap().add(radNameBasedMatching)
			.addPreferredGap(LayoutStyle.RELATED).add(radContentBasedMatching)
			.addPreferredGap(LayoutStyle.RELATED).add(
				chkMatchLikeExtensions).addPreferredGap(
				LayoutStyle.RELATED).add(btnFindDuplicates)
			.addContainerGap(22, Short.MAX_VALUE)));
    }

    /**
     * Choosing name-based matching clears the like-extensions option, which this panel only allows
     * together with content-based matching.
     */
    private void radNameBasedMatchingActionPerformed(ActionEvent evt) {
	if (radNameBasedMatching.isSelected()) {
	    chkMatchLikeExtensions.setSelected(false);
	}
    }

    /**
     * Ticking like-extensions forces content-based mode. Unticking it leaves the mode as it is.
     */
    private void chkMatchLikeExtensionsActionPerformed(ActionEvent evt) {
	if (chkMatchLikeExtensions.isSelected()) {
	    radContentBasedMatching.setSelected(true);
	}
    }

    private void btnFindDuplicatesActionPerformed(ActionEvent evt) {

	SearchInputParameters searchParameters = getSearchParameters();

	// Proceeds only when at least one mode is set. The ButtonGroup allows at most one.
	if (!(searchParameters.isContentBasedMatching() || (searchParameters
		.isNameBasedMatching()))) {
	    Util
		    .showError("InputErr",
			    "Please choose one of the matching options to continue");
	} else {

	    // The manager receives this panel's listener list. This panel and a new ProgressPanel are
	    // then registered on the manager as well, so both get the search callbacks.
	    DupeFinderManager dupeManager = new DupeFinderManager(
		    searchParameters, listeners);
	    dupeManager.addDupeSearchListener(this);
	    ProgressPanel progressPanel = new ProgressPanel(dupeManager);
	    dupeManager.addDupeSearchListener(progressPanel);

	    // The search thread must start before showProgress. The dialog is modal, so
	    // setVisible(true) does not return until the dialog closes, and a thread started after it
	    // would not run while the dialog is shown.
	    new Thread(dupeManager).start();

	    showProgress(progressPanel);
	}

    }

    /**
     * Builds new parameters on every call. A null provider leaves the folder or pattern list as
     * the new SearchInputParameters holds it. Otherwise each entry is appended in the provider's
     * order.
     */
    private SearchInputParameters getSearchParameters() {

	SearchInputParameters searchParameters = new SearchInputParameters();

	if (folderNameProvider != null) {
	    List<String> folderNames = folderNameProvider.getFolderNames();
	    for (int i = 0; i < folderNames.size(); i++)
		searchParameters.getFolders().add(folderNames.get(i));
	}

	if (filePatternProvider != null) {
	    List<String> patterns = filePatternProvider.getFilePatterns();
	    for (int i = 0; i < patterns.size(); i++)
		searchParameters.getFilePatterns().add(
			patterns.get(i));
	}
	searchParameters.setNameBasedMatching(radNameBasedMatching
		.isSelected());
	searchParameters.setContentBasedMatching(radContentBasedMatching
		.isSelected());
	searchParameters.setMatchLikeExtensions(chkMatchLikeExtensions
		.isSelected());

	return searchParameters;
    }

    public void addDupeSearchListener(DupeSearchListener listener) {
	listeners.add(listener);
    }

    public void searchCompleted(FileList fileList) {
	// Nothing to do. Search progress is progress panel's task
    }

    public void searchProgressUpdate(int folderCount, int fileCount) {
	// Nothing to do. Search progress is progress panel's task
    }

    public void searchProgressUpdate(String message) {
	// Prints the message and the seconds elapsed since the previous one
	System.out.println(message);
	// Whole epoch seconds come from integer division, so the printed gap is coarse. For example, a
	// previous stamp at 10.9 s is stored as 10 and a message at 11.2 s is stored as 11, which
	// reports 1 although only 0.3 s passed.
	long secs = (new Date().getTime() / 1000);
	System.out.println("Time taken in secs=" + (secs - lastTimeInSecs));
	lastTimeInSecs = secs;
    }

    public void searchStarted(SearchInputParameters inputParams) {
	// Seeds the timer so that the first progress message reports the seconds since the search
	// began.
	lastTimeInSecs = new Date().getTime() / 1000;
    }

    /**
     * lock and unlock switch the button and all three matching controls together.
     */
    private void lock() {
	btnFindDuplicates.setEnabled(false);
	chkMatchLikeExtensions.setEnabled(false);
	radContentBasedMatching.setEnabled(false);
	radNameBasedMatching.setEnabled(false);
    }

    private void unlock() {
	btnFindDuplicates.setEnabled(true);
	chkMatchLikeExtensions.setEnabled(true);
	radContentBasedMatching.setEnabled(true);
	radNameBasedMatching.setEnabled(true);
    }

    private void showProgress(ProgressPanel progressPanel) {

	// Modal dialog owned by the main window, so it stays above that window and blocks input to it.
	JDialog dialog = new JDialog(DupeFinderGui.getInstance(), "Progress",
		true);
	// The window's close control does nothing. The dialog ends only when code disposes or hides
	// it.
	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

	dialog.getContentPane().add(progressPanel);

	Dimension frameDimension = DupeFinderGui.getInstance().getSize();
	// pack sizes the dialog to the progress panel first. Before that, getWidth and getHeight would
	// be zero and the centring below would be wrong.
	dialog.pack();

	// Centres the dialog on the main window. For example, a frame at x 100 that is 800 wide, with
	// a 300-wide dialog, gives 100 + (800 - 300) / 2 = 350.
	int xPos = DupeFinderGui.getInstance().getX()
		+ (frameDimension.width - dialog.getWidth()) / 2;
	int yPos = DupeFinderGui.getInstance().getY()
		+ (frameDimension.height - dialog.getHeight()) / 2;

	// A dialog larger than a frame near the screen's top-left corner gets a negative position.
	// Clamping to 0 keeps its left and top edges on screen.
	xPos = (xPos > 0) ? xPos : 0;
	yPos = (yPos > 0) ? yPos : 0;

	dialog.setLocation(xPos, yPos);
	// Blocks here until the dialog closes, because the dialog is modal.
	dialog.setVisible(true);

    }
}
