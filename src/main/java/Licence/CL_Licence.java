package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPTraces;

import Pirates.CL_PiratesDlg;

import Util.CL_Base;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 
 * <p>
 * Title: CL_Licence
 * </p>
 * 
 * <p>
 * Description: Class used to verify licence
 * </p>
 */
public class CL_Licence implements CL_Constants {
	/**
	 * Control the licence
	 * 
	 * @param _licenceDlg
	 *            the licence dialog
	 * @param _user
	 *            the user
	 * @param _code
	 *            the registration code
	 * 
	 * @return true if logged, false if not logged
	 */
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code) {
		// Each part is a running sum over the characters of the user name; int arithmetic wraps
		// silently on very long names.
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;

		// Names of 10 characters or fewer are rejected before the code is even compared.
		if (_user.length() > 10) {
			// Same formula of the registration code generation
			for (int i = 0; i < _user.length(); i++) {
				char c = _user.charAt(i);
				int j = c;
				// Example for one character 'A' (65): part 1 adds 65*9-1 = 584, part 2 adds
				// 65*7+86 = 541, part 3 adds 65*3+44 = 239, part 4 adds 65*6+56 = 446.
				intCodeEntered1 = intCodeEntered1 + j * 9 - 1;
			}

			for (int i = 0; i < _user.length(); i++) {
				char c = _user.charAt(i);
				int j = c;
				intCodeEntered2 = intCodeEntered2 + j * 7 + 86;
			}

			for (int i = 0; i < _user.length(); i++) {
				char c = _user.charAt(i);
				int j = c;
				intCodeEntered3 = intCodeEntered3 + j * 3 + 44;
			}

			for (int i = 0; i < _user.length(); i++) {
				char c = _user.charAt(i);
				int j = c;
				intCodeEntered4 = intCodeEntered4 + j * 6 + 56;
			}

			// The four sums are joined by hyphens, e.g. "584-541-239-446", and compared as text,
			// so extra spaces or leading zeros make the code fail.
			String strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
			// ---

			String strCode = "" + _code;

			// --- Both are equal, it is a valid name
			if (strCode.equals(strCodeEntered)) {
				// Any exception below, such as a name without "-" making substring throw or a
				// non-numeric segment, ends in the catch and takes the blocking path.
				try {
					// --- No partner CC, so he is a pirate
					if (!_user.startsWith("CC")) {
						// A valid code for a name not starting with "CC" records the name, blocks
						// the keys, shows the warning for 30 seconds and exits.
						CL_Parameters.set("TRYS", "true");

						// Insert the IP in database
						CL_IP.insertIP(_user, "PIRATE");
						CL_Registry.block();

						// Close the license dialog
						if (_licenceDlg != null) {
							_licenceDlg.setVisible(false);
						}

						// Show the bad principles warning
						CL_PiratesDlg dlg = new CL_PiratesDlg();
						dlg.setVisible(true);
						dlg.update(dlg.getGraphics());

						// Wait 30 seconds
						try {
							Thread.sleep(30000);
						} catch (InterruptedException e1) {
						}

						// Close the warning dialog
						dlg.setVisible(false);

						// Close the application
						System.exit(0);

						return true;
					}
					// ---

					// --- Shared license between company
					if (_user.substring(2, _user.indexOf("-")).equals("GR") || _user.substring(2, _user.indexOf("-")).equals("EN")
							|| _user.substring(2, _user.indexOf("-")).equals("SI")) {
						// The characters from index 2 up to the first hyphen select GR, EN or SI
						// for this dated path.
						GregorianCalendar calendar = new GregorianCalendar();
						try {
							// The last six characters must parse with DATEFORMATMMyyyy; if they do
							// not, the name is accepted without the expiry check.
							calendar.setTime(DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6)));
						} catch (Exception e) {
							// No date in the user name
							return true;
						}

						// Move the date in the user forward year by year up to the base date
						while (calendar.getTime().before(CL_Base.getMaxDate())) {
							// Example: name date 03/2020 and max date 06/2022 roll to 03/2023; one
							// month back gives 02/2023, not before max date, so insertIP2 runs
							// only when max date falls in the month before the yearly anniversary.
							calendar.add(Calendar.YEAR, 1);
						}

						// Subtract one month
						calendar.add(Calendar.MONTH, -1);

						// Compare with the base date, not the system date
						if (calendar.getTime().before(CL_Base.getMaxDate())) {
							// Insert IP of the shared partner CC
							CL_IP.insertIP2(_user);
						}

						if (CL_IPTraces.isExpired(_user)) {
							// --- Normal verification
							// the user is Expired
							CL_Registry.block();

							return false;
						}

						return true;
					}
					// ---

					if (_user.substring(3, _user.indexOf("-")).startsWith("0")) {
						// A segment from index 3 starting with "0" is read as a number: positive
						// goes to normal verification, zero blocks and exits.
						if (Integer.parseInt(_user.substring(3, _user.indexOf("-"))) > 0) {
							// --- Normal verification
							if (CL_IPTraces.isExpired(_user)) {
								// the user is Expired
								CL_Registry.block();

								return false;
							}

							return true;
						} else {
							CL_Parameters.set("TRYS", "true");

							// Insert the IP in database
							CL_IP.insertIP(_user, "PIRATE");
							CL_Registry.block();

							// Close the license dialog
							if (_licenceDlg != null) {
								_licenceDlg.setVisible(false);
							}

							// Show the bad principles warning
							CL_PiratesDlg dlg = new CL_PiratesDlg();
							dlg.setVisible(true);
							dlg.update(dlg.getGraphics());

							// Wait 30 seconds
							try {
								Thread.sleep(30000);
							} catch (InterruptedException e1) {
							}

							// Close the warning dialog
							dlg.setVisible(false);

							// Close the application
							System.exit(0);

							return true;
						}
					}
					// ---

					if (Integer.parseInt(_user.substring(2, _user.indexOf("-"))) > 0) {
						// --- Normal verification
						if (CL_IPTraces.isExpired(_user)) {
							// the user is Expired
							CL_Registry.block();

							return false;
						}

						return true;
					}
					// ---
					else {
						// A segment from index 2 that parses to zero or less lands here.
						CL_Parameters.set("TRYS", "true");

						// Insert the IP in database
						CL_IP.insertIP(_user, "PIRATE");
						CL_Registry.block();

						// Close the license dialog
						if (_licenceDlg != null) {
							_licenceDlg.setVisible(false);
						}

						// Show the bad principles warning
						CL_PiratesDlg dlg = new CL_PiratesDlg();
						dlg.setVisible(true);
						dlg.update(dlg.getGraphics());

						// Wait 30 seconds
						try {
							Thread.sleep(30000);
						} catch (InterruptedException e1) {
						}

						// Close the warning dialog
						dlg.setVisible(false);

						// Close the application
						System.exit(0);

						return true;
					}
				} catch (Exception e) {
					// Same steps as the blocking paths above: set TRYS, record the name, block,
					// show the warning and exit.
					CL_Parameters.set("TRYS", "true");

					// Insert the IP in database
					CL_IP.insertIP(_user, "PIRATE");
					CL_Registry.block();

					// Close the license dialog
					if (_licenceDlg != null) {
						_licenceDlg.setVisible(false);
					}

					// Show the bad principles warning
					CL_PiratesDlg dlg = new CL_PiratesDlg();
					dlg.setVisible(true);
					dlg.update(dlg.getGraphics());

					// Wait 30 seconds
					try {
						Thread.sleep(30000);
					} catch (InterruptedException e1) {
					}

					// Close the warning dialog
					dlg.setVisible(false);

					// Close the application
					System.exit(0);

					return true;
				}
			} else {
				// A code mismatch returns false without touching the registry.
				return false;
			}
		} else {
			return false;
		}
	}
}
