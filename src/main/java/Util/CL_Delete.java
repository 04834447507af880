package Util;

import java.io.File;

/**
 * Deletion of the files of a folder by their extension, in lower or upper case.
 */
public class CL_Delete {

	/**
	 * True when the folder holds at least one file with this extension.
	 */
	public boolean exists(String _sDir, String _sExt) {
		return list(_sDir, _sExt).length > 0;
	}

	public void deleteFiles(String _sDir, String _sExt) {
		for (File f : list(_sDir, _sExt)) {
			delete(f);
		}
	}

	public static boolean delete(File _f) {
		return _f.delete();
	}

	/**
	 * The files of the folder that end with the extension; none when the folder does not exist.
	 */
	public static File[] list(String _sDir, final String _sExt) {
		// Only the name is lower-cased, so _sExt must be lower case. ".png" matches "A.PNG";
		// ".PNG" matches nothing. Folders whose names end that way match too.
		File[] files = new File(_sDir).listFiles((d, name) -> name.toLowerCase().endsWith(_sExt));
		// listFiles gives null for a missing path or one that is not a folder.
		return files == null ? new File[0] : files;
	}
}
