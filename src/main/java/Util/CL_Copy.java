package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_Copy {

	/**
	 * Copies a file over the destination.
	 * @return true when the copy is done
	 */
	public static boolean copyFile(File _fIn, File _fOut) {
		try {
			// An existing target is replaced. A missing source or any IOException gives false.
			Files.copy(_fIn.toPath(), _fOut.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
