/*
 * Builds the About dialog: translated labels for the name with version and for the registered
 * user, a read-only wrapping description, a web link and a mail link are stacked in one
 * GridBagLayout column, with an OK button beneath. Texts are looked up by index in the current
 * language. The dialog passes itself as listener when creating the button, and actionPerformed
 * then hides it.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_Path;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* This dialog box table about the application
* Boîte de dialogue de la rubrique A propos
*/
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7821497888177722419L;
	public CL_AboutDialog() {
		// Les composants
		// Le panneau des composants
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(2002, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		JPanel pnl= new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c= new GridBagConstraints();
		// Every row uses column 0 and the next gridy, so items stack vertically; horizontal fill
		// stretches each to the widest one.
		c.fill= GridBagConstraints.HORIZONTAL;
        // Nom du logiciel
		c.ipadx= 15;
		c.ipady= 10;   
        c.gridx= 0;
        c.gridy= 0;
        pnl.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(2000, CL_Application.m_strLang)+" "+VERSION), c);
		// Utilisateur enregistré
        c.ipadx= 15;
		c.ipady= 10;
		c.gridx= 0;
		c.gridy= 1;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(2003, CL_Application.m_strLang)+" "+CL_RegistryUser.getName()), c);
		// Description
		c.ipadx= 15;
		c.ipady= 10;
		c.gridx= 0;
		c.gridy= 2;
		JTextArea txtArea= new JTextArea(CL_Translations.translateByIndex(2001, CL_Application.m_strLang));
		JScrollPane scroll= new JScrollPane(txtArea);
		// The fixed preferred size keeps the description from sizing the dialog; with line wrap
		// on, long text scrolls vertically instead.
		scroll.setPreferredSize(new Dimension(400,100));
		txtArea.setFont(FONT_ARIAL_PLAIN_12);
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll, c);
		// Site web
        c.ipadx= 15;
		c.ipady= 10;   
        c.gridx= 0;
        c.gridy= 3;
        // The label shows the site root but opens the address with the current language code
        // appended.
        pnl.add(new CL_LinkLabel("http://www.vendor.example/",
        		URL_EUROPESOFTWARES+CL_Application.m_strLang), c);
		// Adresse mail
        c.ipadx= 15;
		c.ipady= 10;   
        c.gridx= 0;
        c.gridy= 4;
        pnl.add(new CL_LinkLabel("support@vendor.example",
		"mailto:support@vendor.example"), c);
		getContentPane().add(pnl, "Center");
		// Le bouton OK
		/* Le panneau des boutons */
		JPanel buttonPane= new JPanel();
		JButton button= CL_AWT.createButton120(this, CL_Translations.translateByIndex(2004, CL_Application.m_strLang));
		buttonPane.add(button);
		getContentPane().add(buttonPane, "South");
		// Closing from the title bar disposes the dialog, whereas OK only hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Must follow adding all components, since it sizes the window to their preferred sizes.
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}
}
