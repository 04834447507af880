/*
 * Drives a full start of the application through its dialogs and tray menu, and checks that
 * settings survive both an upgrade merge and a restart. setUp copies a fresh install and traps
 * System.exit, so the Exit menu item records a status instead of ending the JVM. The single test
 * seeds user values and writes an XMLNEW folder that carries one extra parameter. It then starts
 * the program, answers the language and licence dialogs, toggles menu items and exits. Finally it
 * starts again from the same install.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;
import Application.Model.CL_States;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import Support.Dialogs;
import Support.Install;
import Support.Tray;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ApplicationTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
		Install.trapExit();
	}

	/**
	 * The start as a user meets it: new settings files merged, the first-start language, the licence
	 * dialog's trial, the tray icon and its menu; after Exit, a new start keeps the choices.
	 */
	@Test
	public void startMergesSettingsAndReachesTheTrayMenu() throws Exception {
		// The user's values, then an upgrade that ships a new key
		CL_Parameters.set("COUNTER", "7");
		CL_States.updateRecord("GIF", true);
		CL_States.updateRecord("PNG", false);
		// XMLNEW holds the files of an upgrade; init is expected to merge them into the user's
		// files and then delete the folder, as the checks after init show.
		File xmlnew = Install.file("XMLNEW");
		xmlnew.mkdir();
		String shipped = Files.readString(new File(System.getProperty("install.dir"), "XML/PARAMETERS.XML").toPath());
		// The shipped PARAMETERS.XML with one RECORD added before the closing tag, so NEWKEY
		// exists only in the new file while COUNTER keeps the user's 7.
		Files.writeString(new File(xmlnew, "PARAMETERS.XML").toPath(),
				shipped.replace("</PARAMETERS>", "<RECORD><PAR_NAME>NEWKEY</PAR_NAME><PAR_VALUE>shipped</PAR_VALUE></RECORD></PARAMETERS>"));
		Files.copy(new File(System.getProperty("install.dir"), "XML/STATES.XML").toPath(), new File(xmlnew, "STATES.XML").toPath(), StandardCopyOption.REPLACE_EXISTING);

		new CL_Application().init();

		// The merge rule under test: the user's values win for existing keys, a key only in the
		// new file takes its shipped value, and XMLNEW no longer exists.
		assertEquals("7", CL_Parameters.get("COUNTER"));
		assertEquals("shipped", CL_Parameters.get("NEWKEY"));
		assertTrue(CL_States.selectByName("GIF"));
		assertFalse(CL_States.selectByName("PNG"));
		assertFalse(xmlnew.exists());

		// First start: English is chosen
		CL_StartLangDialog lang = Dialogs.window(CL_StartLangDialog.class);
		// Index 1 of the combo is the choice that saves LANG as ENG, as the check after the click
		// shows; the dialog's button still reads in French at this point.
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) Dialogs.find(lang, c -> c instanceof JComboBox)).setSelectedIndex(1));
		Dialogs.click(Dialogs.button(lang, "Enregistrer"));

		CL_LicenceDialog licence = Dialogs.window(CL_LicenceDialog.class);
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		// The trial button is clicked through invokeLater, so a modal window that it may open does
		// not block this thread.
		Dialogs.click(Dialogs.button(licence, "30 trial days left"));
		Dialogs.waitFor(() -> Tray.icon() != null, 10000);
		assertNotNull(Tray.icon());

		// Selection and Black are turned on here; waitFor returns on its condition or on timeout
		// without failing, which is why the states are checked again after the restart.
		Tray.menu("Selection");
		Tray.menu("Black");
		Dialogs.waitFor(() -> CL_Application.m_controller.getDrawBlackState(), 5000);
		Tray.menu("Exit");
		Dialogs.waitFor(() -> Install.exitStatus != null, 5000);
		assertEquals(Integer.valueOf(0), Install.exitStatus);

		// A new start: no language dialog, and the menu as it was left
		SwingUtilities.invokeAndWait(() -> java.awt.SystemTray.getSystemTray().remove(Tray.icon()));
		new CL_Application().init();
		Dialogs.click(Dialogs.button(Dialogs.window(CL_LicenceDialog.class), "30 trial days left"));
		Dialogs.waitFor(() -> Tray.icon() != null, 10000);
		// After the restart, Selection and Black are still on and Full screen is off, so the menu
		// choices were stored before the exit.
		assertTrue(CL_Application.m_controller.getSelectionState());
		assertTrue(CL_Application.m_controller.getDrawBlackState());
		assertFalse(CL_Application.m_controller.getFullScreenState());
	}
}
