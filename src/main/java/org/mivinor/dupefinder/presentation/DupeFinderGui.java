/*
 * Builds the main DupeFinder window and connects its panels. main starts the program on the Swing
 * event thread: it sets the system look and feel, creates the frame, shows it, and then opens a
 * modal welcome dialog. The constructor wires the RunnerPanel's search events to the three result
 * panels. It also links the all-duplicates, selected and deletion panels through their file list
 * publishers, so a change in one panel reaches the others. The frame keeps a static reference to
 * itself for getInstance, and quitting from the menu or the close button ends the JVM.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.business.SearchInputParameters;
import org.mivinor.dupefinder.event.DupeSearchListener;
import org.mivinor.dupefinder.util.Util;

/**
 * The frame's own search callbacks are empty, and the frame is not added as a search listener
 * below.
 */
public class DupeFinderGui extends JFrame implements DupeSearchListener {
    JMenuBar menuBar = null;
    JMenu mnuFile = null;
    JMenuItem mnuExit = null;
    JMenu mnuHelp = null;
    JMenuItem mnuAbout = null;
    JMenuItem mnuUserGuide = null;
    /**
     * Set only in main once the frame is built on the event thread; null until then.
     */
    private static DupeFinderGui instance;
    
    public DupeFinderGui() {
        initComponents();
    }
    
    private void initComponents() {
        setTitle("DupeFinder");

        menuBar = new JMenuBar();
        mnuFile = new JMenu("File");
        mnuExit = new JMenuItem("Exit");
        // Exit from the menu takes the same path as closing the window.
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try2Quit();
            }
        });
        mnuFile.add(mnuExit);
        menuBar.add(mnuFile);
        
        mnuHelp = new JMenu("Help");
        mnuUserGuide = new JMenuItem("User Guide");
        mnuHelp.add(mnuUserGuide);
        // Any exception while opening the guide is replaced by one fixed error message.
        mnuUserGuide.addActionListener(new ActionListener() {
                
            public void actionPerformed(ActionEvent e) {
                try {
                    Util.openFileInDefaultApp("etc/userguide.pdf");
                }
                catch (Exception ex) { 
                    Util.showError("FileErr", "Unable to open the User Guide"); 
                } 
            }
        });
        
        
        JSeparator sepHelp = new JSeparator();
        mnuHelp.add(sepHelp);
        mnuAbout = new JMenuItem("About DupeFinder");
        mnuHelp.add(mnuAbout);
        mnuAbout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showHelpAboutPanel();
            }
        });
        menuBar.add(mnuHelp);
        
        // With the default close turned off, closing the window goes through the window listener
        // and try2Quit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            
            @Override
            public void windowClosing(WindowEvent e) {
                try2Quit();
            }
        });
        
        setJMenuBar(menuBar);
       
        // The folder and pattern panels are created before RunnerPanel because its constructor
        // receives both.
        pnlFolders = new FolderSelectionPanel();
        pnlSelectedDupes = new SelectedDupesPanel();
        pnlAllDuplicates = new AllDupesPanel();
        pnlDupesForDeletion = new DeletedDupesPanel();
        pnlPattern = new FilePatternSelectionPanel();
        pnlRunner = new RunnerPanel(pnlFolders, pnlPattern);
        

        
        // Search events go to the all-duplicates, selected and deletion panels. File list events
        // flow from all-duplicates to selected, from selected to deletion and all-duplicates, and
        // from deletion to all-duplicates and selected. No panel is registered on its own
        // publisher.
        pnlRunner.addDupeSearchListener(pnlAllDuplicates);
        pnlRunner.addDupeSearchListener(pnlSelectedDupes);
        pnlRunner.addDupeSearchListener(pnlDupesForDeletion);
        pnlAllDuplicates.getFileListEventPublisher().addFileListListener(pnlSelectedDupes);
        pnlSelectedDupes.getFileListPublisher().addFileListListener(pnlDupesForDeletion);
        pnlSelectedDupes.getFileListPublisher().addFileListListener(pnlAllDuplicates);
        pnlDupesForDeletion.getFileListPublisher().addFileListListener(pnlAllDuplicates);
        pnlDupesForDeletion.getFileListPublisher().addFileListListener(pnlSelectedDupes);
        
        // This replaces the DO_NOTHING_ON_CLOSE set earlier. windowClosing still calls try2Quit,
        // which exits.
        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The left column stacks folders, pattern and runner; all-duplicates fills the middle; the
        // right column holds the selected panel over the deletion panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlRunner, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlFolders, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlPattern, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlAllDuplicates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlDupesForDeletion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlSelectedDupes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // On the right, the deletion panel has a minimum height of 0, so the selected panel keeps
        // its size when the window is short.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlAllDuplicates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(pnlSelectedDupes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlDupesForDeletion, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(pnlFolders, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlPattern, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlRunner, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Sizes the frame from its parts' preferred sizes before main makes it visible. The
        // dialogs are later centred on this size.
        pack();
    }
        

    // Variables declaration
    private FolderSelectionPanel pnlFolders;
    private SelectedDupesPanel pnlSelectedDupes;
    private AllDupesPanel pnlAllDuplicates;
    private DeletedDupesPanel pnlDupesForDeletion;
    private FilePatternSelectionPanel pnlPattern;
    private RunnerPanel pnlRunner;


    /**
     * Log4j is set up first on the main thread. Everything that touches Swing runs later on the
     * event dispatch thread.
     */
    public static void main(String[] args) {
        Util.initLog4j();
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The look and feel is set before any component exists, so every component built
                // after it uses it.
                initUIManager();
                instance = new DupeFinderGui();
                instance.setVisible(true);
                // The splash dialog is modal, so this call returns only when that dialog closes.
                instance.showSplashPanel();
            }
        });
    }
    
    /**
     * If the system look and feel cannot be set, the exception is ignored and Swing's default
     * stays in place.
     */
    private static void initUIManager() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
    }
    
    /**DupeSearchListener methods start**/
    public void searchCompleted(FileList fileList) {
    }
    
    public void searchProgressUpdate(int folderCount, int fileCount) {
    }
    
    public void searchProgressUpdate(String message) {
    }
    
    public void searchStarted(SearchInputParameters inputParams) {
    }
    /**DupeSearchListener methods end**/
    
    public void try2Quit() {
        // Exits at once with status 0; nothing is confirmed or saved first.
        System.exit(0);
    }
    
    /**
     * Returns null if called before main's event-thread task has run.
     */
    public static DupeFinderGui getInstance() {
        return instance;
    }
    
    /**
     * Opens the About dialog modally, centred over the frame. pack runs first so the dialog's size
     * is known. For a frame at x 100 with width 800 and a dialog 300 wide, xPos is 100 + (800 -
     * 300)/2 = 350. A negative result is moved to 0; for example, a 600-wide dialog over a
     * 400-wide frame at x 0 gives -100, which becomes 0.
     */
    private void showHelpAboutPanel() {
        AboutPanel aboutPanel = new AboutPanel();
        JDialog dialog = new JDialog(this, "About DupeFinder", true);
        // A new dialog is built on each call, so disposing it on close releases it.
        dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(aboutPanel);
        
        Dimension frameDimension = getSize();
        dialog.pack();
        
        int xPos = getX() + (frameDimension.width - dialog.getWidth())/2;
        int yPos = getY() + (frameDimension.height - dialog.getHeight())/2;
        
        xPos = (xPos > 0) ? xPos : 0;
        yPos = (yPos > 0) ? yPos : 0;

        dialog.setLocation(xPos, yPos);
        dialog.setVisible(true);
    }
    

    /**
     * Uses the same centring and clamping as the About dialog. The window's close control is set
     * to do nothing, so the modal splash cannot be dismissed that way.
     */
    private void showSplashPanel() {
        final SplashPanel splashPanel = new SplashPanel();
        JDialog dialog = new JDialog(this, "Welcome", true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        
        dialog.getContentPane().add(splashPanel);
        final Dimension frameDimension = getSize();
        dialog.pack();
        
        int xPos = getX() + (frameDimension.width - dialog.getWidth())/2;
        int yPos = getY() + (frameDimension.height - dialog.getHeight())/2;
        
        xPos = (xPos > 0) ? xPos : 0;
        yPos = (yPos > 0) ? yPos : 0;

        dialog.setLocation(xPos, yPos);
        dialog.setVisible(true);
        
       
    }
    
}
