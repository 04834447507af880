package Util;

import Application.CL_Application;

/**
 * Paths of the install folder.
 */
public class CL_Path {

	/**
	 * The install folder given as the program's argument, with its trailing separator; every data
	 * path is built on it.
	 */
	public static String getDefault() {
		// Read on each call, so it follows any change to DEFAULT_JAR.
		return CL_Application.DEFAULT_JAR;
	}
}
