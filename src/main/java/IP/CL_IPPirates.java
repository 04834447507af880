package IP;

import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Licence.CL_Registry;

import Upgrade.CL_HTTPGetFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * <p>
 * Title: CL_IPPirates
 * </p>
 * 
 * <p>
 * Description: Used to search a user name inside the pirates list downloaded from the server
 * </p>
 */
public class CL_IPPirates implements CL_Constants {
	/**
	 * Force the test with the file on server
	 * 
	 * @param _sText
	 *            User name to test
	 * @return 0 user is OK <br>
	 *         1 file not found on server <br>
	 *         2 user found in the pirates list = a pirate
	 */
	public static int forceTest(String _sText) {
		// --- If file exist, delete it
		if (new File(PATH_PIRATES).exists()) {
			// A list left from an earlier run is removed first, so a failed download can never
			// fall back to an old copy.
			new File(PATH_PIRATES).delete();
		}
		// ---

		// --- Get file from server
		boolean bOK = false;
		int iCount = 0;
		// Up to three download attempts; the loop stops as soon as one succeeds.
		while (!bOK && iCount < 3) {
			bOK = CL_HTTPGetFile.getFile("http://www.vendor.example/pirates/CCPIRATES.XML", PATH_PIRATES);
			iCount++;

			try {
				// The 5-second pause also follows a successful attempt, so every call takes at
				// least 5 seconds, and about 15 plus download time when all three fail.
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
			}
		}
		// ---

		// --- If not found on server, delete file and return 1
		if (!bOK) {
			// Delete file
			if (new File(PATH_PIRATES).exists()) {
				new File(PATH_PIRATES).delete();
			}

			// Result 1 leaves the registry keys unchanged.
			return 1;
		}
		// ---

		// --- Search user, in file, if exist
		ArrayList<CL_BeanPirate> alPirates = CL_Pirates.selectAll();
		for (int i = 0; i < alPirates.size(); i++) {
			// The match is exact and case-sensitive, and the scan continues after a hit, so
			// duplicate entries block and record the user again.
			if (alPirates.get(i).getUser().equals(_sText)) {
				// User not enabled
				bOK = false;
				CL_Registry.block();

				// Insert the IP in database
				CL_IP.insertIP(_sText, "PIRATE");
			}
		}
		// ---

		if (bOK) {
			// User enabled
			CL_Registry.resetPirate();
		} else {
			// User not enabled
			CL_Registry.block();
			return 2;
		}

		return 0;
	}
}
