package Support;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * A fresh copy of the built install folder, with its own preferences and captures folders. The
 * model classes fix their paths once, so each test class (a JVM of its own) takes one copy.
 */
public class Install {

	public static File dir;

	/** Exit status asked for by System.exit, or null */
	public static volatile Integer exitStatus = null;

	public static File fresh() throws IOException {
		// Layout: root/src holds the copy, root/prefs the preferences, root/caps the captures.
		Path root = Files.createTempDirectory("cliccapture");
		Path from = new File(System.getProperty("install.dir")).toPath();
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path to = root.resolve("src").resolve(from.relativize(p).toString());
				// Files.walk lists a folder before its content, so each folder exists before its
				// files are copied.
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Points the user preference root at the copy's own folder.
		System.setProperty("java.util.prefs.userRoot", root.resolve("prefs").toString());
		dir = root.resolve("src").toFile();
		CL_Application.DEFAULT_JAR = dir.getPath() + "/";
		File caps = root.resolve("caps").toFile();
		caps.mkdir();
		// Captures go to a folder outside the copy; captures() reads this parameter back.
		CL_Parameters.set("DIRECTORY", caps.getPath());
		return dir;
	}

	/**
	 * A start in English after the first one, as CL_Application.start() does it, through the
	 * licence dialog's trial button to the tray icon
	 */
	public static void started() throws Exception {
		CL_Parameters.set("LANG", "ENG");
		CL_Parameters.set("FIRSTSTART", "false");
		new CL_Application().start();
		// The trial button is found by its English text, set above.
		Dialogs.click(Dialogs.button(Dialogs.window(CL_LicenceDialog.class), "30 trial days left"));
		Dialogs.waitFor(() -> Tray.icon() != null, 10000);
	}

	public static File file(String _sPath) {
		return new File(dir, _sPath);
	}

	public static File captures() {
		return new File(CL_Parameters.get("DIRECTORY"));
	}

	/**
	 * System.exit records its status and throws instead of ending the tests. JMF takes a security
	 * manager for an applet's and writes no file then: tests of videos do without.
	 */
	@SuppressWarnings("removal")
	public static void trapExit() {
		// Every permission is allowed; only exit is checked.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				// The test runner's own exit goes through
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().startsWith("org.apache.maven.surefire")) return;
				}
				exitStatus = status;
				// The caller of System.exit gets this exception and goes on, so code after its
				// exit call still runs.
				throw new SecurityException("exit " + status);
			}
		});
	}
}
