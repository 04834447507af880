/*
 * Builds the Swing widgets of the dialogs with the Arial fonts from CL_Constants. Most factories
 * pass the new component through width, which fixes its preferred width but keeps the height the
 * component computes for its own font and text. The labels share the private label helper and the
 * buttons share button. createDecimal40 adds a key filter that drops non-numeric characters as
 * they are typed.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Widget factories of the dialogs: the number is the width in pixels, B bold, BC bold and centred,
 * B24 bold 24 points, BLUE blue text, R the text before the box, L the text on the left.
 */
public class CL_AWT implements CL_Constants {

	/**
	 * Gives the component its width, keeping its own height.
	 */
	private static <T extends JComponent> T width(T _c, int _iWidth) {
		// The font must already be set when this runs, because the preferred height read here
		// depends on it. Once setPreferredSize is called, a later font change no longer alters the
		// height.
		_c.setPreferredSize(new Dimension(_iWidth, _c.getPreferredSize().height));
		return _c;
	}

	private static JLabel label(String _s, java.awt.Font _font) {
		JLabel l = new JLabel(_s);
		l.setFont(_font);
		return l;
	}

	/**
	 * The label that the option panes show.
	 */
	public static JLabel createLabel(String _s) {
		return label(_s, FONT_ARIAL_PLAIN_12);
	}

	public static JLabel createLabelB(String _s) {
		return label(_s, FONT_ARIAL_BOLD_12);
	}

	public static JLabel createLabelBLUE(String _s) {
		// Built on createLabel, so it keeps the plain 12-point font; only the text colour changes.
		JLabel l = createLabel(_s);
		l.setForeground(Color.BLUE);
		return l;
	}

	public static JLabel createLabel50(String _s) {
		return width(createLabel(_s), 50);
	}

	public static JLabel createLabel120(String _s) {
		return width(createLabel(_s), 120);
	}

	public static JLabel createLabel200(String _s) {
		return width(createLabel(_s), 200);
	}

	public static JLabel createLabel300(String _s) {
		return width(createLabel(_s), 300);
	}

	public static JLabel createLabel400(String _s) {
		return width(createLabel(_s), 400);
	}

	public static JLabel createLabel200B24(String _s) {
		return width(label(_s, FONT_ARIAL_BOLD_24), 200);
	}

	public static JLabel createLabel300BC(String _s) {
		// The text is centred inside the fixed 300-pixel width, so a short text sits in the middle
		// of that box.
		JLabel l = width(createLabelB(_s), 300);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		return l;
	}

	public static JButton createButton120(ActionListener _al, String _s) {
		return width(button(_al, _s), 120);
	}

	public static JButton createButton200(ActionListener _al, String _s) {
		return width(button(_al, _s), 200);
	}

	private static JButton button(ActionListener _al, String _s) {
		JButton b = new JButton(_s);
		b.setFont(FONT_ARIAL_PLAIN_12);
		b.addActionListener(_al);
		return b;
	}

	public static JCheckBox createCheckBox400(String _s) {
		JCheckBox c = new JCheckBox(_s);
		c.setFont(FONT_ARIAL_PLAIN_12);
		return width(c, 400);
	}

	/**
	 * Unlike most factories here, it gets no fixed width and keeps its natural size.
	 */
	public static JCheckBox createCheckBoxR(String _s) {
		JCheckBox c = new JCheckBox(_s);
		c.setFont(FONT_ARIAL_PLAIN_12);
		c.setHorizontalTextPosition(SwingConstants.LEFT);
		return c;
	}

	public static JRadioButton createRadio300(String _s, boolean _bSelected) {
		JRadioButton r = new JRadioButton(_s, _bSelected);
		r.setFont(FONT_ARIAL_PLAIN_12);
		return width(r, 300);
	}

	public static JComboBox<String> createCombo120() {
		JComboBox<String> c = new JComboBox<String>();
		c.setFont(FONT_ARIAL_PLAIN_12);
		return width(c, 120);
	}

	public static JTextField createTextField300() {
		JTextField t = new JTextField();
		t.setFont(FONT_ARIAL_PLAIN_12);
		return width(t, 300);
	}

	public static JTextField createTextField300L() {
		JTextField t = createTextField300();
		// JTextField defaults to LEADING alignment; setting LEFT keeps the text on the left even
		// in a right-to-left locale.
		t.setHorizontalAlignment(JTextField.LEFT);
		return t;
	}

	/**
	 * Number field 40 pixels wide holding _sValue: digits only, and a decimal mark ("." or ",")
	 * when the pattern has decimals, as "0.00" has.
	 */
	public static JTextField createDecimal40(final String _sPattern, String _sValue) {
		JTextField t = new JTextField(_sValue);
		t.setFont(FONT_ARIAL_PLAIN_12);
		// Right alignment lines numbers up by their last digit.
		t.setHorizontalAlignment(JTextField.RIGHT);
		t.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				// With the pattern "0.00", a typed '.' or ',' passes. With the pattern "0", both
				// marks are refused, so only whole numbers can be typed.
				boolean mark = (c == '.' || c == ',') && _sPattern.contains(".");
				// ISO control characters, such as backspace, pass through so that editing still
				// works. Consuming the event drops the character before the field inserts it.
				if (!Character.isDigit(c) && !mark && !Character.isISOControl(c)) e.consume();
			}
		});
		return width(t, 40);
	}
}
