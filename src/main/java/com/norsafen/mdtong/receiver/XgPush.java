/*
 * Acts as a static, process-wide bridge: the view stored last receives every call, and calls made
 * before any view is stored are dropped, not queued.
 */
package com.norsafen.mdtong.receiver;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Passes values to the web app: each transmit method calls the web app's global JS function of the
 * same name with the value as a JS string.
 */
public class XgPush {

	/** The web app's view, handed on by WebappModeListener once it is ready. */
	public static IWebview mIWebView;
	public static IWebview mineWebView;

	public static void transmitSwitch(String value) {
		transmit("transmitSwitch", value);
	}

	public static void transmitScanReceive(String value) {
		transmit("transmitScanReceive", value);
	}

	public static void transmitSelectFiles(String value) {
		transmit("transmitSelectFiles", value);
	}

	// Before the web view exists nothing is sent.
	private static void transmit(String function, String value) {
		if (mIWebView != null) {
			// Gson turns the value into a quoted, escaped JSON string, so a"b is sent as
			// transmitScanReceive("a\"b"). A null value becomes the bare literal null.
			mIWebView.evalJS(function + "(" + new Gson().toJson(value) + ")");
		}
	}
}
