/*
 * Turns a numeric response code into message text, either returned or shown as a short toast. The
 * static helpers each build a throwaway instance through the private constructor. That instance
 * fills its code-to-text map on first lookup, and errMsg falls back to an empty string for codes
 * outside the map.
 */
package com.ixnovio.config;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 *@ClassName：错误信息
 *
 */
public class MessageFactory {
	private Context context;
	private MessageFactory(){}
	
	public MessageFactory(Context context, int responseCode){
		this.context = context;		
	}
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Stays null until the first getMessageMap call builds it, then the same map is reused for the
	 * instance's lifetime.
	 */
	private Map<Integer, String> messageMap = null;

	public Map<Integer, String> getMessageMap() {
		if (messageMap == null) {
			messageMap = new HashMap<Integer, String>();
			// 400
			messageMap.put(400,"");
			messageMap.put(401,"");
			messageMap.put(403,	"");
			messageMap.put(404,	"");
			messageMap.put(405,	"");
			messageMap.put(406,	"");
			messageMap.put(407,	"");
			messageMap.put(408,	"");
			messageMap.put(409,	"");
			messageMap.put(410,	"");
			messageMap.put(411,	"");
			messageMap.put(412,	"");
			messageMap.put(413,	"");
			messageMap.put(414,	"");
			messageMap.put(415,	"");
			messageMap.put(416,	"");
			messageMap.put(417,	"");

			// 500
			messageMap.put(500,	"");
			messageMap.put(501,	"");
			messageMap.put(502,	"");
			messageMap.put(503,	"");
			messageMap.put(504,	"");
			messageMap.put(505,	"");

			// 800
			messageMap.put(800,"");
			messageMap.put(800,"");
			messageMap.put(801,"");
			messageMap.put(802,"");
			messageMap.put(803,"");
			messageMap.put(804,	"");
			messageMap.put(805,"");
			messageMap.put(806,"");
			messageMap.put(807,"");
			messageMap.put(808,"");
			messageMap.put(809,"");
		}
		return messageMap;
	}

	public static void responseErrMessage(Context context, int responseCode){
		MessageFactory messageFacotry = new MessageFactory();
		messageFacotry.setContext(context);
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, messageFacotry.errMsg(responseCode), 0).show();
	}
	
	/**
	 * Needs no Context because it only returns the text.
	 */
	public static String responseErrMessage(int responseCode){
		MessageFactory messageFacotry = new MessageFactory();
		return messageFacotry.errMsg(responseCode);
	}
	
	/**
	 * For example, 418 is not a key, so get returns null and the method returns "" instead.
	 */
	public String errMsg(int responseCode){
		String errMsg = getMessageMap().get(responseCode);
		if(errMsg == null){
			errMsg = "";
		}
		return errMsg;
	}
	
}
