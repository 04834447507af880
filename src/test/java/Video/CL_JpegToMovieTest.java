/*
 * Six 160×120 JPEG frames passed to doIt with 5 come back from Media.quicktime as 6 frames, 0
 * where the recorded MOV with sound gives 1, and 1200 ms, which is 6 frames at 5 a second.
 */
package Video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import Support.Media;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CL_JpegToMovieTest {

	@Test
	public void jpegFramesBecomeAQuickTimeMovie() throws Exception {
		File dir = Files.createTempDirectory("frames").toFile();
		File mov = new File(dir, "out.mov");
		assertTrue(new CL_JpegToMovie().doIt(160, 120, 5, Media.jpegs(dir, 6, 160, 120), mov.getPath()));
		assertArrayEquals(new int[] {6, 0, 1200}, Media.quicktime(mov));
	}
}
