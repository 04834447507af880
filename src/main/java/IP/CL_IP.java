package IP;

import Constants.CL_Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 
 * <p>
 * Title: CL_IP
 * </p>
 * 
 * <p>
 * Description: Tells the server which user and code were seen; the server keeps the caller's IP
 * </p>
 */
public class CL_IP implements CL_Constants {
	/**
	 * Insert the IP of the user with his registration code, or "PIRATE"
	 */
	public static void insertIP(String _user, String _code) {
		// Both values are URL-encoded so that "&" or "=" in them cannot split the query.
		call(URL_INSTALLED + "user=" + encode(_user) + "&code=" + encode(_code));
	}

	/**
	 * Insert the IP of a shared partner CC
	 */
	public static void insertIP2(String _user) {
		call(URL_INSTALLED + "partner=" + encode(_user));
	}

	static String encode(String _s) {
		return URLEncoder.encode(_s, StandardCharsets.UTF_8);
	}

	/**
	 * Calls the server
	 * 
	 * @return the server's answer, null when it cannot be reached
	 */
	static String call(String _url) {
		try {
			HttpURLConnection cnx = (HttpURLConnection) new URL(_url).openConnection();
			// Any status other than 200 gives null, as an unreachable server does.
			if (cnx.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = cnx.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				// The answer is read as UTF-8 and trimmed, so a trailing newline does not spoil
				// comparisons such as "false".
				return out.toString(StandardCharsets.UTF_8).trim();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
