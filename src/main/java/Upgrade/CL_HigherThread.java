/*
 * Background update check that starts itself on construction, after deleting the file at
 * PATH_PIRATES if present. run downloads to PATH_UPGRADE and, if the version found is higher than
 * VERSION, asks the user. On yes it opens URL_EUROPESOFTWARES plus the language code in the
 * browser when browsing is supported, then exits. A version that is not higher shows an error
 * message, and a failed download shows nothing.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public class CL_HigherThread extends Thread implements CL_Constants {

	public CL_HigherThread() {
		// Delete old file
		if (new File(PATH_PIRATES).exists())
			new File(PATH_PIRATES).delete();
		
		// Start
		start();
	}
	
	@Override
	public void run() {
		// Get file
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE)) {
			// On test si la version dispo est supérieure à celle en cours
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION)) {
				// Message panel
				@SuppressWarnings("static-access")
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByIndex(536, CL_Application.m_strLang)),
						"ClicCapture " + CL_UpgradeSoftwares.VERSIONUPGRADE,
						JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						try {
							// The exit below happens whether or not the browser could be opened.
							Desktop.getDesktop().browse(new URI(URL_EUROPESOFTWARES + CL_Application.m_strLang));
						} catch (IOException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
					}
					// Exit
					System.exit(0);
				}
			} else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByIndex(540, CL_Application.m_strLang)),
						"ClicCapture",
						JOptionPane.ERROR_MESSAGE);
		}
	}
}
