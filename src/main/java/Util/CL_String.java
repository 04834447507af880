/*
 * Two static string trimmers. maxDigits cuts a decimal number string to a set count of fraction
 * digits without rounding and accepts a comma or a dot as the separator. maxLetters cuts any
 * string to a maximum length.
 */
package Util;

//****************************************************************************************************************
public class CL_String {
	//*************************************************************************************************************
	public static String maxDigits(String _strValue, int _intDigits) {
		// String combien de chiffre après la virgule dans un nombre
		if (_strValue.equals("")) {
			// An empty input gives "0". A null input throws a NullPointerException at equals.
			return "0";
		} else {
			//---------------------------------------------------------------------------------------------------
			_strValue = _strValue.replace(",", ".");
			//---------------------------------------------------------------------------------------------------
			if (_strValue.contains(".")) {
				if (_intDigits == 0) {
					// Zero digits drops the dot and every fraction digit without rounding, so
					// "3.99" becomes "3".
					return _strValue.substring(0, _strValue.indexOf("."));
				}
				//-----------------------------------------------------------------------------------------------
				if (_strValue.startsWith("0", _strValue.indexOf(".") + 1)) {
					// A lone fraction digit of 0 is dropped along with the dot whatever _intDigits
					// is, so "5,0" becomes "5". "5.05" goes on to the length check.
					if (_strValue.length() == _strValue.indexOf(".") + 2) {
						return _strValue.substring(0, _strValue.indexOf("."));
					}
				}
				//-----------------------------------------------------------------------------------------------
				if (_strValue.substring(_strValue.indexOf("."), _strValue.length()).length() > _intDigits) {
					// The tail length counts the dot, so the cut keeps the dot and the digits asked
					// for: with two digits "3.14159" becomes "3.14".
					return _strValue.substring(0, _strValue.indexOf(".") + _intDigits + 1);
				} else {
					// Already short enough. For example, "3,1" with two digits comes back as
					// "3.1", with the comma turned into a dot.
					return _strValue;
				}
			} else {
				// A whole number is returned untouched, with no dot or fraction added.
				return _strValue;
			}
		}
	}
	//*************************************************************************************************************
	public static String maxLetters(String _strValue, int _intDigits) {
		// Cuts without any marker, so "abcdef" with 3 gives "abc". A negative limit makes
		// substring throw.
		if (_strValue.length() > _intDigits) {
			return _strValue.substring(0, _intDigits);
		} else {
			return _strValue;
		}
	}
	//*************************************************************************************************************
}
