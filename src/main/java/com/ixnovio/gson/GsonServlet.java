/*
 * Sends one JSON POST per request() call on a new thread and hands the outcome to the listener on
 * the main looper. request serializes Req with the shared Gson and reads a 200 answer into Res. It
 * then calls deliver, which posts onResponseEndSuccess or onResponseEndErr and after it
 * onResponseEnd. Each call has its own thread and connection, so overlapping requests may finish
 * in any order.
 */
package com.ixnovio.gson;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.ixnovio.config.MessageFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the request as JSON to baseUrl on a worker thread and parses the JSON answer into Res.
 * The listener is read when the answer arrives, on the main thread, so callers may set it after
 * request().
 */
public class GsonServlet<Req, Res> {

	private static final Gson GSON = new Gson();
	private final String baseUrl;
	private final Handler handler;
	private OnResponseEndListening<Req, Res> listening;

	public GsonServlet(String baseUrl, Context context) {
		this.baseUrl = baseUrl;
		// Callbacks run on the context's main looper, so listeners may touch views.
		this.handler = new Handler(context.getMainLooper());
	}

	public void setOnResponseEndListening(OnResponseEndListening<Req, Res> listening) {
		this.listening = listening;
	}

	public void request(final Req req, final Class<Res> resClass) {
		new Thread() {
			@Override
			public void run() {
				Res res = null;
				boolean ok = false;
				// Stays -1 when no status was read, such as after a connect failure or a timeout.
				int code = -1;
				HttpURLConnection conn = null;
				OutputStream out = null;
				InputStreamReader reader = null;
				try {
					conn = (HttpURLConnection) new URL(baseUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					out = conn.getOutputStream();
					out.write(GSON.toJson(req).getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// Only 200 is parsed. Any other status leaves ok false with that status as
					// code: 404 gives onResponseEndErr(req, null, the message for 404, 404).
					if (code == HttpURLConnection.HTTP_OK) {
						reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
						res = GSON.fromJson(reader, resClass);
						reader.close();
						// This is set after parsing, so a 200 whose body is not Res JSON ends in
						// the error callbacks with code 200.
						ok = true;
					}
					conn.disconnect();
				} catch (Exception e) {
					// 网络异常或应答不是 Res 的 JSON：按失败处理
					e.printStackTrace();
				} finally {
					closeQuietly(out);
					closeQuietly(reader);
					if (conn != null) {
						conn.disconnect();
					}
				}
				// On success errmsg is ""; on failure res is dropped to null and the message comes
				// from MessageFactory for the status.
				deliver(req, ok ? res : null, ok, ok ? "" : MessageFactory.responseErrMessage(code), code);
			}
		}.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	private void deliver(final Req req, final Res res, final boolean ok, final String errmsg, final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listening.onResponseEndSuccess(req, res, errmsg, code);
				} else {
					listening.onResponseEndErr(req, res, errmsg, code);
				}
				// Runs after the specific callback, for both outcomes.
				listening.onResponseEnd(req, res, ok, errmsg, code);
			}
		});
	}

	public interface OnResponseEndListening<Req, Res> {
		void onResponseEnd(Req commonReq, Res commonRes, boolean result, String errmsg, int responseCode);

		void onResponseEndSuccess(Req commonReq, Res commonRes, String errmsg, int responseCode);

		void onResponseEndErr(Req commonReq, Res commonRes, String errmsg, int responseCode);
	}
}
