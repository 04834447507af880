package Support;

import java.awt.Canvas;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The user's clicks on the program's tray icon, given to the listeners that the program put on it.
 */
public class Tray {

	public static TrayIcon icon() {
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		// Null unless exactly one icon is shown, so a second start needs the first icon removed.
		return icons.length == 1 ? icons[0] : null;
	}

	public static void doubleClick() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A press with a click count of 2 stands for the double-click; the listeners are
			// called directly on the event thread.
			MouseEvent e = new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 1260, 950, 2, false, MouseEvent.BUTTON1);
			for (MouseListener l : icon().getMouseListeners()) l.mousePressed(e);
		});
	}

	/** Drags with the left button on the screen, once the frozen screen is up */
	public static void drag(int _x1, int _y1, int _x2, int _y2) throws Exception {
		// Leaves time for the frozen screen to show before the press.
		Thread.sleep(500);
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoDelay(50);
		robot.mouseMove(_x1, _y1);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove((_x1 + _x2) / 2, (_y1 + _y2) / 2);
		robot.mouseMove(_x2, _y2);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Opens the popup menu with the right button and clicks the item that shows this text */
	public static void menu(String _sText) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The right button's release opens the program's popup menu.
			MouseEvent e = new MouseEvent(new Canvas(), MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1260, 950, 1, false, MouseEvent.BUTTON3);
			for (MouseListener l : icon().getMouseListeners()) l.mouseReleased(e);
		});
		AbstractButton item = null;
		// Polls up to 100 times, 50 ms apart, about 5 seconds for the popup to appear.
		for (int i = 0; i < 100 && item == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && item == null) item = Dialogs.button(w, _sText);
			}
			if (item == null) Thread.sleep(50);
		}
		if (item == null) throw new AssertionError("no menu item " + _sText);
		Dialogs.click(item);
	}
}
