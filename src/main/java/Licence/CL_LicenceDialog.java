package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPPirates;

import Pirates.CL_PiratesDlg;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * <p>
 * Title: CL_LicenceDialog
 * </p>
 * 
 * <p>
 * Description: Licence Dialog
 * </p>
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = 8774626589910221950L;

	// ---
	/**
	 * Continue with the trial
	 */
	private JButton m_btnDemo = null;

	/**
	 * Save the licence registered
	 */
	private JButton m_btnSave = null;

	/**
	 * Participant name
	 */
	private JTextField m_TxtUser = null;

	/**
	 * Registration code
	 */
	private JTextField m_TxtCode = null;
	// ---

	// ---
	/**
	 * Controller
	 */
	private CL_Controller m_controller = null;

	/**
	 * Licence Dialog
	 */
	private CL_LicenceDialog m_licenceDlg = null;

	// ---

	/**
	 * Set dialog contents
	 * 
	 * @param _controller
	 *            Controller
	 */
	public CL_LicenceDialog(CL_Controller _controller) {
		// --- Generic
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(29, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// Must run before verifyKEYS on the button label below, which parses the stored trial keys
		// and would throw on empty values.
		CL_Registry.insertKEYS();
		// ---

		// --- Init
		m_controller = _controller;
		// Kept so controlLicence can hide this dialog from inside the action handler.
		m_licenceDlg = this;
		// ---

		// --- Center
		JPanel licencePane = new JPanel();
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));

		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(30, CL_Application.m_strLang)));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300L());

		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(31, CL_Application.m_strLang)));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300L());

		getContentPane().add(licencePane, BorderLayout.CENTER);
		// ---

		// --- South
		JPanel pnlS = new JPanel();
		// The trial button label starts with the days left, read once when the dialog is built.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByIndex(33, CL_Application.m_strLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByIndex(34, CL_Application.m_strLang)));

		getContentPane().add(pnlS, BorderLayout.SOUTH);
		// ---

		// --- Add event handler
		addWindowListener(new WindowHandler());
		// ---

		// --- Display
		pack();

		setResizable(false);

		setLocationRelativeTo(null);

		// Built hidden; start() decides whether to show it.
		setVisible(false);
		// ---
	}

	// -------------------------------------------------------------------------
	// Class
	// WindowHandler
	// -------------------------------------------------------------------------
	/**
	 * Box that handles window close event
	 * 
	 */
	class WindowHandler extends WindowAdapter {
		/**
		 * Closing the dialog exits the whole application rather than continuing unregistered.
		 */
		public void windowClosing(WindowEvent e) {
			// Close the application
			System.exit(0);
		}
	}

	/**
	 * Run the start process
	 */
	public void start() {
		// --- Verify KEYS
		if (!CL_Registry.verifyPirate()) {
			// A stored name and code that pass controlLicence skip the dialog; that check can
			// itself exit on its blocking paths.
			if (CL_RegistryUser.verifyKEYS()) {
				m_controller.init();
			} else {
				// --- Verify if a new windows explorer should be open
				if (CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31) {
					// Open default browser
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						// The site opens only while the trial count is between 0 and 30.
						try {
							Desktop.getDesktop().browse(
									new URI("http://www.vendor.example/clicandcapture/clicandcapture.aspx?l=" + CL_Application.m_strLang));
						} catch (IOException | URISyntaxException e) {
						}
					}
				}
				// ---

				setVisible(true);
			}
			// ---
		} else {
			// --- Open the web site
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				// A blocked pirate key still opens the site and shows the dialog, after a message.
				try {
					Desktop.getDesktop().browse(
							new URI("http://www.vendor.example/clicandcapture/clicandcapture.aspx?l=" + CL_Application.m_strLang));
				} catch (IOException | URISyntaxException e) {
				}
			}
			// ---

			// --- The end
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT
					.createLabel(CL_Translations.translateByIndex(11025, CL_Application.m_strLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
			// ---

			setVisible(true);
		}
	}

	/**
	 * Event handler
	 * 
	 * @param e
	 *            Event
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnDemo) {
			// Zero means no trial days left or the trial already blocked; the application exits
			// after the message.
			setVisible(false);

			// --- Verify
			if (CL_Registry.verifyKEYS() == 0) {
				// --- End

				// The end of the trial
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(36,
						CL_Application.m_strLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);

				System.exit(0);
				// ---
			}

			// --- Init	
			m_controller.init();
			// ---

		} else if (e.getSource() == m_btnSave) {
			// --- Control the registration code
			// Remove spaces before and after the user name
			m_TxtUser.setText(m_TxtUser.getText().trim());
			// Both fields are trimmed in place so the stored name and code match what was checked.
			m_TxtCode.setText(m_TxtCode.getText().trim());

			// ---
			// 0 user is OK <br>
			// 1 file not found on server <br>
			// 2 user found in the pirates list = a pirate
			int result = CL_IPPirates.forceTest(m_TxtUser.getText());

			// --- User succefully tested
			if (result == 0) {
				// Only result 0 from the server list reaches controlLicence; on success the name,
				// code and today's date are stored before the controller starts.
				if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {
					// OK
					// Insert the registration code in Registry
					CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());

					// Insert the IP in database
					CL_IP.insertIP(m_TxtUser.getText(), m_TxtCode.getText());

					// Insert date
					CL_Parameters.set("BASE", (DATEFORMATyyyyMMdd.format(new Date())));

					// --- Correct
					// Registration is correct, close window and restart the application
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(1000,
							CL_Application.m_strLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
					// ---

					setVisible(false);

					m_controller.init();
					// ---
				} else {
					// --- Incorrect
					// Code is wrong
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(1001,
							CL_Application.m_strLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);
					// ---
				}
				// ---
			}
			// ---

			// --- No response from server (connection problem or server down)
			else if (result == 1) {
				// Without the list from the server registration cannot proceed, so the application
				// exits.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(15000,
						CL_Application.m_strLang)), "ClicCapture", JOptionPane.INFORMATION_MESSAGE);

				System.exit(0);
				// ---
			}
			// ---

			// --- A pirate
			else if (result == 2) {
				// The user is found in the pirates list
				setVisible(false);

				// Only TRYS is set here; forceTest has already blocked the registry keys.
				CL_Parameters.set("TRYS", "true");

				// Show the bad principles warning
				CL_PiratesDlg dlg = new CL_PiratesDlg();
				dlg.setVisible(true);
				// Painted directly because the following sleep blocks the event thread that would
				// otherwise paint it.
				dlg.update(dlg.getGraphics());

				// Wait 30 seconds
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e1) {
				}

				// Close the warning dialog
				dlg.setVisible(false);

				// Close the application
				System.exit(0);
			}
			// ---

			// ---
		}
	}
}
