package Application;

import static org.junit.Assert.assertEquals;

import Support.Dialogs;
import Support.Install;

import org.junit.Test;

public class CL_ApplicationInstallCheckTest {

	/** Started without the install folder, it shows the install command and ends */
	@Test
	public void withoutTheInstallFolderTheInstallCommandIsShown() throws Exception {
		// Trapped before main starts, so its System.exit records a status instead of ending the
		// test JVM.
		Install.trapExit();
		// On its own thread, as main blocks on a modal pane that this thread answers.
		Thread t = new Thread(() -> CL_Application.main(new String[0]));
		t.start();
		String install = "ClicCapture: java -jar 'INSTALL_PATH/src/cliccapture.jar' 'INSTALL_PATH/src/'";
		assertEquals(install, Dialogs.answer());
		// The trapped exit lands in the check's own catch, which shows it once more
		assertEquals(install, Dialogs.answer());
		t.join(10000);
		assertEquals(Integer.valueOf(0), Install.exitStatus);
	}
}
