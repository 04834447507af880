/*
 * Presents a language picker: the combo lists the country of each language from CL_Languages and
 * preselects the language stored under the LANG parameter. Save writes the chosen language code
 * back to LANG, sets FIRSTSTART to "false", hides the dialog and starts the application. Closing
 * the window instead ends the program.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class manages start language chosing window<br>
 * 
 * @from ClicCapture
 * 
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;
		
	// Buttons zone
	private CL_Application m_application = null;
	private JButton m_btnSave = null;
	
	// Datas zone
	private JComboBox<String> m_cboLang = null;
		
	/**
	 * Constructor
	 */
  public CL_StartLangDialog(final CL_Application _application)
  {
  	// --- Dialog settings ----------------------------------------------------
    setFont(FONT_ARIAL_PLAIN_12);
    setTitle(CL_Translations.translateByIndex(6001, CL_Application.m_strLang));  // Choose start language
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    
    // Kept so that Save can start the application.
    m_application = _application;
    
  	// --- Design and add controls --------------------------------------------
    final JPanel pnlDatas = new JPanel();
    // One row of two cells with 3-pixel gaps: the label, then the combo.
    pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));
    // --- Languages list -----------------------------------------------------
    m_cboLang = CL_AWT.createCombo120();
    // Combo positions follow this list's order; restoreParameters and updateParameters convert
    // between a position and a language through getIndex and selectByIndex, so both must use the
    // same ordering.
    final ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
    for (int i = 0; i < al.size(); i++)
    {
    	m_cboLang.addItem(al.get(i).getCountry());
    }
    
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(8, CL_Application.m_strLang)));
    pnlDatas.add(m_cboLang);
    
    getContentPane().add(pnlDatas, BorderLayout.CENTER);
    
    // --- Buttons --------------------------------------------------------
    final JPanel pnlButtons = new JPanel();
    pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByIndex(34, CL_Application.m_strLang)));
    
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    
    // --- Dialog opening -----------------------------------------------------
    addWindowListener(new WindowHandler());
    
    // Has to come after the combo is filled, otherwise setSelectedIndex would have no items to
    // select.
    restoreParameters();
    
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // Built hidden; another caller must show it.
    setVisible(false);
  }
  
  /**
   * Window events handler
   * @from ClicCapture
   * 
   */
  class WindowHandler extends WindowAdapter 
	{
    /**
     * Closing the dialog exits the whole program instead of continuing without a saved language.
     */
    @Override
    public void windowClosing(final WindowEvent e) 
    {
      System.exit(0);
    }
  }
  
  /**
   * Restore parameters for this form
   */
  private void restoreParameters()
  {
		// --- Language -----------------------------------------------------------
  	m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getIndex());
  }
  
  /**
   * Update parameters
   */
  private void updateParameters()
  {
  	// --- Language field -----------------------------------------------------
  	CL_Parameters.set("LANG", CL_Languages.selectByIndex(m_cboLang.getSelectedIndex()).getCode());
  	// --- First start --------------------------------------------------------
  	CL_Parameters.set("FIRSTSTART", "false");
  }

  /**
   * ActionPerformed events handler
   */
  @Override
  public void actionPerformed(final ActionEvent e)
  {
  	if (e.getSource() == m_btnSave)
  	{
  		// Parameters are written before start() is called, so LANG and FIRSTSTART already hold
  		// their new values when the application starts.
  		updateParameters();
 			setVisible(false);
 			// Start program
 			m_application.start();
  	}
  }
}
