/* Stand-in for the DCloud runtime's JS helper (a host program, not rebuilt here). */
package io.dcloud.common.util;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {

	public static final int OK = 1;
	public static final int ERROR = 9;

	/** Runs the JS callback with the message as a JS string, through the web app's bridge. */
	public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
		Gson gson = new Gson();
		webview.evalJS("plus.bridge.callbackFromNative(" + gson.toJson(callbackId) + ",{status:" + status
				+ ",message:" + gson.toJson(message) + ",keepCallback:" + keepCallback + "})");
	}
}
