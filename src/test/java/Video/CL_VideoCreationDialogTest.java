/*
 * Drives the video dialog through the running application. setUp installs afresh, turns sound on
 * and starts the program once, so all tests share its install folder and controller. A test opens
 * the dialog from the tray, fills the fields on the Swing thread, presses Start, waits for the
 * controller to report work, lets it record, ends it with a tray double-click and reads the
 * closing message. It then checks the output against the JPEG frames and the WAV left in Temp, so
 * frames() and soundSeconds() describe only the latest recording.
 */
package Video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Support.Dialogs;
import Support.Install;
import Support.Media;
import Support.Tray;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.MovieTag;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.image.DefineJPEGImage2;
import com.flagstone.transform.sound.DefineSound;

/**
 * Videos from the tray menu: frames of the screen and the microphone, made into SWF or MOV.
 */
public class CL_VideoCreationDialogTest {

	/**
	 * Polled through getWorking and isShowing to know when recording or area choosing has begun.
	 */
	static CL_Controller controller;

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
		// Set before the program starts, so the recordings include the sound the tests look for.
		CL_Parameters.set("ISSOUND", "true");
		Install.started();
		controller = CL_Application.m_controller;
	}

	/** Create a video... with this rate and file, about 3 s of recording, then the double-click */
	static String record(String _sRate, File _f) throws Exception {
		// The SWF test passes the rate with a comma and the MOV test with a dot, so both
		// separators are used.
		Tray.menu("Create a video...");
		CL_VideoCreationDialog dlg = Dialogs.window(CL_VideoCreationDialog.class);
		JTextField[] fields = fields(dlg);
		// Text is set on the Swing thread and waited for, so both values are in place before Start
		// is clicked.
		SwingUtilities.invokeAndWait(() -> {fields[0].setText(_sRate); fields[1].setText(_f.getPath());});
		Dialogs.click(Dialogs.button(dlg, "Start"));
		// The 3 s of recording are counted only once work has begun, with up to 5 s allowed for it
		// to start.
		Dialogs.waitFor(controller::getWorking, 5000);
		Thread.sleep(3000);
		Tray.doubleClick();
		return Dialogs.answer();
	}

	/** The rate, file name, width and height fields */
	static JTextField[] fields(CL_VideoCreationDialog _dlg) {
		List<JTextField> l = new ArrayList<JTextField>();
		// Adding to the list returns true, so the predicate is false for every component and each
		// text field is collected in the order find meets them: rate, file name, width, height.
		Dialogs.find(_dlg, c -> c instanceof JTextField && !l.add((JTextField) c));
		return l.toArray(new JTextField[0]);
	}

	/**
	 * Sorted by name so that index i lines up with the i-th image in the SWF.
	 */
	static File[] frames() {
		File[] f = Install.file("Temp").listFiles((d, n) -> n.endsWith(".jpg"));
		Arrays.sort(f);
		return f;
	}

	/**
	 * Seconds are frames over frames per second: 48000 frames at 16000 a second give 3.0 s.
	 */
	static double soundSeconds() throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(Install.file("Temp/temp3.wav"))) {
			return in.getFrameLength() / in.getFormat().getFrameRate();
		}
	}

	@Test
	public void swfHasTheFramesInOrderAndTheSound() throws Exception {
		File swf = new File(Install.captures(), "video.swf");
		assertEquals("ClicCapture: The video is created.", record("0,2", swf));
		File[] frames = frames();
		assertTrue(frames.length >= 10);

		Movie movie = new Movie();
		movie.decodeFromFile(swf);
		int shown = 0;
		List<byte[]> images = new ArrayList<byte[]>();
		boolean sound = false;
		float rate = 0;
		// Counts shown frames, collects the embedded JPEG data in order, notes any sound and reads
		// the header frame rate.
		for (MovieTag t : movie.getObjects()) {
			if (t instanceof ShowFrame) shown++;
			if (t instanceof DefineJPEGImage2) images.add(((DefineJPEGImage2) t).getImage());
			if (t instanceof DefineSound) sound = true;
			if (t instanceof MovieHeader) rate = ((MovieHeader) t).getFrameRate();
		}
		// One shown frame per JPEG, each embedded byte for byte as written to Temp.
		assertEquals(frames.length, shown);
		for (int i = 0; i < frames.length; i++) {
			assertArrayEquals(frames[i].getName(), Files.readAllBytes(frames[i].toPath()), images.get(i));
		}
		// With 15 frames over 3.0 s of sound, the header rate must be 5 ±0.1, so the movie lasts
		// as long as the sound.
		assertTrue(sound);
		// The frames span the sound
		assertEquals(frames.length / soundSeconds(), rate, 0.1);
		assertTrue(new File(Install.captures(), "video.html").exists());
	}

	@Test
	public void movHasTheFramesAndTheSound() throws Exception {
		File mov = new File(Install.captures(), "video.mov");
		assertEquals("ClicCapture: The video is created.", record("0.2", mov));
		int[] movie = Media.quicktime(mov);
		// Slot 1 is 1 here, with sound, where the silent MOV test gives 0; slot 2, in ms, must be
		// within 250 ms of the sound.
		assertArrayEquals(new int[] {frames().length, 1}, new int[] {movie[0], movie[1]});
		// The frames span the sound
		assertEquals(soundSeconds() * 1000, movie[2], 250);
	}

	@Test
	public void selectionVideoHasFramesOfTheAreaChosen() throws Exception {
		Tray.menu("Create a video...");
		CL_VideoCreationDialog dlg = Dialogs.window(CL_VideoCreationDialog.class);
		JTextField[] fields = fields(dlg);
		SwingUtilities.invokeAndWait(() -> {fields[0].setText("0.5"); fields[1].setText(new File(Install.captures(), "area.swf").getPath());});
		// Choosing a selection makes Start show an area picker first, waited for through
		// isShowing.
		Dialogs.button(dlg, "Selection (*)").setSelected(true);
		Dialogs.click(Dialogs.button(dlg, "Start"));
		Dialogs.waitFor(controller::isShowing, 5000);
		// The drag spans 202 by 123 pixels, and every frame is expected at 200 by 121.
		Tray.drag(50, 60, 252, 183);
		Dialogs.waitFor(controller::getWorking, 5000);
		Thread.sleep(2000);
		Tray.doubleClick();
		assertEquals("ClicCapture: The video is created.", Dialogs.answer());
		assertTrue(frames().length >= 3);
		for (File f : frames()) {
			BufferedImage img = ImageIO.read(f);
			assertEquals(200 + "x" + 121, img.getWidth() + "x" + img.getHeight());
		}
	}

	@Test
	public void mistakesAreRefused() throws Exception {
		Tray.menu("Create a video...");
		CL_VideoCreationDialog dlg = Dialogs.window(CL_VideoCreationDialog.class);
		JTextField[] fields = fields(dlg);
		SwingUtilities.invokeAndWait(() -> {fields[0].setText(""); fields[1].setText("/no/such/folder/video.swf");});
		// doClick runs the Start handler on this thread, so the colours can be read right after;
		// an empty rate and a path in a missing folder both turn red.
		Dialogs.button(dlg, "Start").doClick();
		assertEquals(Color.RED, fields[0].getBackground());
		assertEquals(Color.RED, fields[1].getBackground());
		assertTrue(!controller.getWorking());
		// A file name with no folder
		SwingUtilities.invokeAndWait(() -> {fields[0].setText("1"); fields[1].setText("video.swf");});
		// The rate 1 is accepted, but a bare file name is still refused.
		Dialogs.button(dlg, "Start").doClick();
		assertEquals(Color.WHITE, fields[0].getBackground());
		assertEquals(Color.RED, fields[1].getBackground());
		assertTrue(!controller.getWorking());

		// A MOV must be 10 pixels wide by 10
		for (File f : frames()) f.delete();
		// Three 205×100 frames replace the recorded ones; 205 does not end in 0, so a MOV is
		// refused.
		Media.jpegs(Install.file("Temp"), 3, 205, 100);
		SwingUtilities.invokeAndWait(() -> {fields[0].setText("1"); fields[1].setText(new File(Install.captures(), "bad.mov").getPath());});
		// The video is built on its own thread so this one stays free to read and answer the
		// message it shows.
		new Thread(dlg::createVideoSuite).start();
		assertEquals("ClicCapture: The width and the height must end with 0.", Dialogs.answer());
		// Closes the dialog, which stayed open through the refusals.
		Dialogs.click(Dialogs.button(dlg, "Cancel"));
	}
}
