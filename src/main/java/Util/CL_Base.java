package Util;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import java.text.ParseException;
import java.util.Date;

/**
 * The base date of the licence and pirate checks.
 */
public class CL_Base implements CL_Constants {

	/**
	 * The later of today and the BASE parameter's date, so that a clock put back does not give
	 * back days already counted.
	 */
	public static Date getMaxDate() {
		Date now = new Date();
		try {
			// An empty or unreadable BASE falls back to today.
			Date base = DATEFORMATyyyyMMdd.parse(CL_Parameters.get("BASE"));
			// A BASE later than today is returned as it stands.
			return base.after(now) ? base : now;
		} catch (ParseException e) {
			return now;
		}
	}
}
