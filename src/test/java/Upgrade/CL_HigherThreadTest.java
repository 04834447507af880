package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;

import Support.Dialogs;
import Support.Install;
import Support.Vendor;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_HigherThreadTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
		// The messages below are compared in English.
		CL_Application.m_strLang = "ENG";
	}

	/**
	 * The server process is stopped in finally, so it ends even when no dialog comes or answering
	 * it fails.
	 */
	static String check(String _sServerVersion, Object _answer) throws Exception {
		Vendor vendor = new Vendor(_sServerVersion);
		try {
			new CL_HigherThread();
			return Dialogs.answer(_answer);
		} finally {
			vendor.stop();
		}
	}

	@Test
	public void newerVersionIsOfferedOtherwiseNone() throws Exception {
		assertEquals("ClicCapture 2013.1.1: A new version is available. Open the web site?", check("2013.1.1", JOptionPane.NO_OPTION));
		assertEquals("ClicCapture: No new version.", check("2012.7.4", JOptionPane.OK_OPTION));
	}

	@Test
	public void versionsAreComparedNumberByNumber() throws Exception {
		File f = File.createTempFile("version", ".txt");
		// Parts compare as numbers: 2012.10.1 beats 2012.7.4 since 10 > 7, though as text it sorts
		// lower; 2012.7 matches a prefix and is not higher.
		for (String[] c : new String[][] {{"2012.10.1", "true"}, {"2013", "true"}, {"2012.7.4", "false"}, {"2012.7", "false"}, {"2011.12.31", "false"}}) {
			Files.writeString(f.toPath(), c[0] + "\n");
			assertEquals(c[0], Boolean.parseBoolean(c[1]), CL_UpgradeSoftwares.versionIsHigher(f.getPath(), "2012.7.4"));
			assertEquals(c[0], CL_UpgradeSoftwares.VERSIONUPGRADE);
		}
		// A missing file counts as not higher.
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(f.getPath() + ".missing", "2012.7.4"));
		assertTrue(CL_UpgradeSoftwares.versionIsHigher(f.getPath(), "2011.12"));
	}
}
