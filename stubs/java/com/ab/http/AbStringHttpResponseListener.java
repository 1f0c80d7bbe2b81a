// Stand-in for AndBase's AbStringHttpResponseListener: written from this app's call sites.
package com.ab.http;

/** A listener that receives the body of an HTTP 200 answer as a String. */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);
}
