/*
 * Turns a list of JPEG files into a QuickTime movie through JMF. doIt builds a processor on
 * myDataSource, whose single myStream reads one file per pull and ends the media after the last
 * file. The processor is configured, given the QuickTime output and the first format its track
 * offers, then realized. A data sink then writes its output to the file. Any failed wait makes
 * doIt return false, and the sink and processor are closed whatever the outcome.
 */
package Video;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/**
 * 
 * Writing JPEG images into a QuickTime MOV file, one image a frame. The processor and file
 * listeners, and the waits on them, are those of CL_MergeMovWav.
 * 
 */
public class CL_JpegToMovie extends CL_MergeMovWav {

    /**
     * Writes the movie
     * 
     * @return true when the file is written
     */
    public boolean doIt(int _width, int _height, float _frameRate, Vector<String> _jpgFiles, String _outputPath) {

        // Declared outside the try so the finally block can close whichever of the two was created
        // before a failure.
        Processor p = null;
        DataSink dsink = null;

        try {
            // An older file of that name would keep its end behind the new movie.
            new File(_outputPath).delete();

            // The listener is added before configure, so the state changes that configure triggers
            // can reach it.
            p = Manager.createProcessor(new myDataSource(_width, _height, _frameRate, _jpgFiles));
            p.addControllerListener(new myControllerListener());

            // configure runs asynchronously in JMF, so the code blocks here until the Configured
            // state is reported or the wait fails.
            p.configure();
            if (!waitForState(p, Processor.Configured)) {
                return false;
            }

            // The output content type must be set while the processor is Configured, before
            // realize.
            p.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));

            // The JPEG images go into the movie as they are.
            TrackControl tcs[] = p.getTrackControls();
            // There is only one track, because myDataSource has one stream. Its first supported
            // format is used, and having none ends the write with false.
            Format f[] = tcs[0].getSupportedFormats();
            if (f == null || f.length <= 0) {
                return false;
            }
            tcs[0].setFormat(f[0]);

            // realize is also asynchronous; getDataOutput below needs a Realized processor.
            p.realize();
            if (!waitForState(p, Processor.Realized)) {
                return false;
            }

            dsink = Manager.createDataSink(p.getDataOutput(), new MediaLocator(new File(_outputPath).toURI().toURL()));
            dsink.addDataSinkListener(new myDataSinkListener());
            dsink.open();

            // The processor starts pulling images and the sink starts writing them; the result is
            // whatever waitForFileDone returns.
            p.start();
            dsink.start();

            return waitForFileDone();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (dsink != null) {
                dsink.close();
            }
            if (p != null) {
                p.close();
            }
        }
    }

    /**
     * DataSource giving the JPEG images one after the other.
     */
    class myDataSource extends PullBufferDataSource {

        /**
         * There is only one stream, which is why doIt sets the format of track 0 alone.
         */
        myStream streams[] = new myStream[1];

        myDataSource(int _width, int _height, float _frameRate, Vector<String> _jpgFiles) {
            streams[0] = new myStream(_width, _height, _frameRate, _jpgFiles);
        }

        public void setLocator(MediaLocator source) {
        }

        public MediaLocator getLocator() {
            return null;
        }

        public String getContentType() {
            return ContentDescriptor.RAW;
        }

        public void connect() {
        }

        public void disconnect() {
        }

        public void start() {
        }

        public void stop() {
        }

        public PullBufferStream[] getStreams() {
            return streams;
        }

        public Time getDuration() {
            return DURATION_UNKNOWN;
        }

        public Object[] getControls() {
            return new Object[0];
        }

        public Object getControl(String type) {
            return null;
        }
    }

    /**
     * Stream of the JPEG images, one buffer an image.
     */
    class myStream implements PullBufferStream {

        Vector<String> images;
        VideoFormat format;
        /**
         * Index of the next file to read. It only increases, so each file enters the movie once,
         * in Vector order.
         */
        int nextImage = 0;
        boolean ended = false;

        myStream(int _width, int _height, float _frameRate, Vector<String> _jpgFiles) {
            images = _jpgFiles;
            // The maximum data length is left unspecified because each JPEG has its own byte size.
            format = new VideoFormat(VideoFormat.JPEG, new Dimension(_width, _height),
                    Format.NOT_SPECIFIED, Format.byteArray, _frameRate);
        }

        public boolean willReadBlock() {
            return false;
        }

        public void read(Buffer buf) throws IOException {

            // The end of the images is the end of the media.
            if (nextImage >= images.size()) {
                // An empty buffer flagged as end-of-media stops the processor; with an empty list,
                // the movie gets no frame.
                buf.setEOM(true);
                buf.setOffset(0);
                buf.setLength(0);
                ended = true;
                return;
            }

            // The file's bytes are passed unchanged, so each file must be a JPEG of the declared
            // width and height.
            byte data[] = Files.readAllBytes(new File(images.elementAt(nextImage++)).toPath());
            buf.setData(data);
            buf.setOffset(0);
            buf.setLength(data.length);
            buf.setFormat(format);
            // Every frame is marked as a key frame, since each JPEG is a complete image that
            // depends on no other frame.
            buf.setFlags(buf.getFlags() | Buffer.FLAG_KEY_FRAME);
        }

        public Format getFormat() {
            return format;
        }

        public ContentDescriptor getContentDescriptor() {
            return new ContentDescriptor(ContentDescriptor.RAW);
        }

        public long getContentLength() {
            return 0;
        }

        public boolean endOfStream() {
            // True only after read has delivered the end-of-media buffer.
            return ended;
        }

        public Object[] getControls() {
            return new Object[0];
        }

        public Object getControl(String type) {
            return null;
        }
    }
}
