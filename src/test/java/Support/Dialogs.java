package Support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds what the program shows, and answers its option panes as a user would.
 */
public class Dialogs {

	/**
	 * Waits for an option pane, answers it with _value and gives back "title: message"
	 */
	public static String answer(Object _value) throws Exception {
		// Gives up after 60 seconds, polling every 100 ms.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					final JOptionPane p = (JOptionPane) find((JDialog) w, c -> c instanceof JOptionPane);
					if (p != null) {
						Object m = p.getMessage();
						// A JLabel message gives its text; any other message its string form.
						String text = ((JDialog) w).getTitle() + ": " + (m instanceof JLabel ? ((JLabel) m).getText() : m);
						// Setting the value closes the pane's dialog, as pressing that button
						// would.
						SwingUtilities.invokeAndWait(() -> p.setValue(_value));
						return text;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no option pane shown");
	}

	public static String answer() throws Exception {
		return answer(JOptionPane.OK_OPTION);
	}

	/** Waits for a showing window of this class */
	public static <T extends Window> T window(Class<T> _class) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// The first showing window of that class, in Window.getWindows() order.
				if (w.isShowing() && _class.isInstance(w)) return _class.cast(w);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + _class.getSimpleName() + " shown");
	}

	/**
	 * Depth-first in component order, returning the first match or null; callers rely on that
	 * order to tell fields apart.
	 */
	public static Component find(Container _c, Predicate<Component> _p) {
		for (Component c : _c.getComponents()) {
			if (_p.test(c)) return c;
			if (c instanceof Container) {
				Component f = find((Container) c, _p);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The button or menu item that shows this text */
	public static AbstractButton button(Container _c, String _sText) {
		// Null when no button has exactly this text.
		return (AbstractButton) find(_c, c -> c instanceof AbstractButton && _sText.equals(((AbstractButton) c).getText()));
	}

	/** Clicks it on the event thread without waiting, as a modal dialog may follow */
	public static void click(AbstractButton _b) {
		SwingUtilities.invokeLater(_b::doClick);
	}

	public static void waitFor(java.util.function.BooleanSupplier _cond, long _lMillis) throws InterruptedException {
		// Returns on timeout without failing; callers assert afterwards.
		long end = System.currentTimeMillis() + _lMillis;
		while (!_cond.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
	}
}
