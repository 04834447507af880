package Bean;

/**
*	Bean d'un utilisateur de la liste des pirates.
*/
public class CL_BeanPirate {

	/**
	 * The user as stored in the list; null until set.
	 */
	private String m_sUser = null;

	public String getUser() {
		return m_sUser;
	}

	public void setUser(String _sUser) {
		m_sUser = _sUser;
	}
}
