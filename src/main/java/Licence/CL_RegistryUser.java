package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
 * 
 * <p>
 * Title: CL_RegistryUser
 * </p>
 * 
 * <p>
 * Description: Deal with the registry keys
 * </p>
 */
public class CL_RegistryUser implements CL_Constants {
	/**
	 * Insert the registration code in Registry
	 * 
	 * @param _strName
	 *            name
	 * @param _strLicence
	 *            licence
	 */
	public static void insertKEYS(String _strName, String _strLicence) {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		p.put("CCNAMEKEY", _strName);
		// Stored as given; verifyKEYS runs them through controlLicence at each start without a
		// dialog, so an empty name fails on length and a name hitting a blocking path exits the
		// application.
		p.put("CCLICENCEKEY", _strLicence);
	}

	/**
	 * Verify if the user is registered
	 * 
	 * @return true if the stored user and licence are valid
	 */
	public static boolean verifyKEYS() {

		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// --- Verify stored user and licence
		return CL_Licence.controlLicence(null, p.get("CCNAMEKEY", ""), p.get("CCLICENCEKEY", ""));
		// ---
	}

	/**
	 * Return the name of the user registered
	 * 
	 * @return the name of the user registered
	 */
	public static String getName() {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		return p.get("CCNAMEKEY", "");
	}

	/**
	 * Return the licence of the user registered
	 * 
	 * @return the licence of the user registered
	 */
	public static String getLicence() {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		return p.get("CCLICENCEKEY", "");
	}
}
