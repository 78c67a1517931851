/*
 * Stand-in for the scanner device's SDK class (a device, not rebuilt here): each call sends its setting
 * to the device's scanner service as a broadcast.
 */
package com.norsafen.mdtong.scan;

import android.content.Context;
import android.content.Intent;

public class ScannerInterface {

	public static final String ACTION_SETTING = "android.intent.action.SCANSETTING";

	private final Context context;

	public ScannerInterface(Context context) {
		this.context = context;
	}

	public void open() {
		send("open", true);
	}

	public void enablePlayBeep(boolean enable) {
		send("enablePlayBeep", enable);
	}

	public void enableFailurePlayBeep(boolean enable) {
		send("enableFailurePlayBeep", enable);
	}

	public void enablePlayVibrate(boolean enable) {
		send("enablePlayVibrate", enable);
	}

	public void enableAddKeyValue(int value) {
		send("enableAddKeyValue", value);
	}

	public void timeOutSet(int seconds) {
		send("timeOutSet", seconds);
	}

	public void lightSet(boolean on) {
		send("lightSet", on);
	}

	public void enablePower(boolean enable) {
		send("enablePower", enable);
	}

	public void setMaxMultireadCount(int count) {
		send("setMaxMultireadCount", count);
	}

	public void lockScanKey() {
		send("lockScanKey", true);
	}

	public void setOutputMode(int mode) {
		send("setOutputMode", mode);
	}

	public void scan_stop() {
		send("scan_stop", true);
	}

	public void continceScan(boolean enable) {
		send("continceScan", enable);
	}

	private void send(String setting, Object value) {
		context.sendBroadcast(new Intent(ACTION_SETTING).putExtra("setting", setting).putExtra("value", String.valueOf(value)));
	}
}
