package Util;

import javax.swing.JOptionPane;

/**
 * The program's message and confirm dialogs, those of JOptionPane.
 */
public class CL_OptionPane extends JOptionPane {
	/**
	 * Its static dialogs are those of JOptionPane; this class adds none.
	 */
	private static final long serialVersionUID = 2184411580375612281L;
}
