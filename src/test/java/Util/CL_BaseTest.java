/*
 * CL_Base.getMaxDate is expected to give the later of the current time and the BASE parameter.
 */
package Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;

import Support.Install;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_BaseTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
	}

	@Test
	public void baseDateIsTheLaterOfTodayAndBase() throws Exception {
		CL_Parameters.set("BASE", "20090101");
		long now = System.currentTimeMillis();
		// A past BASE gives now, within a minute.
		assertTrue(Math.abs(CL_Base.getMaxDate().getTime() - now) < 60000);
		CL_Parameters.set("BASE", "20991231");
		// A future BASE comes back as that day's midnight, read as yyyyMMdd.
		assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20991231"), CL_Base.getMaxDate());
		CL_Parameters.set("BASE", "not a date");
		// An unparseable BASE gives nothing past the next minute.
		assertTrue(CL_Base.getMaxDate().before(new Date(now + 60000)));
	}
}
