/*
 * Assembles a Flash movie in memory with the com.flagstone.transform library and writes it to a
 * file. addFirstImage has to come first, because it adds the MovieHeader, whose frame size is
 * taken from the first image's shape bounds. Each later addImage adds one more image-filled shape
 * and one frame. addSound adds a sound definition and a start command at the current end of the
 * tag list. uid gives a new identifier to every image, shape and sound, so identifiers within one
 * instance do not repeat.
 */
package Video;

import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.Place2;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.datatype.Color;
import com.flagstone.transform.datatype.WebPalette;
import com.flagstone.transform.image.ImageTag;
import com.flagstone.transform.linestyle.LineStyle1;
import com.flagstone.transform.shape.ShapeTag;
import com.flagstone.transform.sound.DefineSound;
import com.flagstone.transform.sound.SoundInfo;
import com.flagstone.transform.sound.StartSound;
import com.flagstone.transform.util.image.ImageFactory;
import com.flagstone.transform.util.image.ImageShape;
import com.flagstone.transform.util.sound.SoundFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

public class CL_SWF {
	//************************************************************************************************************
	private int uid = 1;
	//************************************************************************************************************
	private Movie movie = null;
	//************************************************************************************************************
	public CL_SWF() {
		// Identifiers start at 1 for each new instance.
		uid=1;
		//--------------------------------------------------------------------------------------------------------
		movie = new Movie();
	}
	//************************************************************************************************************
	public void addFirstImage (String _imageFile, float _frameRate) throws IOException, DataFormatException {
		//--------------------------------------------------------------------------------------------------------
		ImageFactory factory = new ImageFactory();
		// A read failure propagates before anything is added to the movie, so a bad file leaves
		// the tag list unchanged.
		factory.read(new File(_imageFile));
		// Uses one identifier for the image and another for its shape below, so the first call
		// takes 1 and 2.
		ImageTag image = factory.defineImage(uid++);
		//--------------------------------------------------------------------------------------------------------
		int xOrigin = -image.getWidth()/2;
		int yOrigin = -image.getHeight()/2;
		// A black outline of width 20 in the library's units is passed to the shape as LineStyle1.
		int w = 20;
		Color c = WebPalette.BLACK.color();
		//--------------------------------------------------------------------------------------------------------
		ShapeTag shape = new ImageShape().defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));
		//--------------------------------------------------------------------------------------------------------
		MovieHeader header = new MovieHeader();
		header.setFrameRate(_frameRate);
		// The frame size comes from this first shape's bounds, and later calls to addImage do not
		// change it.
		header.setFrameSize(shape.getBounds());
		//--------------------------------------------------------------------------------------------------------
		movie.add(header);
		movie.add(image);
        movie.add(shape);
		// Shows the shape on layer 1 at 0,0. ShowFrame then ends the frame, so this call adds
		// exactly one frame.
		movie.add(Place2.show(shape.getIdentifier(), 1, 0, 0));
		movie.add(ShowFrame.getInstance());
	}
	//************************************************************************************************************
	public void addImage (String _imageFile, int _layer) throws IOException, DataFormatException {
		//--------------------------------------------------------------------------------------------------------
		ImageFactory factory = new ImageFactory();
		factory.read(new File(_imageFile));
		ImageTag image = factory.defineImage(uid++);
		//--------------------------------------------------------------------------------------------------------
		movie.add(image);
		//--------------------------------------------------------------------------------------------------------
		int xOrigin = -image.getWidth()/2;
		int yOrigin = -image.getHeight()/2;
		int w = 20;
		Color c = WebPalette.BLACK.color();
		//--------------------------------------------------------------------------------------------------------
		ShapeTag shape = new ImageShape().defineShape(uid++, image, xOrigin, yOrigin, new LineStyle1(w, c));
		//--------------------------------------------------------------------------------------------------------
		movie.add(shape);
		// Places the shape at 0,0 on the layer the caller passes in; the following ShowFrame ends
		// this image's frame.
		movie.add(Place2.show(shape.getIdentifier(), _layer++, 0, 0));
		movie.add(ShowFrame.getInstance());
	}
	//************************************************************************************************************
	public void addSound (String _soundFile) throws IOException, DataFormatException {
		//--------------------------------------------------------------------------------------------------------
        SoundFactory soundFactory = new SoundFactory();
        soundFactory.read(new File(_soundFile));
        DefineSound sound = soundFactory.defineSound(uid++);
        movie.add(sound);
        // START mode with a loop count of 0 and no envelope. The command sits among the tags of
        // the frame being built.
        movie.add(new StartSound(new SoundInfo(sound.getIdentifier(), SoundInfo.Mode.START, 0, null)));
    }
	//************************************************************************************************************
	public void encode(String _f) throws IOException, DataFormatException {
		// Encodes the whole tag list, in the order it was added, to the file at _f.
		movie.encodeToFile(new File(_f));
	}
	//************************************************************************************************************
	public void close() {
		// Empties the tag list but leaves uid as it is. A reused instance keeps numbering from
		// where it stopped and needs addFirstImage again for a new header.
		movie.getObjects().clear();
	}
	//************************************************************************************************************
}
