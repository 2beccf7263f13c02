/*
 * Builds the about box as a bordered panel: a title between two separators, a read-only contact
 * text, a donate button, an OK button and an author label that starts hidden. Ctrl+Shift+A reveals
 * the author label. OK disposes the enclosing Dialog, and the donate button opens a fixed donation
 * URL through Util, reporting any failure in an error dialog. The GroupLayout used here comes from
 * the org.jdesktop swing-layout library, not from javax.swing.
 */
package org.mivinor.dupefinder.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.mivinor.dupefinder.util.Util;

public class AboutPanel extends JPanel {
	private JButton btnDonate;
	private JButton btnOK;
	private JLabel lblTitle;
	private JSeparator sepAboveTitle;
	private JSeparator sepBelowTitle;
	private JScrollPane scpContactus;
	private JLabel lblAuthor;
	private JTextArea txtContactus;
	/**
	 * Creates new form AboutPanel
	 */
	public AboutPanel() {
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		btnOK = new JButton();
		sepAboveTitle = new JSeparator();
		sepBelowTitle = new JSeparator();
		lblTitle = new JLabel();
		btnDonate = new JButton();
		scpContactus = new JScrollPane();
		txtContactus = new JTextArea();
		lblAuthor = new JLabel();

		// Every component is created before any is configured or laid out, because the layout
		// below refers to all of them.
		setBorder(BorderFactory.createEtchedBorder());
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		lblTitle.setFont(new Font("Verdana", Font.BOLD, 14));
		lblTitle.setForeground(new Color(0, 102, 102));
		lblTitle.setText("DupeFinder v1.0");
		btnDonate.setBackground(Color.WHITE);
		// ImageIcon takes a file path here, not a classpath resource, so the path is resolved
		// against the process working directory.
		btnDonate.setIcon(new ImageIcon("etc/paypaldonate.gif"));
		btnDonate.setBorder(null);
		btnDonate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDonateActionPerformed(evt);
			}
		});
		lblAuthor.setText("Author: Alex Sample");
		// The label stays hidden until the keystroke bound below reveals it; in the layout it
		// shares a row with the donate button.
		lblAuthor.setVisible(false);

		// Giving the text area the label background makes it read like a label; lines wrap at word
		// boundaries inside the scroll pane.
		txtContactus.setBackground(UIManager.getDefaults().getColor("Label.background"));
		txtContactus.setColumns(20);
		txtContactus.setFont(new Font("Tahoma", Font.PLAIN, 11));
		txtContactus.setLineWrap(true);
		txtContactus.setRows(5);
		txtContactus.setText("This software is the property of sample-software.example.  " +
"We strive to improve the quality of this product.  " +
"Your feedback is very important to us.  \n\n" +
"Please contact us at feedback@sample-software.example with your commnets.");
		txtContactus.setWrapStyleWord(true);
		txtContactus.setBorder(null);
		scpContactus.setViewportView(txtContactus);

		// Ctrl+Shift+A reveals the author label
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keystroke fire whenever focus is on this
		// panel or any child, such as the OK button.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, "showAuthor");
		getActionMap().put("showAuthor", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				lblAuthor.setVisible(true);
			}
		});
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The horizontal layout puts every row in one right-aligned column between container gaps.
		// The scroll pane and separators start at 443 pixels and may grow. The donate button is
		// fixed at 78 pixels, and a flexible gap of at least 226 pixels pushes it away from the
		// author label.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(GroupLayout.LEADING, scpContactus, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, sepBelowTitle, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
					.add(sepAboveTitle, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, lblTitle)
					.add(layout.createSequentialGroup()
						.add(lblAuthor)
						.addPreferredGap(LayoutStyle.RELATED, 226, Short.MAX_VALUE)
						.add(btnDonate, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
					.add(btnOK))
				.addContainerGap())
		);
		// The vertical layout runs top to bottom: a fixed 36-pixel gap, the donate/author row, the
		// separators around the title (the lower one fixed at 10 pixels), the 72-pixel contact
		// area and the OK button, then a stretchable bottom gap of at least 21 pixels.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(36, 36, 36)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(btnDonate)
					.add(lblAuthor))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(sepAboveTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(lblTitle)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(sepBelowTitle, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(scpContactus, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(btnOK)
				.addContainerGap(21, Short.MAX_VALUE))
		);
	}// </editor-fold>

	private void btnOKActionPerformed(ActionEvent evt) {
		// When the panel sits in a JDialog, the root pane's parent is the dialog itself. In any
		// other window the OK button does nothing, and the panel must already be inside a root
		// pane for this call to work.
		Component root = this.getRootPane().getParent();
		if (root instanceof Dialog) {
			((Dialog) root).dispose();
		}
	}

	private void btnDonateActionPerformed(ActionEvent evt) {
		try {
			// Any exception from opening the URL is caught and shown with its message.
			Util.openUrlInDefaultApp("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=feedback%40sample-software%2eexample&item_name=DupeFinder&no_shipping=0&no_note=1&tax=0&currency_code=USD&lc=US&bn=PP%2dDonationsBF&charset=UTF%2d8");
		} catch (Exception e) {
			Util.showError("Error", e.getMessage());
		}
	}

}
