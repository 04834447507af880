package Upgrade;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Compares the version of the upgrade file with the running one.
 */
public class CL_UpgradeSoftwares {

	/**
	 * The version read in the last upgrade file
	 */
	public static String VERSIONUPGRADE = "";

	/**
	 * True when the version on the first line of the file is higher than _current, number by
	 * number: 2012.10.1 is higher than 2012.7.4.
	 */
	public static boolean versionIsHigher(String _path, String _current) {
		try {
			List<String> lines = Files.readAllLines(Paths.get(_path));
			// VERSIONUPGRADE is set before the comparison, so it keeps the read value even when a
			// part fails to parse.
			VERSIONUPGRADE = lines.isEmpty() ? "" : lines.get(0).trim();
			String[] up = VERSIONUPGRADE.split("\\.");
			String[] cur = _current.split("\\.");
			for (int i = 0; i < Math.max(up.length, cur.length); i++) {
				// Missing parts count as 0, so 2012.7 equals 2012.7.0 and is not higher.
				int u = i < up.length ? Integer.parseInt(up[i]) : 0;
				int c = i < cur.length ? Integer.parseInt(cur[i]) : 0;
				if (u != c) return u > c;
			}
		} catch (IOException | NumberFormatException e) {
		}
		// An equal version, an unreadable file or a part that is not a number all give false.
		return false;
	}
}
