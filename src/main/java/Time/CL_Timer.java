/*
 * Hidden dialog that shows elapsed time and a counter as "hh:mm:ss - n" in one label, driven
 * entirely by its caller. reset zeroes the count and turns the label red, and start records the
 * current time and turns it blue. inc bumps the counter without redrawing, and refresh renders the
 * time since start together with the current count. stop does a last refresh and turns the label
 * red again. Closing the window only hides it.
 */
package Time;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Classe qui crée la fenêtre du chronomètre (durée écoulée et compteur)
 */

public class CL_Timer extends JDialog implements CL_Constants {
	private static final long serialVersionUID = 1L;
	private CL_Timer m_this = null;
	private JLabel m_lblTime = null;
	private long m_lTime = 0;
	private int m_iCount = 0;

	public CL_Timer(CL_Controller _controller) {
		// Informations
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(6, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		addWindowListener(new WindowHandler());
		// Kept so the inner WindowHandler can reach this dialog.
		m_this = this;
		
		// Panel pour les données
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		
		// header	00:00:00 0
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnlDatas.add(m_lblTime = CL_AWT.createLabel200B24("00:00:00 - 0"), c);
		
		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	public void reset() {
		m_iCount = 0;
		m_lblTime.setText(lTos(0) + " - 0");
		m_lblTime.setForeground(Color.RED);
	}
	
	public void start() {
		m_lTime = (new Date()).getTime();
		m_lblTime.setForeground(Color.BLUE);
	}
	
	public void refresh() {
		// Elapsed milliseconds since the last start() call, shown with the counter as it stands
		// now; inc never touches the label, so the shown count changes only here.
		m_lblTime.setText(lTos((int)((new Date()).getTime() - m_lTime)) + " - " + m_iCount);
	}
	
	public void inc() {
		m_iCount++;
	}
	
	public void stop() {
		refresh();
		m_lblTime.setForeground(Color.RED);
	}

	/**
	 * Splits milliseconds into hours, leftover minutes and leftover seconds; e.g. 3725000 ms gives
	 * h=1, m=62-60=2, s=3725-120-3600=5, shown as "01:02:05". Hours are not capped, so 100 hours
	 * prints "100".
	 */
	private String lTos(long _l) {
		final long h = (_l/1000)/60/60;
		final long m = (_l/1000)/60 - h*60;
		final long s = _l/1000 - m*60 - h*60*60;
		return addZero(h) + ":" + addZero(m) + ":" + addZero(s);
	}
	
	private String addZero(long _l) {
		if (_l < 10)
			return "0" + _l;
		return "" + _l;
	}
	
	/*
	 * Adapter de la fenêtre
	 */
	class WindowHandler extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			m_this.setVisible(false);
		}
	}
}
