/*
 * Shows the terms of use together with agree, disagree, user-guide and donate buttons, laid out
 * with GroupLayout. Agreeing requires the checkbox to be ticked and then disposes the Dialog that
 * holds this panel. Disagreeing disposes the application's main window. The user guide and the
 * donation page open through Util helpers, and their failures become error dialogs rather than
 * exceptions escaping the handlers.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.mivinor.dupefinder.util.Util;

public class SplashPanel extends JPanel {

    private JButton btnAgree;
    private JButton btnDisagree;
    private JButton btnDonate;
    private JButton btnUserGuide;
    private JCheckBox chkAgree;
    private JLabel lblTitle;
    private JScrollPane scpTerms;
    private JSeparator sepAboveTitle;
    private JSeparator sepBelowTitle;
    private JLabel lblSite;
    private JTextArea txtTerms;

    /** Creates new form SplashPanel */
    public SplashPanel() {
	initComponents();
    }

    private void initComponents() {

	btnAgree = new JButton();
	sepAboveTitle = new JSeparator();
	sepBelowTitle = new JSeparator();
	lblTitle = new JLabel();
	btnDonate = new JButton();
	scpTerms = new JScrollPane();
	txtTerms = new JTextArea();
	btnDisagree = new JButton();
	btnUserGuide = new JButton();
	lblSite = new JLabel();
	chkAgree = new JCheckBox();

	btnAgree.setText("I Agree");

	btnAgree.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnAgreeActionPerformed(evt);
	    }
	});

	lblTitle.setFont(new Font("Verdana", Font.BOLD, 14));
	lblTitle.setForeground(new Color(0, 51, 204));
	lblTitle.setText("DupeFinder v1.0");

	btnDonate.setBackground(Color.WHITE);
	// The relative path is resolved against the process's working directory. The same holds for
	// the user guide path.
	btnDonate.setIcon(new ImageIcon("etc/paypaldonate.gif"));
	btnDonate.setBorder(null);
	btnDonate.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnDonateActionPerformed(evt);
	    }
	});

	// The label background and the missing border make the terms read like a label inside the
	// scroll pane. Line and word wrapping keep the long text within the panel's width.
	txtTerms.setBackground(UIManager.getDefaults().getColor(
		"Label.background"));
	// Rows and columns only set the preferred size. The layout fixes the scroll pane at 59 pixels
	// high.
	txtTerms.setColumns(20);
	txtTerms.setFont(new Font("Tahoma", Font.PLAIN, 11));
	txtTerms.setLineWrap(true);
	txtTerms.setRows(5);
	txtTerms
		.setText("DupeFinder (The product) is the property of www.vendor.example (The company).  The product is given to you for FREE on an \u2018as is\u2019 basis.  You may use this product only for your personal use.  You should not redistribute or sell this product.  The company will not provide any technical support what so ever neither explicit, nor implied.  The company will try to fix any bugs reported, but only when it decides to do so.  The company does not provide any warranty or assurance of the quality of the product.  The company reserves the right to discontinue the product any time it wants.");
	txtTerms.setWrapStyleWord(true);
	txtTerms.setBorder(null);

	scpTerms.setViewportView(txtTerms);

	btnDisagree.setText("I Disagree");

	btnDisagree.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnDisagreeActionPerformed(evt);
	    }
	});

	btnUserGuide.setText("User Guide");
	btnUserGuide.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnUserGuideActionPerformed(evt);
	    }
	});

	lblSite.setFont(new Font("Tahoma", Font.BOLD, 11));
	lblSite.setText("www.vendor.example");

	chkAgree
		.setText("I agree to the terms and conditions described above");
	chkAgree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	chkAgree.setMargin(new Insets(0, 0, 0, 0));

	GroupLayout layout = new GroupLayout(this);
	setLayout(layout);
	// One column holds the separators, site label, title and terms; the wide items start at 439
	// pixels and stretch. The last row puts the checkbox above the agree, disagree and guide
	// buttons, and a gap of at least 20 pixels pushes the donate button to the right.
	layout.setHorizontalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		layout
			.createSequentialGroup()
			.addContainerGap()
			.add(
				layout
					.createParallelGroup(GroupLayout.LEADING)
					.add(
						GroupLayout.TRAILING,
						sepAboveTitle,
						GroupLayout.DEFAULT_SIZE,
						439,
						Short.MAX_VALUE)
					.add(
						GroupLayout.TRAILING,
						sepBelowTitle,
						GroupLayout.DEFAULT_SIZE,
						439,
						Short.MAX_VALUE)
					.add(lblTitle)
					.add(
						GroupLayout.TRAILING,
						lblSite)
					.add(
						scpTerms,
						GroupLayout.DEFAULT_SIZE,
						439,
						Short.MAX_VALUE)
					.add(
						layout
							.createSequentialGroup()
							.add(
								layout
									.createParallelGroup(
										GroupLayout.LEADING)
									.add(
										layout
											.createSequentialGroup()
											.add(
												btnAgree,
												GroupLayout.PREFERRED_SIZE,
												69,
												GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
												btnDisagree)
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(
												btnUserGuide))
									.add(
										chkAgree,
										GroupLayout.PREFERRED_SIZE,
										341,
										GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.RELATED,
									20,
									Short.MAX_VALUE)
							.add(
								btnDonate,
								GroupLayout.PREFERRED_SIZE,
								78,
								GroupLayout.PREFERRED_SIZE)))
			.addContainerGap()));
	// From top to bottom: the site label, an 11-pixel gap, a separator, a 9-pixel gap, the title,
	// a 10-pixel separator, and then the terms at a fixed 59 pixels, so the terms area does not
	// grow.
	layout.setVerticalGroup(layout.createParallelGroup(
		GroupLayout.LEADING).add(
		layout
			.createSequentialGroup()
			.addContainerGap()
			.add(lblSite)
			.add(11, 11, 11)
			.add(
				sepAboveTitle,
				GroupLayout.PREFERRED_SIZE,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE)
			.add(9, 9, 9)
			.add(lblTitle)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(
				sepBelowTitle,
				GroupLayout.PREFERRED_SIZE,
				10,
				GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(
				scpTerms,
				GroupLayout.PREFERRED_SIZE,
				59,
				GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.RELATED)
			.add(
				layout
					.createParallelGroup(GroupLayout.LEADING)
					.add(
						layout
							.createSequentialGroup()
							.add(chkAgree)
							.addPreferredGap(
									LayoutStyle.RELATED)
							.add(
								layout
									.createParallelGroup(
											GroupLayout.BASELINE)
									.add(
											btnAgree)
									.add(
											btnDisagree)
									.add(
											btnUserGuide)))
					.add(btnDonate))
			.addContainerGap()));
    }

    private void btnUserGuideActionPerformed(ActionEvent evt) {
	try {
	    // Any failure is replaced by a fixed message, and the exception's own message is dropped.
	    Util.openFileInDefaultApp("etc/userguide.pdf");
	} catch (Exception e) {
	    Util.showError("FileErr", "Unable to open the User Guide");
	}
    }

    private void btnDisagreeActionPerformed(ActionEvent evt) {
	// Disposes the main window itself, not only the container of this panel.
	DupeFinderGui.getInstance().dispose();
    }

    private void btnAgreeActionPerformed(ActionEvent evt) {
	if (chkAgree.isSelected()) {
	    // The root pane's parent is the top-level window showing this panel. Only a Dialog is
	    // closed, so in any other kind of window a ticked box makes this button do nothing.
	    Component root = getRootPane().getParent();
	    if (root instanceof Dialog) {
		((Dialog) root).dispose();
	    }
	} else
	    Util
		    .showError("InputErr",
			    "Please indicate whether you agree to the terms by checking the checkbox above");
    }

    private void btnDonateActionPerformed(ActionEvent evt) {
	try {
	    // A fixed donation page address is handed to Util for opening. Any error is shown with the
	    // exception's message.
	    String url = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donations%40vendor%2eexample&item_name=DupeFinder&no_shipping=0&no_note=1&tax=0&currency_code=USD&lc=US&bn=PP%2dDonationsBF&charset=UTF%2d8";
	    Util.openUrlInDefaultApp(url);
	} catch (Exception e) {
	    Util.showError("Error", e.getMessage());
	}
    }
}
