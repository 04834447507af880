/*
 * A blue label with a hand cursor that, when clicked, passes its address to the desktop: to the
 * mail client for a mailto address, otherwise to the browser.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Label that opens its address, a web page or a mailto, when clicked.
 */
public class CL_LinkLabel extends JLabel implements CL_Constants {
	private static final long serialVersionUID = -3196513960934652876L;

	public CL_LinkLabel(String _sText, final String _sURL) {
		super(_sText);
		setFont(FONT_ARIAL_PLAIN_12);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// The prefix test is case-sensitive. Any failure, such as an unsupported
					// desktop action or a malformed URI, is printed, and the click does nothing
					// else.
					if (_sURL.startsWith("mailto:")) Desktop.getDesktop().mail(new URI(_sURL));
					else Desktop.getDesktop().browse(new URI(_sURL));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
