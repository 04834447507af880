package Support;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The vendor server stand-in of stubs/, run as the README runs it, and the program pointed at it
 * through the standard proxy setting.
 */
public class Vendor {

	private Process m_process;

	/** What the server printed: one "INSTALLED address query" line a call */
	public final List<String> lines = new CopyOnWriteArrayList<String>();

	/**
	 * Port 0 lets the system choose a free port; the socket is closed again so the server process
	 * can bind that port.
	 */
	public Vendor(String _sVersion, String... _pirates) throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		List<String> cmd = new java.util.ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
				System.getProperty("user.dir") + "/stubs/VendorServer.java", "" + port, _sVersion));
		cmd.addAll(List.of(_pirates));
		m_process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(m_process.getInputStream()));
		// Blocks until the server reports it is listening; any other first line, or none because
		// the process ended, fails with that text.
		String first = in.readLine();
		if (first == null || !first.startsWith("READY")) throw new IllegalStateException("server: " + first);
		// Keeps reading the server output for the life of the process; errors are merged in, so
		// lines may hold more than the installation lines.
		Thread t = new Thread(() -> {
			try {
				for (String l = in.readLine(); l != null; l = in.readLine()) lines.add(l);
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		// These are JVM-wide and stop does not clear them, so later HTTP calls go to the last
		// server started.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	public void stop() throws InterruptedException {
		m_process.destroy();
		m_process.waitFor();
	}
}
