package Bean;

/**
*	Bean d'un paramètre (ou d'un état) lu depuis le fichier XML.
*/
public class CL_BeanParameter {

	/**
	 * Name and value stay null until the XML reader sets them.
	 */
	private String m_sName = null;

	private String m_sValue = null;

	public String getName() {
		return m_sName;
	}

	public void setName(String _sName) {
		m_sName = _sName;
	}

	public String getValue() {
		return m_sValue;
	}

	public void setValue(String _sValue) {
		m_sValue = _sValue;
	}
}
