/*
 * Holds one language as read from the XML file: its index, encoding, code and country, each stored
 * and returned as given, with no checks.
 */
package Bean;

/**
*	Bean d'un langage lu depuis le fichier XML.
*/
public class CL_BeanLanguage {

	/**
	 * Stays 0 until setIndex is called; the three string fields stay null until they are set.
	 */
	private int m_iIndex = 0;

	private String m_sEncoding = null;

	private String m_sCode = null;

	private String m_sCountry = null;

	public int getIndex() {
		return m_iIndex;
	}

	public void setIndex(int _iIndex) {
		m_iIndex = _iIndex;
	}

	public String getEncoding() {
		return m_sEncoding;
	}

	public void setEncoding(String _sEncoding) {
		m_sEncoding = _sEncoding;
	}

	public String getCode() {
		return m_sCode;
	}

	public void setCode(String _sCode) {
		m_sCode = _sCode;
	}

	public String getCountry() {
		return m_sCountry;
	}

	public void setCountry(String _sCountry) {
		m_sCountry = _sCountry;
	}
}
