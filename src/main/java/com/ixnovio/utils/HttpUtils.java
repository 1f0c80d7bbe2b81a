package com.ixnovio.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpUtils {

	/**
	 * Blocking GET (call it off the main thread). Non-ASCII query text such as category=头条 is
	 * sent percent-encoded in UTF-8. Answers the body as UTF-8 text, or "" when the request fails.
	 */
	public static String getString(String url) {
		try {
			URL u = new URL(url);
			String ascii = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString();
			HttpURLConnection conn = (HttpURLConnection) new URL(ascii).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "";
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
