package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * 
 * <p>
 * Title: CL_Registry
 * </p>
 * 
 * <p>
 * Description: Deal with the registry keys
 * </p>
 */
public class CL_Registry implements CL_Constants {
	/**
	 * Inserte keys if not present
	 */
	public static void insertKEYS() {
		// ---
		GregorianCalendar calendar = new GregorianCalendar();
		// ---

		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// --- Verify keys for first time of use
		if (p.get("CCKEY", "").equals("")) {
			// CCKEY and CCYEARKEY hold the day of year and year of first use; existing values are
			// never overwritten.
			p.put("CCKEY", "" + calendar.get(Calendar.DAY_OF_YEAR));
		}

		if (p.get("CCYEARKEY", "").equals("")) {
			p.put("CCYEARKEY", "" + calendar.get(Calendar.YEAR));
		}
		// ---
	}

	/**
	 * Verify trial keys
	 * 
	 * @return Number of trial days remaining:<br>
	 *         Positive number = trial remaining<br>
	 *         0 = user must register immediatly
	 */
	public static int verifyKEYS() {
		// --- Check date
		GregorianCalendar calendar = new GregorianCalendar();
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
		// ---

		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// Trial already blocked
		if (p.get("CCOKKEY", "").equals("BLOCK")) {
			// Once CCOKKEY is BLOCK, the dates are not read again.
			return 0;
		}
		// ---

		if ((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("CCYEARKEY", ""))) && (30 - NowDay + Integer.parseInt(p.get("CCKEY", "")) > 0)) {
			// Same year: 30 - today + first day, e.g. first day 100, today 110 gives 20.
			return 30 - NowDay + Integer.parseInt(p.get("CCKEY", ""));
		} else if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("CCYEARKEY", ""))
				&& (30 - (NowDay + 365) + Integer.parseInt(p.get("CCKEY", "")) > 0)) {
			// Later year: today is shifted by 365, e.g. first day 350, today day 5 gives 30 - 370
			// + 350 = 10.
			return 30 - (NowDay + 365) + Integer.parseInt(p.get("CCKEY", ""));
		} else {
			// No more tries, block the trial
			p.put("CCOKKEY", "BLOCK");

			// Writing BLOCK makes the expiry permanent for later calls.
			return 0;
		}
	}

	/**
	 * Verify if the user is not in the pirates database
	 * 
	 * @return true, the user is in pirates database
	 */
	public static boolean verifyPirate() {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// Pirate already blocked
		if (p.get("CCPIRATEKEY", "").equals("BLOCK")) {
			return true;
		}
		// ---

		return false;
	}

	/**
	 * Reset the pirate key
	 */
	public static void resetPirate() {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// --- Unblock
		p.put("CCPIRATEKEY", "OK");
		// ---
	}

	/**
	 * Block all keys
	 */
	public static void block() {
		// --- Get preferences (Registry)
		Preferences p = Preferences.userRoot();
		// ---

		// --- Block
		p.put("CCOKKEY", "BLOCK");
		// Both keys are set, so verifyKEYS and verifyPirate both report blocked; resetPirate
		// restores only CCPIRATEKEY.
		p.put("CCPIRATEKEY", "BLOCK");
		// ---
	}
}
