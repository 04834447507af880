package Util;

/**
 * Coding of the user names of the pirate list: each character is moved on by the key.
 */
public class CL_Crypto {

	/**
	 * Gives back the text coded with the key.
	 */
	public static String decr(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sText.length(); i++) {
			// Each character's code is lowered by the key: key 3 turns 'd' into 'a'. Below zero,
			// the cast wraps to high char values.
			sb.append((char) (_sText.charAt(i) - _iKey));
		}
		return sb.toString();
	}
}
