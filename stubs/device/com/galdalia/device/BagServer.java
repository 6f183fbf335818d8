package com.galdalia.device;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's servers, on 127.0.0.1 at a free port. As the bag server (HttpConn's GET
 * /AppXml/GetBag.aspx) it answers 200 with the show-hide value "2" to a request that names the
 * device's ip and the appkey, and 400 to one that doesn't. As SysTime_Utils' time server it
 * answers any other path with an empty page, whose Date header is the network time. The game
 * reads the addresses once, from the system properties magicgirl.bagServer and
 * magicgirl.timeServer, which shared() sets.
 */
public class BagServer {
	private static BagServer shared;
	private final HttpServer server;
	/** The query of each request received. */
	public final List<String> queries = new CopyOnWriteArrayList<>();

	private BagServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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

	/** One server for the whole run, since HttpConn reads the address only once. */
	public static synchronized BagServer shared() throws IOException {
		if (shared == null) {
			shared = new BagServer();
			String address = "http://127.0.0.1:" + shared.server.getAddress().getPort();
			System.setProperty("magicgirl.bagServer", address);
			System.setProperty("magicgirl.timeServer", address);
		}
		return shared;
	}
}
