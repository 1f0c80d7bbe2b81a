// Stand-in for AndBase's AbHttpUtil: written from this app's call sites.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends form POSTs off the main thread. The listener hears, on the main thread and only after
 * post() has returned: onStart(), then onSuccess(200, body) or onFailure(code, message, error),
 * then onFinish().
 */
public class AbHttpUtil {

	private static AbHttpUtil instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "AbHttpUtil");
		t.setDaemon(true);
		return t;
	});

	private AbHttpUtil() {
	}

	/**
	 * The context is ignored in this stub, unlike AndBase, whose getInstance builds its HTTP
	 * client from the context it is given.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void post(final String url, AbRequestParams params, final AbHttpResponseListener listener) {
		final String body = params == null ? "" : params.toFormBody();
		mainHandler.post(listener::onStart);
		executor.execute(() -> {
			int code = 0;
			String content = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
				try {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					byte[] bytes = body.getBytes("UTF-8");
					conn.setFixedLengthStreamingMode(bytes.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(bytes);
					}
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						content = read(conn.getInputStream());
					} else {
						content = conn.getResponseMessage();
						error = new IOException("HTTP " + code + " " + content);
					}
				} finally {
					conn.disconnect();
				}
			} catch (IOException | RuntimeException e) {
				content = e.toString();
				error = e;
			}
			final int statusCode = code;
			final String result = content;
			final Throwable failure = error;
			mainHandler.post(() -> {
				if (failure == null) {
					((AbStringHttpResponseListener) listener).onSuccess(statusCode, result);
				} else {
					listener.onFailure(statusCode, result, failure);
				}
				listener.onFinish();
			});
		});
	}

	/** url with its non-ASCII characters and spaces percent-encoded as UTF-8 (e.g. "?category=头条"). */
	private static String asciiUrl(String url) throws IOException {
		StringBuilder ascii = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b > 0x20 && b < 0x7f) {
				ascii.append((char) b);
			} else {
				ascii.append(String.format("%%%02X", b & 0xff));
			}
		}
		return ascii.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = is.read(chunk)) != -1;) {
				buf.write(chunk, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}
}
