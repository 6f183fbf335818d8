package com.galdalia.device;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the game's servers, over HTTPS on 127.0.0.1 at a free port. As the bag server
 * (HttpConn's GET /AppXml/GetBag.aspx) it answers 200 with the show-hide value "2" to a request
 * that names the device's ip and the appkey, and 400 to one that doesn't. As SysTime_Utils' time
 * server it answers any other path with an empty page, whose Date header is the network time. The
 * game reads the addresses once, from the system properties magicgirl.bagServer and
 * magicgirl.timeServer, which shared() sets. Its certificate is made for 127.0.0.1 when it starts,
 * and shared() has this JVM's HTTPS connections trust it.
 */
public class BagServer {
	private static final char[] PASSWORD = "bagserver".toCharArray();
	private static BagServer shared;
	private final HttpsServer server;
	private final SSLContext tls;
	/** The query of each request received. */
	public final List<String> queries = new CopyOnWriteArrayList<>();

	private BagServer() throws IOException {
		tls = selfSigned();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/AppXml/GetBag.aspx", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			queries.add(String.valueOf(query));
			boolean ok = query != null && query.matches("(.*&)?ip=[^&]+.*") && query.matches("(.*&)?appkey=[^&]+.*");
			byte[] body = (ok ? "2" : "-1").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	/** A key pair made by the JDK's keytool, with a certificate for 127.0.0.1 that it trusts. */
	private static SSLContext selfSigned() throws IOException {
		Path store = Files.createTempDirectory("bagserver").resolve("server.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", store.toString(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
		try {
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			Files.delete(store);
			Files.delete(store.getParent());
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("server", keys.getCertificate("server"));
			// The JDK's own TLS, whichever providers the test runner has added.
			KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			km.init(keys, PASSWORD);
			TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tm.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** One server for the whole run, since HttpConn reads the address only once. */
	public static synchronized BagServer shared() throws IOException {
		if (shared == null) {
			shared = new BagServer();
			HttpsURLConnection.setDefaultSSLSocketFactory(shared.tls.getSocketFactory());
			String address = "https://127.0.0.1:" + shared.server.getAddress().getPort();
			System.setProperty("magicgirl.bagServer", address);
			System.setProperty("magicgirl.timeServer", address);
		}
		return shared;
	}
}
