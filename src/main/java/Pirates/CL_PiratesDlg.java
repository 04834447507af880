/*
 * Builds a fixed-size, centred dialog that ignores its window close button, showing a translated
 * heading above an image and a read-only translated text. Grid cell (0,0) holds the heading, (0,1)
 * the image and (1,1) the scrolling text. The constructor does not make it visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class displays the anti-piracy notification message
 * 
 * From ClicCapture
 *
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;
		
  public CL_PiratesDlg()
  {
  	// --- Dialog settings ----------------------------------------------------
    setFont(FONT_ARIAL_PLAIN_12);
    setTitle("xxx " + "PIRATE" + " xxx");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    
    // The close button does nothing, so the dialog stays up until code hides or disposes of it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    // --- Design and add controls --------------------------------------------
    // Panel datas
    final JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());
    final GridBagConstraints c = new GridBagConstraints();
    // HORIZONTAL fill stretches each component to the width of its cell.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipadx = 10;
    c.ipady = 10;
    
    // Entête cadre
	  c.gridx = 0; c.gridy = 0;
	  pnl.add(CL_AWT.createLabel(CL_Translations.translateByIndex(16000, CL_Application.m_strLang)), c);
	  // Image + Texte
	  // Image
	  c.gridx = 0; c.gridy = 1;
	  final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				CL_Path.getDefault() + "Images/pirate.gif")));
    // The image label is given a fixed 130x130 preferred size whatever the image dimensions.
    lblImg.setPreferredSize(new Dimension(130, 130));
	  pnl.add(lblImg, c);
	  // Texte
	  c.gridx = 1; c.gridy = 1;
    final JTextArea taa = new JTextArea(CL_Translations.translateByIndex(16001, CL_Application.m_strLang));
    // ARABE cas
    if (CL_Application.m_strLang.equals("ARA"))
    {
    	// Only for the language code "ARA" is the text laid out right to left.
    	taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    taa.setFont(FONT_ARIAL_PLAIN_12);
    taa.setEditable(false);
    // Long lines wrap at the area width, and the 500x100 scroll pane supplies vertical scrolling
    // for longer text.
    taa.setLineWrap(true);
    final JScrollPane scroll = new JScrollPane(taa);
    scroll.setPreferredSize(new Dimension(500, 100));
    pnl.add(scroll, c);
    
    // Add panel
    getContentPane().add(pnl);
    
    // --- Dialog opening -----------------------------------------------------
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
  }
  
}
