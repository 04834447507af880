/*
 * Tests the licence dialog and its registration checks against a local Vendor server created in
 * setUp with one blocked name. shown() builds a dialog and starts it on the event thread.
 * register() fills its two text fields, name first and code second, and then clicks Save. Exit is
 * trapped, so each path that ends the program shows up as an exitStatus of 0, and tests reset
 * exitStatus before such a path. Preferences keys set by a test are removed at its end.
 */
package Licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import IP.CL_IPPirates;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import Support.Dialogs;
import Support.Install;
import Support.Vendor;

import java.util.prefs.Preferences;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence dialog and the checks that ask the vendor's server (its stand-in). No key is made:
 * everything runs behind the trial.
 */
public class CL_LicenceDialogTest {

	/**
	 * Its lines list is searched for the requests that the program sent.
	 */
	static Vendor vendor;

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
		Install.trapExit();
		CL_Parameters.set("LANG", "ENG");
		// The second argument is the name the server reports as blocked, which
		// nameOnThePirateListIsBlocked relies on.
		vendor = new Vendor("2012.7.4", "John Pirate");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		vendor.stop();
	}

	static CL_LicenceDialog shown() throws Exception {
		CL_LicenceDialog dlg = new CL_LicenceDialog(new CL_Controller());
		SwingUtilities.invokeAndWait(dlg::start);
		return dlg;
	}

	static void register(CL_LicenceDialog _dlg, String _sName, String _sCode) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The first text field in the component tree is taken as the name, and the next
			// different one as the code.
			JTextField name = (JTextField) Dialogs.find(_dlg, c -> c instanceof JTextField);
			name.setText(_sName);
			((JTextField) Dialogs.find(_dlg, c -> c instanceof JTextField && c != name)).setText(_sCode);
		});
		// Save is clicked through invokeLater because it may open a modal message that
		// Dialogs.answer then closes.
		Dialogs.click(Dialogs.button(_dlg, "Save"));
	}

	@Test
	public void wrongCodeIsRefusedAndTheDialogStays() throws Exception {
		CL_LicenceDialog dlg = shown();
		register(dlg, "Jane Honest Doe", "1-2-3-4");
		assertEquals("ClicCapture: Wrong registration code.", Dialogs.answer());
		assertTrue(dlg.isVisible());
		// A refused code leaves no blocked mark in the registry, and the server check returns 0
		// for this name.
		assertFalse(CL_Registry.verifyPirate());
		assertEquals(0, CL_IPPirates.forceTest("Jane Honest Doe"));
	}

	@Test
	public void nameOnThePirateListIsBlocked() throws Exception {
		CL_LicenceDialog dlg = shown();
		// Reset so that the wait below sees only the exit that this path causes.
		Install.exitStatus = null;
		register(dlg, "John Pirate", "1-2-3-4");
		Dialogs.window(CL_PiratesDlg.class);
		Dialogs.waitFor(() -> Install.exitStatus != null, 45000);
		assertEquals(Integer.valueOf(0), Install.exitStatus);
		// The blocked path leaves TRYS as "true"; it is set back to "false" for the tests that
		// follow in this class.
		assertEquals("true", CL_Parameters.get("TRYS"));
		CL_Parameters.set("TRYS", "false");
		assertTrue(CL_Registry.verifyPirate());
		assertEquals(0, CL_Registry.verifyKEYS());
		// The server must have logged an INSTALLED request from loopback carrying the name
		// URL-encoded, with spaces as +, and the code PIRATE.
		assertTrue(vendor.lines.toString(), vendor.lines.stream().anyMatch(l -> l.startsWith("INSTALLED 127.0.0.1 ") && l.contains("user=John+Pirate&code=PIRATE")));
		Preferences.userRoot().remove("CCPIRATEKEY");
		Preferences.userRoot().remove("CCOKKEY");
	}

	@Test
	public void startTracesAndRunsThePirateCheckOnAnOldBase() throws Exception {
		Preferences.userRoot().put("CCNAMEKEY", "Jane Honest Doe");
		// With FIRSTSTART true, init shows the language dialog, which is disposed here; init must
		// also rewrite BASE and send the stored name to the server.
		CL_Parameters.set("BASE", "20200101");
		CL_Parameters.set("FIRSTSTART", "true");
		vendor.lines.clear();
		new CL_Application().init();
		Dialogs.window(CL_StartLangDialog.class).dispose();
		assertEquals("20090101", CL_Parameters.get("BASE"));
		assertTrue(vendor.lines.toString(), vendor.lines.stream().anyMatch(l -> l.contains("name=Jane+Honest+Doe")));
		Preferences.userRoot().remove("CCNAMEKEY");
	}

	@Test
	public void serverOutOfReachEndsTheRegistration() throws Exception {
		CL_LicenceDialog dlg = shown();
		String port = System.getProperty("http.proxyPort");
		// Port 0 binds a free port, which is closed again when the try ends, so a proxy pointed at
		// it refuses every connection.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		Install.exitStatus = null;
		register(dlg, "Jane Honest Doe", "1-2-3-4");
		assertEquals("ClicCapture: The server does not answer. Check the Internet connection.", Dialogs.answer());
		// The proxy port is restored before waiting for the exit, so later tests reach the server
		// again.
		System.setProperty("http.proxyPort", port);
		Dialogs.waitFor(() -> Install.exitStatus != null, 5000);
		assertEquals(Integer.valueOf(0), Install.exitStatus);
	}

	@Test
	public void trialOverEndsTheProgram() throws Exception {
		CL_LicenceDialog dlg = shown();
		// With CCOKKEY set to BLOCK, the trial button must report the trial as over and end the
		// program.
		Preferences.userRoot().put("CCOKKEY", "BLOCK");
		Install.exitStatus = null;
		Dialogs.click(Dialogs.button(dlg, "30 trial days left"));
		assertEquals("ClicCapture: The trial period is over.", Dialogs.answer());
		Dialogs.waitFor(() -> Install.exitStatus != null, 5000);
		assertEquals(Integer.valueOf(0), Install.exitStatus);
		Preferences.userRoot().remove("CCOKKEY");
	}
}
