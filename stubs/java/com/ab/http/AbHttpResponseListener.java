// Stand-in for AndBase's AbHttpResponseListener: written from this app's call sites.
package com.ab.http;

/** Callbacks of one request, all on the main thread: onStart, then a result, then onFinish. */
public abstract class AbHttpResponseListener {

	public abstract void onStart();

	public abstract void onFinish();

	/** statusCode is the HTTP status, or 0 when no answer came (I/O error). */
	public abstract void onFailure(int statusCode, String content, Throwable error);
}
