package Upgrade;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Download of a file from the server.
 */
public class CL_HTTPGetFile {

	/**
	 * Downloads the url into the file
	 * 
	 * @return true when the file is written
	 */
	public static boolean getFile(String _url, String _path) {
		try {
			HttpURLConnection cnx = (HttpURLConnection) new URL(_url).openConnection();
			// A status other than 200 leaves the target file untouched.
			if (cnx.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			try (InputStream in = cnx.getInputStream()) {
				// Replaces an existing file. An error during the copy returns false, and the file
				// may be left partly written.
				Files.copy(in, Paths.get(_path), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
