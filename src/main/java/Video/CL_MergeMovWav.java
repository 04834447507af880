/*
 * Merges a video file and a sound file into a QuickTime file with the Java Media Framework. doIt
 * builds one realized processor for each input from a myProcessorModelIn that asks for raw output.
 * It joins their data outputs with a merging DataSource and feeds that to a second processor
 * described by myProcessorModelOut, whose output a DataSink writes to the destination. The calling
 * thread then blocks in waitForFileDone until myDataSinkListener reports end of stream or a sink
 * error through the done and success fields, which waitFileSync guards. Both models build the
 * shared JPEG video and LINEAR audio formats on first use and accept only tracks that match one of
 * them.
 */
package Video;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.ProcessorModel;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

/**
 * 
 * Merging audio and video files into a MOV file.
 * 
 */
public class CL_MergeMovWav {

    /**
     * Encoding names that isFormatAcceptable uses to build videoFormat and audioFormat on the
     * first call.
     */
    private String videoEncoding = "JPEG";
    private String audioEncoding = "LINEAR";

    /**
     * Created on first use by either processor model, then shared by both, so input and output
     * tracks are judged against the same two formats.
     */
    private VideoFormat videoFormat = null;
    private AudioFormat audioFormat = null;

    /**
     * Locks used to wait for the end of the output file and for processor
     * state changes.
     */
    private Object waitFileSync = new Object();
    /**
     * Guards stateTransitionOK. myControllerListener notifies on it and waitForState waits on it.
     */
    private Object waitSync = new Object();

    /**
     * Outcome of writing the file. myDataSinkListener sets it, and waitForFileDone and doIt return
     * it.
     */
    private boolean success = true;
    /**
     * Cleared by a ResourceUnavailableEvent, which ends the wait in waitForState with false.
     */
    private boolean stateTransitionOK = true;
    /**
     * Loop condition of waitForFileDone. Both sink events set it, so the wait ends on success and
     * on error alike.
     */
    private boolean done = false;

    /**
     * Listener to respond to file creation related events.
     */
    class myDataSinkListener implements DataSinkListener {

        public void dataSinkUpdate(DataSinkEvent evt) {

            // End of stream means the sink has finished writing the output file.
            if (evt instanceof EndOfStreamEvent) {
                synchronized (waitFileSync) {
                    done = true;
                    success = true;
                    // done changes under the same lock that the waiter holds while it checks done,
                    // so this notifyAll cannot come between that check and the wait.
                    waitFileSync.notifyAll();
                }
            } else if (evt instanceof DataSinkErrorEvent) {
                synchronized (waitFileSync) {
                    done = true;
                    // With success false, doIt returns false after its normal cleanup, even though
                    // no exception was thrown.
                    success = false;
                    waitFileSync.notifyAll();
                }
            }

        }

    }

    /**
     * Listener to respond to processor related events.
     */
    class myControllerListener implements ControllerListener {

        public void controllerUpdate(ControllerEvent evt) {

            // Any of these three completion events counts as a successful state step; waitForState
            // then checks the processor's real state against its target.
            if ((evt instanceof ConfigureCompleteEvent)
                    || (evt instanceof RealizeCompleteEvent)
                    || (evt instanceof PrefetchCompleteEvent)) {
                synchronized (waitSync) {
                    stateTransitionOK = true;
                    waitSync.notifyAll();
                }
            } else if (evt instanceof ResourceUnavailableEvent) {
                synchronized (waitSync) {
                    // false makes the loop in waitForState stop and return false, even if the
                    // target state was never reached.
                    stateTransitionOK = false;
                    waitSync.notifyAll();
                }
            } else if (evt instanceof EndOfMediaEvent) {
                // At end of media the processor that sent the event stops and closes itself. doIt
                // attaches this listener only to the output processor.
                evt.getSourceController().stop();
                evt.getSourceController().close();

            }

        }

    }

    /**
     * ProcessorModel for each of the input MediaLocators The methods in the
     * interface specify the data descriptions for the input DataSources
     */
    class myProcessorModelIn extends ProcessorModel {

        MediaLocator inputLocator = null;

        public myProcessorModelIn(MediaLocator inputLocator) {
            this.inputLocator = inputLocator;
        }

        public ContentDescriptor getContentDescriptor() {
            // RAW output makes each input processor offer its tracks through getDataOutput as a
            // DataSource, which doIt then passes to the merger.
            return new ContentDescriptor(ContentDescriptor.RAW);
        }

        public Format getOutputTrackFormat(int i) {
            return null;
        }

        public int getTrackCount(int i) {
            // Returns the count it is given, so the model sets no track count of its own.
            return i;
        }

        public MediaLocator getInputLocator() {
            return inputLocator;
        }

        public DataSource getInputDataSource() {
            // No DataSource is given; the input comes from inputLocator instead.
            return null;
        }

        public boolean isFormatAcceptable(int trackNo, Format outputFormat) {

            if (videoFormat == null) {
                videoFormat = new VideoFormat(videoEncoding);
            }
            if (audioFormat == null) {
                audioFormat = new AudioFormat(audioEncoding);
            }

            // A track is accepted when its format matches JPEG video or LINEAR audio, whatever its
            // track number.
            if (outputFormat.matches(videoFormat)
                    || outputFormat.matches(audioFormat)) {
                return true;
            } else {
                return false;
            }

        }

    }

    /**
     * ProcessorModel associated with the output DataSource. Model to produce
     * the MOV file.
     */
    class myProcessorModelOut extends ProcessorModel {

        DataSource inputDataSource = null;

        public myProcessorModelOut(DataSource inputDataSource) {
            this.inputDataSource = inputDataSource;
        }

        public ContentDescriptor getContentDescriptor() {
            // The QuickTime file type makes the output processor produce the MOV container that
            // the DataSink writes.
            return new FileTypeDescriptor(FileTypeDescriptor.QUICKTIME);
        }

        public Format getOutputTrackFormat(int i) {
            return null;
        }

        public int getTrackCount(int i) {
            return i;
        }

        public DataSource getInputDataSource() {
            // The merged DataSource built in doIt is the input here, and getInputLocator gives
            // null.
            return inputDataSource;
        }

        public MediaLocator getInputLocator() {
            return null;
        }

        public boolean isFormatAcceptable(int trackNo, Format outputFormat) {

            if (videoFormat == null) {
                videoFormat = new VideoFormat(videoEncoding);
            }
            if (audioFormat == null) {
                audioFormat = new AudioFormat(audioEncoding);
            }
            if (outputFormat.matches(videoFormat)
                    || outputFormat.matches(audioFormat)) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Turns a path or URL string into a MediaLocator. A string with a colon after its first
     * character is used as it is. A path that starts with the separator gets a file: prefix, and
     * anything else is resolved against the user.dir system property. doIt passes only strings
     * that start with file:, so the first branch is the one taken there.
     */
    public MediaLocator createMediaLocator(String url) {

        MediaLocator ml = null;

        if (url.indexOf(":") > 0 && (ml = new MediaLocator(url)) != null) {
            return ml;
        }

        if (url.startsWith(File.separator)) {
            if ((ml = new MediaLocator("file:" + url)) != null) {
                return ml;
            }
        } else {
            // A relative path example on a system using /: with user.dir /work and url a.mov, the
            // locator is file:/work/a.mov.
            String file = "file:" + System.getProperty("user.dir")
                    + File.separator + url;
            if ((ml = new MediaLocator(file)) != null) {
                return ml;
            }
        }
        return ml;
    }

    public CL_MergeMovWav() {
    }

    /**
     * Runs the whole merge on the calling thread and returns the sink outcome, or false if any
     * step throws. file: is put in front of each argument, so they are expected as plain paths; a
     * path that already holds a scheme ends up with two. Both the normal path and the exception
     * path release every processor, DataSource, merger and sink created so far.
     */
    public boolean doIt(String _videoFile, String _soundFile, String _destFile) {
        
    	DataSource merger = null;
        DataSource outputDataSource = null;
        Processor outputProcessor = null;
        ProcessorModel outputProcessorModel = null;
        MediaLocator outputLocator = null;
        DataSink outputDataSink = null;

        DataSource inputDataSources[] = null;
        Processor inputProcessors[] = null;
        ProcessorModel inputsProcessorsModels[] = null;
        MediaLocator inputsLocators[] = null;

        // Index 0 is the video and index 1 the sound. The arrays below are sized from this list,
        // so they each hold two entries.
        Vector<String> sourcesURLs = new Vector<String>();
        
        sourcesURLs.addElement("file:" + _videoFile);
        sourcesURLs.addElement("file:" + _soundFile);
        
        String outputFile = "file:" + _destFile;

        inputProcessors = new Processor[sourcesURLs.size()];
        inputDataSources = new DataSource[sourcesURLs.size()];
        inputsLocators = new MediaLocator[sourcesURLs.size()];
        inputsProcessorsModels = new myProcessorModelIn[sourcesURLs.size()];

        try {

            // Setup the input processors and locators
            for (int i = 0; i < sourcesURLs.size(); ++i) {

                System.err.println("Create Processor ... " + i);

                inputsLocators[i] = createMediaLocator(sourcesURLs.elementAt(i));

                inputsProcessorsModels[i] = new myProcessorModelIn(
                        inputsLocators[i]);

                // createRealizedProcessor blocks until the processor is realized, which
                // getDataOutput on the next line needs. A failure throws straight into the catch
                // block.
                inputProcessors[i] = Manager.createRealizedProcessor(inputsProcessorsModels[i]);

                inputDataSources[i] = inputProcessors[i].getDataOutput();
                // Each input processor starts as soon as its output is taken, before the merger is
                // built.
                inputProcessors[i].start();

            }

            // Merging all the data streams
            System.err.println("Create Merger ...");
            // Combines the two raw outputs into one DataSource that carries the tracks of both
            // inputs.
            merger = Manager.createMergingDataSource(inputDataSources);
            // The merger is connected and started before the output processor is created on it.
            merger.connect();
            merger.start();

            // Setup the final processor
            outputProcessorModel = new myProcessorModelOut(merger);

            outputProcessor = Manager
                    .createRealizedProcessor(outputProcessorModel);

            outputDataSource = outputProcessor.getDataOutput();

            outputLocator = createMediaLocator(outputFile);

            // Binds the output processor's data to the file: locator built from _destFile.
            outputDataSink = Manager.createDataSink(outputDataSource,
                    outputLocator);

            // Open the DataSink and attach the listeners.
            outputDataSink.open();
            // The listeners are attached after open but before anything starts, so the events that
            // end waitForFileDone cannot come before a listener is in place.
            outputDataSink.addDataSinkListener(new myDataSinkListener());
            outputProcessor.addControllerListener(new myControllerListener());

            // Do the Actual Merging ...
            System.err.println("Start Merging ...");
            // The sink starts first, so it is already running when the processor begins to produce
            // data.
            outputDataSink.start();
            outputProcessor.start();
            // A DataSinkErrorEvent makes the merge fail once the resources are released.
            waitForFileDone();

            System.err.println("Merging done ...");
            // A fixed one-second pause after the sink reports done, before anything is torn down.
            Thread.sleep(1000);
            
            // Clean up the resources.
            
            if (outputProcessor != null) {
                // Teardown runs from the output side back to the inputs: processor, sink, output
                // DataSource, merger, then the input processors and their DataSources.
                outputProcessor.stop();
                outputProcessor.close();
                outputProcessor = null;
            }
            
            if (outputDataSink != null) {
                try {
                    // A failing stop is only printed, so close and the rest of the teardown still
                    // run.
                    outputDataSink.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputDataSink.close();
                outputDataSink = null;
            }
            
            if (outputDataSource != null) {
                try {
                    outputDataSource.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputDataSource.disconnect();
                outputDataSource = null;
            }
            
            if (outputProcessorModel != null) {
                outputProcessorModel = null;
            }
            
            if (outputLocator != null) {
                outputLocator = null;
            }
            
            if (merger != null) {
                try {
                    merger.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                merger.disconnect();
                merger = null;
            }
            
            for (int k = 0; k < inputProcessors.length; k++) {
                if (inputProcessors[k] != null) {
                    inputProcessors[k].stop();
                    inputProcessors[k].close();
                    inputProcessors[k] = null;
                }
            }
            
            for (int k = 0; k < inputDataSources.length; k++) {
                if (inputDataSources[k] != null) {
                    try {
                        inputDataSources[k].stop();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    inputDataSources[k].disconnect();
                    inputDataSources[k] = null;
                }
            }
            
            for (int k = 0; k < inputsProcessorsModels.length; k++) {
                if (inputsProcessorsModels[k] != null) {
                    inputsProcessorsModels[k] = null;
                }
            }
            
            for (int k = 0; k < inputsLocators.length; k++) {
                if (inputsLocators[k] != null) {
                    inputsLocators[k] = null;
                }
            }
            
            sourcesURLs.clear();

            
            // The normal path returns whatever myDataSinkListener last stored.
            return success;
            

        } catch (Exception ex) {
            // Catches any failure while creating, connecting or starting a component. Components
            // not yet created are still null, and the null checks below skip them.
            ex.printStackTrace();

            // Clean up the resources
            if (outputProcessor != null) {
                outputProcessor.stop();
                outputProcessor.close();
                outputProcessor = null;
            }
            
            if (outputDataSink != null) {
                try {
                    outputDataSink.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputDataSink.close();
                outputDataSink = null;
            }
            
            if (outputDataSource != null) {
                outputDataSource.disconnect();
                try {
                    outputDataSource.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputDataSource = null;
            }
            
            if (outputProcessorModel != null) {
                outputProcessorModel = null;
            }
            
            if (outputLocator != null) {
                outputLocator = null;
            }
            
            if (merger != null) {
                merger.disconnect();
                try {
                    merger.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                merger = null;
            }
            
            for (int k = 0; k < inputProcessors.length; k++) {
                if (inputProcessors[k] != null) {
                    inputProcessors[k].stop();
                    inputProcessors[k].close();
                    inputProcessors[k] = null;
                }
            }
            
            for (int k = 0; k < inputDataSources.length; k++) {
                if (inputDataSources[k] != null) {
                    inputDataSources[k].disconnect();
                    try {
                        inputDataSources[k].stop();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    inputDataSources[k] = null;
                }
            }
            
            for (int k = 0; k < inputsProcessorsModels.length; k++) {
                if (inputsProcessorsModels[k] != null) {
                    inputsProcessorsModels[k] = null;
                }
            }

            for (int k = 0; k < inputsLocators.length; k++) {
                if (inputsLocators[k] != null) {
                    inputsLocators[k] = null;
                }
            }
            
            sourcesURLs.clear();

            // The exception path returns false whatever success holds.
            return false;
        }

    }

    /**
     * Blocks the caller on waitFileSync until done is true, then returns success. An interrupt or
     * other exception in wait is printed, and the method returns success as it stands.
     */
    boolean waitForFileDone() {

        synchronized (waitFileSync) {
            try {
                while (!done) {
                    waitFileSync.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Waits until p reaches at least state, or until a ResourceUnavailableEvent clears
     * stateTransitionOK, and returns that flag. Only myControllerListener notifies waitSync, so
     * the wait can end only if p has that listener attached.
     */
    boolean waitForState(Processor p, int state) {
        
    	synchronized (waitSync) {
            try {
                // JMF processor states are increasing integers, so < measures how far the
                // processor still is from the target.
                while (p.getState() < state && stateTransitionOK) {
                    waitSync.wait();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return stateTransitionOK;
    }

}
