/*
 * Exercises each capture mode and format from the tray icon, against an install that setUp starts
 * once in English past the trial. Each capture is keyed by the COUNTER parameter read before the
 * double-click. The file cliccapture<counter>.<ext> is then opened with ImageIO to read its format
 * and size. The tests share one controller, one captures folder and the running counter, so
 * settings and files carry over from one test to the next.
 */
package Application.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Options.CL_IntervalDialog;

import Support.Dialogs;
import Support.Install;
import Support.Tray;

import Time.CL_Timer;

import Util.CL_PopupDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Captures from the tray icon: each mode, each format, series, and the deletion of the captures.
 */
public class CL_ControllerTest {

	/**
	 * The running application's controller, read after started() so that it is the one behind the
	 * tray icon.
	 */
	static CL_Controller controller;

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
		Install.started();
		controller = CL_Application.m_controller;
	}

	/** Double-click, and the capture file that it writes: "format widthxheight" */
	static String capture() throws Exception {
		// COUNTER before the capture names the file it will write; for example, 12 gives
		// cliccapture12 with the format's extension.
		int counter = Integer.parseInt(CL_Parameters.get("COUNTER"));
		Tray.doubleClick();
		// getWorking stays true while the capture runs, and described only looks for the file once
		// it drops or the 15 s wait ends.
		Dialogs.waitFor(() -> !controller.getWorking(), 15000);
		return described(counter);
	}

	static String described(int _iCounter) throws Exception {
		// Exactly one file must match; the dot after the number keeps a prefix such as
		// cliccapture1. from also matching cliccapture12.
		File[] f = Install.captures().listFiles((d, n) -> n.startsWith("cliccapture" + _iCounter + "."));
		assertEquals(1, f.length);
		try (ImageInputStream in = ImageIO.createImageInputStream(f[0])) {
			Iterator<ImageReader> it = ImageIO.getImageReaders(in);
			ImageReader r = it.next();
			r.setInput(in);
			// ImageIO names JPEG files "jpeg" and in its own case, so the name is uppercased and
			// JPEG is mapped to JPG to match the menu labels; a 1920 by 1080 PNG gives "PNG
			// 1920x1080".
			return r.getFormatName().toUpperCase().replace("JPEG", "JPG") + " " + r.getWidth(0) + "x" + r.getHeight(0);
		}
	}

	@Test
	public void fullScreenInEachFormatIsNumberedWithCounter() throws Exception {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Tray.menu("Full screen");
		for (String format : new String[] {"BMP", "JPG", "GIF", "PNG"}) {
			Tray.menu(format);
			// A short pause so that the format click, queued with invokeLater, is handled before
			// the double-click.
			Thread.sleep(300);
			assertEquals(format + " " + screen.width + "x" + screen.height, capture());
		}
	}

	@Test
	public void activeWindowIsTheFocusedWindow() throws Exception {
		JFrame frame = new JFrame("target");
		frame.setBounds(200, 200, 300, 200);
		frame.setVisible(true);
		Tray.menu("Active window");
		Thread.sleep(500);
		frame.toFront();
		frame.requestFocus();
		Dialogs.waitFor(frame::isFocused, 5000);
		Insets in = frame.getInsets();
		String c = capture();
		frame.dispose();
		// The capture holds the client area, which is the frame size less its insets; for example,
		// 300x200 with insets of 30 at the top and 8 elsewhere gives 284x162.
		assertTrue(c, c.endsWith(" " + (frame.getWidth() - in.left - in.right) + "x" + (frame.getHeight() - in.top - in.bottom)));
	}

	@Test
	public void selectionAndFrameSaveTheAreaInsideTheBorder() throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(50);
		Tray.menu("Selection");
		Thread.sleep(300);
		int counter = Integer.parseInt(CL_Parameters.get("COUNTER"));
		Tray.doubleClick();
		// In selection mode the double-click first shows the frozen screen, and the drag must wait
		// for it.
		Dialogs.waitFor(controller::isShowing, 5000);
		Tray.drag(100, 100, 311, 262);
		Dialogs.waitFor(() -> Install.captures().list((d, n) -> n.startsWith("cliccapture" + counter + ".")).length > 0, 5000);
		Thread.sleep(500);
		// The drag from (100,100) to (311,262) spans 211x162 pixels, and the saved area is
		// 209x160: one pixel is dropped on each side, which leaves the border out.
		assertTrue(described(counter).endsWith(" 209x160"));

		Tray.menu("Frame");
		Thread.sleep(300);
		Tray.doubleClick();
		Dialogs.waitFor(controller::isShowing, 5000);
		Thread.sleep(500);
		// Two small moves before the click make the frame follow the pointer; the click then saves
		// an area that must measure 640x480 and hides the controller.
		robot.mouseMove(300, 300);
		robot.mouseMove(301, 301);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Dialogs.waitFor(() -> Install.captures().list((d, n) -> n.startsWith("cliccapture" + (counter + 1) + ".")).length > 0, 5000);
		Thread.sleep(500);
		assertFalse(controller.isShowing());
		assertTrue(described(counter + 1).endsWith(" 640x480"));
	}

	@Test
	public void intervalRepeatsTheCaptureUntilStopped() throws Exception {
		Tray.menu("Full screen");
		Tray.menu("Interval...");
		CL_IntervalDialog dlg = Dialogs.window(CL_IntervalDialog.class);
		JTextField repetitions = (JTextField) Dialogs.find(dlg, c -> c instanceof JTextField);
		JTextField interval = (JTextField) Dialogs.find(dlg, c -> c instanceof JTextField && c != repetitions);

		// Mistakes: the field turns red and the dialog stays
		SwingUtilities.invokeAndWait(() -> {repetitions.setText(""); interval.setText("121");});
		Dialogs.button(dlg, "Save").doClick();
		assertEquals(Color.RED, repetitions.getBackground());
		assertEquals(Color.RED, interval.getBackground());
		assertTrue(dlg.isVisible());

		// The interval is written with a decimal comma; three repetitions must then add exactly 3
		// to COUNTER.
		SwingUtilities.invokeAndWait(() -> {repetitions.setText("3"); interval.setText("0,5");});
		Dialogs.button(dlg, "Save").doClick();
		assertFalse(dlg.isVisible());
		int counter = Integer.parseInt(CL_Parameters.get("COUNTER"));
		Tray.doubleClick();
		Dialogs.waitFor(() -> !controller.getWorking(), 10000);
		assertEquals(counter + 3, Integer.parseInt(CL_Parameters.get("COUNTER")));
		CL_Timer timer = dlg.getTimer();
		assertTrue(((JLabel) Dialogs.find(timer, c -> c instanceof JLabel)).getText().endsWith(" - 3"));

		// A series of 100 stopped by a double-click
		dlg.setRepetitions(100);
		Dialogs.button(dlg, "Save").doClick();
		Tray.doubleClick();
		// After 1.2 s the series of 100 is still running; the second double-click stops it.
		Thread.sleep(1200);
		assertTrue(controller.getWorking());
		Tray.doubleClick();
		Dialogs.waitFor(() -> !controller.getWorking(), 3000);
		assertFalse(controller.getWorking());
		// The captures of the stopped series are COUNTER less its start value and the 3 earlier
		// captures; the range 2 to 5 allows for timing around the half-second interval.
		int taken = Integer.parseInt(CL_Parameters.get("COUNTER")) - counter - 3;
		assertTrue("" + taken, taken >= 2 && taken <= 5);
		// Repetitions are saved back to 0 so the series of 100 does not carry into the later
		// tests, which share this controller.
		dlg.setRepetitions(0);
		Dialogs.button(dlg, "Save").doClick();
	}

	@Test
	public void deleteCapturesCountsThenRemovesThem() throws Exception {
		Tray.menu("Full screen");
		Tray.menu("GIF");
		Thread.sleep(300);
		capture();
		Tray.menu("Delete the captures...");
		CL_PopupDialog dlg = Dialogs.window(CL_PopupDialog.class);
		// The count shown in the dialog must equal the number of .gif files in the folder while
		// the dialog is up.
		int gif = Install.captures().listFiles((d, n) -> n.endsWith(".gif")).length;
		assertNotNull(Dialogs.find(dlg, c -> c instanceof JLabel && ((JLabel) c).getText().contains("GIF(" + gif + ")")));
		Dialogs.click(Dialogs.button(dlg, "Yes"));
		Dialogs.waitFor(() -> !dlg.isVisible(), 5000);
		// Yes empties the whole captures folder and sets COUNTER back to "0".
		assertEquals(0, Install.captures().listFiles().length);
		assertEquals("0", CL_Parameters.get("COUNTER"));
	}
}
