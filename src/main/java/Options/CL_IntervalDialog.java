/*
 * Collects a repetition count and a capture interval in seconds, checks both against fixed ranges,
 * and on Save passes them to the controller, hides itself, then resets and shows the timer dialog
 * it owns. The constructor builds everything hidden, so a caller must show the dialog.
 * setRepetitions and setInterval prefill the fields, and the getters parse the current text back.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Time.CL_Timer;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class manages capture options:<br>
 * - Number of repetitions<br>
 * - Interval between captures<br>
 * 
 * @from ClicCapture
 * 
 */
public class CL_IntervalDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = -6972162174265326230L;
	
	/**
	 * Receives the validated values on Save; set once in the constructor.
	 */
	private CL_Controller m_controller = null;
	
	// Buttons area
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	
	// DataZone delcs
	private JTextField m_txtRepetitions = null;								// Number of repetitions
	/**
	 * The text may use a comma as decimal separator; every parse of this field except none
	 * replaces it by a dot first.
	 */
	private JTextField m_txtInterval = null;									// Interval between captures
	
	// Timer
	private CL_Timer m_dlgTimer = null;
	
	/**
	 * Constructor
	 */
  public CL_IntervalDialog(final CL_Controller _controller)
  {
  	// --- Dialog settings ----------------------------------------------------
    setFont(FONT_ARIAL_PLAIN_12);
    setTitle(CL_Translations.translateByIndex(47, CL_Application.m_strLang));  			// Interval
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    
    m_controller = _controller;
    
  	// --- Design and add controls --------------------------------------------
    final JPanel pnlDatas = new JPanel();
    pnlDatas.setLayout(new GridBagLayout());
    // One constraints object is reused for every cell and only gridx/gridy change between adds, so
    // the NONE fill and the 10-pixel padding apply to all cells.
    final GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.ipadx = 10;
    c.ipady = 10;
    
	  c.gridx = 0; c.gridy = 0;
	  // Row 0 holds label, entry field and unit label in columns 0 to 2; row 1 repeats that
	  // pattern for the interval.
	  pnlDatas.add(CL_AWT.createLabel200(CL_Translations.translateByIndex(44, CL_Application.m_strLang) + " (1x-1000x)"), c); // Repetitions
	  c.gridx = 1; c.gridy = 0;
	  pnlDatas.add(m_txtRepetitions = CL_AWT.createDecimal40("0", "0"), c);
	  c.gridx = 2; c.gridy = 0;
	  pnlDatas.add(CL_AWT.createLabel50(CL_Translations.translateByIndex(48, CL_Application.m_strLang)), c); // x
	  c.gridx = 0; c.gridy = 1;
	  pnlDatas.add(CL_AWT.createLabel200(CL_Translations.translateByIndex(45, CL_Application.m_strLang) + " (0.05s-120s)"), c); // Interval
	  c.gridx = 1; c.gridy = 1;
	  // The default text uses a comma, so after the comma-to-dot replacement it parses as 1.0,
	  // which lies inside the accepted range.
	  pnlDatas.add(m_txtInterval = CL_AWT.createDecimal40("0.00", "1,00"), c);
	  c.gridx = 2; c.gridy = 1;
	  pnlDatas.add(CL_AWT.createLabel50("s"), c);
	  c.gridx = 1; c.gridy = 2;
	  getContentPane().add(pnlDatas, BorderLayout.CENTER);
	  
    // --- Buttons --------------------------------------------------------
    final JPanel pnlButtons = new JPanel();
    pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByIndex(34, CL_Application.m_strLang)));
    pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByIndex(46, CL_Application.m_strLang)));
    
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    
    // --- Instanciation of timer dialog --------------------------------------
    m_dlgTimer = new CL_Timer(_controller);
    
    // --- Dialog opening -----------------------------------------------------
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // Built hidden; another caller must call setVisible(true).
    setVisible(false);
  }
  
  /**
   * Controls form before validations on it
   * @return boolean true if all OK
   */
  public boolean controlsOK()
  {
  	// There is no early return, so a bad value in each field is marked red in the same pass.
  	boolean ok = true;
  	
  	// Both fields go back to white first, so a field corrected since the last failed Save loses
  	// its red mark.
  	m_txtRepetitions.setBackground(Color.WHITE);
  	m_txtInterval.setBackground(Color.WHITE);
  	
  	// --- Control repetitions ------------------------------------------------
  	// Empty
  	if (m_txtRepetitions.getText().equals(""))
  	{
  		m_txtRepetitions.setBackground(Color.RED);
  		ok = false;
  	}
  	else
  	{
  		// >1000
  		if (Integer.parseInt(m_txtRepetitions.getText()) > 1000)
  		{
  			// Together with the check below, 0 through 1000 inclusive are accepted: 1000 passes
  			// and 1001 turns red.
  			m_txtRepetitions.setBackground(Color.RED);
  			ok = false;
  		}
  		// < 0
  		if (Integer.parseInt(m_txtRepetitions.getText()) < 0)
  		{
  			m_txtRepetitions.setBackground(Color.RED);
  			ok = false;
  		}
  	}
  	// ------------------------------------------------------------------------
  	
  	// --- Controls interval --------------------------------------------------
  	// Empty
  	if (m_txtInterval.getText().equals(""))
  	{
  		m_txtInterval.setBackground(Color.RED);
  		ok = false;
  	}
  	else
  	{
  		// >120
  		if (Float.parseFloat(m_txtInterval.getText().replace(",", ".")) > 120)
  		{
  			// Accepted range is 0.05 to 120 seconds inclusive; "0,04" becomes 0.04 and fails the
  			// lower check below.
  			m_txtInterval.setBackground(Color.RED);
  			ok = false;
  		}
  		// < .05
  		if (Float.parseFloat(m_txtInterval.getText().replace(",", ".")) < .05f)
  		{
  			m_txtInterval.setBackground(Color.RED);
  			ok = false;
  		}
  	}
  	// ------------------------------------------------------------------------
  	
  	return ok;
  }
  
  /**
   * ActionPerformed events handler
   */
  @Override
  public void actionPerformed(final ActionEvent e)
  {
  	// Validation runs before the controller is touched, so invalid input leaves the controller
  	// values unchanged and keeps the dialog open with red fields.
  	if (e.getSource() == m_btnSave)
  	{
  		// Controls OK
  		final boolean ok = controlsOK();
  		if (ok)
  		{
  			// Set repetitions
  			m_controller.setRepetitions(Integer.parseInt(m_txtRepetitions.getText()));
  			// Set interval
  			m_controller.setInterval(Float.parseFloat(m_txtInterval.getText().replace(",", ".")));
  			
 				// This dialog is hidden before the timer dialog is reset and shown.
 				setVisible(false);
 				
 				// Restart timer from beginning
 				m_dlgTimer.reset();
 				// Display timer
 				m_dlgTimer.setVisible(true);
 			}
  	}
  	else if (e.getSource() == m_btnCancel)
  	{
  		// Cancel only hides; the field text stays as edited and appears again on the next opening.
  		setVisible(false);
  	}
  }
  
  /**
   * Set repetition value
   * @param _r int
   */
  public void setRepetitions(final int _r)
  {
  	// The field receives the plain decimal text of the int, e.g. 25 becomes "25".
  	m_txtRepetitions.setText(_r + "");
  }
  
  /**
   * Get repetitions value 
   * @return int
   */
  public int getRepetitions()
  {
  	// Parses the raw text without validation or comma handling.
  	return Integer.parseInt(m_txtRepetitions.getText());
  }
  
  /**
   * Set interval value
   * @param _i int
   */
  public void setInterval(final int _i)
  {
  	// Takes an int, so the field shows whole seconds, e.g. 5 becomes "5".
  	m_txtInterval.setText(_i + "");
  }
  
  /**
   * Get interval value
   * @return float
   */
  public float getInterval()
  {
  	// Same comma-to-dot conversion as in controlsOK, so "1,50" returns 1.5.
  	return Float.parseFloat(m_txtInterval.getText().replace(",", "."));
  }
  
  /**
   * Get timer
   * @return CL_Timer
   */
  public CL_Timer getTimer()
  {
  	// Returns the one timer created in the constructor, the same instance Save resets and shows.
  	return m_dlgTimer;
  }
}
