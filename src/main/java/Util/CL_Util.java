package Util;

import java.io.File;

public class CL_Util {

	/**
	 * The lower-case extension of the file name, "" when it has none.
	 */
	public static String getExtension(File _f) {
		String s = _f.getName();
		int i = s.lastIndexOf('.');
		// A leading or final dot gives no extension: ".profile" and "a." give "". "a.b.PNG" gives
		// "png".
		return i > 0 && i < s.length() - 1 ? s.substring(i + 1).toLowerCase() : "";
	}
}
