/*
 * Builds a modal dialog that shows counts of BMP, JPG, GIF and PNG images next to the DIRECTORY
 * parameter, with a yes button, a no button and a checkbox. The constructor lays out the widgets,
 * loads the checkbox from the ALWAYSDELETE parameter and leaves the dialog hidden, so the caller
 * has to call setVisible(true) to show it. actionPerformed handles both buttons. Yes stores the
 * checkbox state, passes DIRECTORY and each of four extensions to CL_Delete.deleteFiles, resets
 * COUNTER to "0" and hides the dialog. No only hides the dialog.
 */
package Util;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Passed as this to CL_AWT.createButton120 for both buttons, so actionPerformed has to tell them
 * apart by comparing the event source with m_btnYes and m_btnNo.
 */
public class CL_PopupDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
	//************************************************************************************************************
	private static final long serialVersionUID = -6972162174265326230L;
	//************************************************************************************************************
	private JButton m_btnYes = null;
	/**
	 * The item listener on m_chkAlways disables this button while the checkbox is ticked, so no
	 * cannot be chosen while ALWAYSDELETE would be saved as true.
	 */
	private JButton m_btnNo = null;
	/**
	 * Mirrors the ALWAYSDELETE parameter: restoreParameters reads it, and it is written back as
	 * "true" or "false" only when yes is pressed.
	 */
	private JCheckBox m_chkAlways = null;
	//************************************************************************************************************
	public CL_PopupDialog(CL_Controller _controller, int _iBmp, int _iJpg, int _iGif, int _iPng) {
		// Modal, so the caller's setVisible(true) blocks until one of the two buttons hides the
		// dialog again.
		this.setModal(true);
		this.setFont(FONT_ARIAL_PLAIN_12);
		//------------------------------------------------------------------------------------------------------
		this.setTitle(CL_Translations.translateByIndex(464, CL_Application.m_strLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		//------------------------------------------------------------------------------------------------------
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		//------------------------------------------------------------------------------------------------------
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
		//------------------------------------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 0;
		// The translated header is followed by the four counts in this order; with 3, 0, 1 and 2
		// the label ends in " - BMP(3), JPG(0), GIF(1), PNG(2)".
		pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(465, CL_Application.m_strLang) + " - BMP(" + _iBmp + "), JPG(" + _iJpg + "), GIF(" + _iGif + "), PNG(" + _iPng + ")"), c);
		c.gridx = 0;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabelBLUE(CL_Parameters.get("DIRECTORY")), c);
		c.gridx = 0;
		c.gridy = 2;
		pnlDatas.add(m_chkAlways = CL_AWT.createCheckBoxR(CL_Translations.translateByIndex(67, CL_Application.m_strLang)), c);
		// m_btnNo is still null here. The listener first runs when restoreParameters ticks the
		// box, after both buttons exist, so a stored true starts the dialog with no disabled.
		m_chkAlways.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				m_btnNo.setEnabled(!m_chkAlways.isSelected());
			}
		});
		//------------------------------------------------------------------------------------------------------
		this.getContentPane().add(pnlDatas, BorderLayout.CENTER);
		//------------------------------------------------------------------------------------------------------
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnYes = CL_AWT.createButton120(this, CL_Translations.translateByIndex(68, CL_Application.m_strLang)));
		pnlButtons.add(m_btnNo = CL_AWT.createButton120(this, CL_Translations.translateByIndex(69, CL_Application.m_strLang)));
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		//------------------------------------------------------------------------------------------------------
		this.restoreParameters();
		//------------------------------------------------------------------------------------------------------
		this.pack();
		this.setResizable(false);
		// Passing null centres the dialog on the screen.
		this.setLocationRelativeTo(null);		
		// Left hidden; showing it is up to the caller.
		this.setVisible(false);		
	}
	//************************************************************************************************************
    private void restoreParameters() {
		// parseBoolean gives false for null and for any text other than "true" (ignoring case), so
		// a missing parameter leaves the box unticked.
		m_chkAlways.setSelected(Boolean.parseBoolean(CL_Parameters.get("ALWAYSDELETE")));		
	}
	//************************************************************************************************************
    private void updateParameters() {
    	// Stored as the text "true" or "false", the form that restoreParameters parses back.
    	CL_Parameters.set("ALWAYSDELETE", "" + m_chkAlways.isSelected());
	}
	//************************************************************************************************************
	public void actionPerformed(ActionEvent e) { 
		if (e.getSource() == m_btnYes) {
			// The checkbox is saved only on the yes path; pressing no leaves ALWAYSDELETE
			// unchanged.
			this.updateParameters();
			String strDirectory=CL_Parameters.get("DIRECTORY");
			CL_Delete td = new CL_Delete();
			// A slash is appended to DIRECTORY, and each lower-case extension is handed to
			// deleteFiles in turn.
			td.deleteFiles(strDirectory + "/", ".jpg");
			td.deleteFiles(strDirectory + "/", ".gif");
			td.deleteFiles(strDirectory + "/", ".png");
			td.deleteFiles(strDirectory + "/", ".bmp");
			// COUNTER goes back to "0" only after all four deleteFiles calls have returned.
			CL_Parameters.set("COUNTER", "0");
			this.setVisible(false);			
	    } else if (e.getSource() == m_btnNo) {
	    	// Nothing is stored or deleted; the dialog only hides.
	    	this.setVisible(false);		    
	    }
	}
	//************************************************************************************************************
}
