package Support;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Track;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;

import com.sun.media.parser.video.QuicktimeParser;

/**
 * Test media: JPEG frames written here, and QuickTime movies read back with JMF.
 */
public class Media {

	/** _n JPEG frames of that size, each a different grey, named in order */
	public static Vector<String> jpegs(File _dir, int _n, int _w, int _h) throws Exception {
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < _n; i++) {
			BufferedImage img = new BufferedImage(_w, _h, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			// Greys step by 20, and Color refuses values above 255, so _n is at most 13.
			g.setColor(new Color(i * 20, i * 20, i * 20));
			g.fillRect(0, 0, _w, _h);
			// Six-digit numbers keep the names in frame order when sorted.
			File f = new File(_dir, String.format("image%06d.jpg", i));
			ImageIO.write(img, "jpg", f);
			v.add(f.getPath());
		}
		return v;
	}

	/**
	 * {video frames, audio tracks, video milliseconds} of a QuickTime movie, as JMF's parser reads
	 * them
	 */
	public static int[] quicktime(File _f) throws Exception {
		DataSource ds = Manager.createDataSource(new MediaLocator(_f.toURI().toURL()));
		ds.connect();
		QuicktimeParser p = new QuicktimeParser();
		p.setSource(ds);
		p.open();
		p.start();
		int[] counts = new int[3];
		for (Track t : p.getTracks()) {
			if (t.getFormat() instanceof VideoFormat) {
				// The duration is cut to whole milliseconds.
				counts[2] = (int) (t.getDuration().getSeconds() * 1000);
				Buffer b = new Buffer();
				// Reads until the end of media; discarded buffers are not counted as frames.
				for (t.readFrame(b); !b.isEOM(); t.readFrame(b)) {
					if (!b.isDiscard()) counts[0]++;
				}
			} else if (t.getFormat() instanceof AudioFormat) {
				// Audio tracks are counted, not their samples.
				counts[1]++;
			}
		}
		p.close();
		return counts;
	}
}
