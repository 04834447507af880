// Stand-in for the vendor's server, which can't be had here. The program reaches it through the
// standard proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), its URLs unchanged.
// It serves the pirate list of the names it is given (coded as CL_Crypto.decr(name, 24) reads
// them), the upgrade file with the version it is given, prints each installations call with the
// caller's address, and, as a licence server stand-in must, answers every expiry question
// "expired" (true).
//
// Run: java stubs/VendorServer.java PORT VERSION [PIRATE_NAME ...]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class VendorServer {

	public static void main(String[] args) throws IOException {
		final String version = args[1];
		final List<String> pirates = Arrays.asList(args).subList(2, args.length);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/pirates/CCPIRATES.XML", ex -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CONFIGURATIONS>\n");
			for (String name : pirates) {
				sb.append("\t<RECORD><CFG_USER>").append(escape(code(name))).append("</CFG_USER></RECORD>\n");
			}
			answer(ex, sb.append("</CONFIGURATIONS>\n").toString());
		});
		server.createContext("/upgrade/clicandcapture.txt", ex -> answer(ex, version + "\n"));
		server.createContext("/IP/installations.aspx", ex -> {
			System.out.println("INSTALLED " + ex.getRemoteAddress().getAddress().getHostAddress() + " " + ex.getRequestURI().getRawQuery());
			answer(ex, "OK");
		});
		server.createContext("/IP/expires.aspx", ex -> answer(ex, "true"));
		server.start();
		System.out.println("READY " + args[0]);
	}

	/** The inverse of CL_Crypto.decr with key 24 */
	static String code(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append((char) (c + 24));
		}
		return sb.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void answer(HttpExchange ex, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
		System.out.flush();
	}
}
