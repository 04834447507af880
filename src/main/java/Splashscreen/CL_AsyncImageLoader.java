/*
 * Loads the splash picture on its own thread for a CL_SplashScreen. start() runs run(), which
 * builds the image and blocks on a MediaTracker until decoding ends. It then sizes and centres the
 * frame to the picture, sets the static imageLoaded flag and repaints, so paint can draw it. On a
 * load error it returns with the flag still false, which leaves the frame blank.
 */
package Splashscreen;

import java.awt.MediaTracker;
import java.awt.Toolkit;

public class CL_AsyncImageLoader implements Runnable {
	// name of the image file to load
	String imageFileName = null;
	// thread to load the image
	Thread loaderThread = null;
	// the frame which displays the splash screen (used for MediaTracker transactions)
	CL_SplashScreen parentFrame = null;
	
	public CL_AsyncImageLoader(CL_SplashScreen parent, String fileName) {
		parentFrame = parent;
		imageFileName = fileName;
		loaderThread = new Thread(this);
	}
	
	public void start() {
		loaderThread.start();
	}
	
	public void run() {
		CL_SplashScreen.splashImage = Toolkit.getDefaultToolkit().createImage(imageFileName);
		MediaTracker tracker = new MediaTracker(parentFrame);
	    tracker.addImage(CL_SplashScreen.splashImage, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.exit(1);
		}
	    if (tracker.isErrorID(0)) {
	    	System.err.println("splashloader: error loading image " + imageFileName);
	    	return;
	    }

	    // These sizes are valid only because the tracker wait finished without error; an image
	    // that is not yet loaded reports -1.
	    final int iWidth = CL_SplashScreen.splashImage.getWidth(null);
	    final int iHeight = CL_SplashScreen.splashImage.getHeight(null);
	    parentFrame.positionAtCenter(iWidth, iHeight);

		CL_SplashScreen.imageLoaded = true;
		parentFrame.repaint();
	}
}
