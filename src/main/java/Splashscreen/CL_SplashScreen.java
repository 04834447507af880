/*
 * Window that shows the splash picture loaded by CL_AsyncImageLoader. The loader's thread stores
 * the image in the static splashImage, calls positionAtCenter with the image's pixel size, sets
 * imageLoaded and repaints. Until that flag is true, paint draws nothing.
 */
package Splashscreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {
	private static final long serialVersionUID = -5734243938589578280L;
	public static Image splashImage = null;
	public static boolean imageLoaded = false;
	
	public CL_SplashScreen() {
		// Crée l'ecran de chargement
		setTitle("ClicCapture");
		final Image imgIcon = Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif");
		this.setIconImage(imgIcon);
		setUndecorated(false);
		setResizable(false);
	}
	
	public void positionAtCenter(int width, int height) {
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		// The spare space is split in half on each side: a 400x300 image on a 1920x1080 screen
		// gets x=760, y=390.
		final int x = (screenSize.width - width) / 2;
		final int y = (screenSize.height - height) / 2;
		setBounds(x, y, width, height);
	}
	
	public void paint(Graphics g) {
		// do not paint until the image is completely loaded
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);
		}
	}

	public void update(Graphics g) {
		// no need to draw any background
		paint(g);
	}
}
