package IP;

import Constants.CL_Constants;

/**
 * 
 * <p>
 * Title: CL_IPTraces
 * </p>
 * 
 * <p>
 * Description: Traces of the starts, and the expiry of the licences, on the server
 * </p>
 */
public class CL_IPTraces implements CL_Constants {
	/**
	 * Insert a trace of this start
	 */
	public static void insertTrace(String _name, String _licence) {
		CL_IP.call(URL_INSTALLED + "name=" + CL_IP.encode(_name) + "&licence=" + CL_IP.encode(_licence) + "&version=" + VERSION);
	}

	/**
	 * Ask the server if the licence of the user has expired
	 * 
	 * @return true unless the server answers "false"
	 */
	public static boolean isExpired(String _user) {
		// A null answer from an unreachable server counts as expired. Only "false", after
		// trimming, means not expired.
		return !"false".equals(CL_IP.call(URL_EXPIRES + "user=" + CL_IP.encode(_user)));
	}
}
