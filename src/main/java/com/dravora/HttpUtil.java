/*
 * Static network helpers that keep no state between calls: getIp finds the device's first
 * non-loopback IPv4 address, and httpGet runs a blocking GET bounded by TIMEOUT.
 */
package com.dravora;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

public class HttpUtil {
	/**
	 * In milliseconds, as HttpURLConnection takes it, so 10000 gives 10 s for connecting and again
	 * for each read wait.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * The device's IPv4 address on its first active network, or null when it has none but
	 * loopback.
	 */
	public static String getIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// IPv6 addresses are passed over, so the first IPv4 address of the first
					// interface that is up wins, in enumeration order.
					if (address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GETs url and returns the body as UTF-8 text; an answer other than 200 throws.
	 */
	public static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request and waits for the status; even another success
			// code such as 204 is treated as failure.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on the non-200 throw path as well, so the connection is released either way.
			conn.disconnect();
		}
	}
}
