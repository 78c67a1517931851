/*
 * Keeps the running Application in a static field, so code without a Context can reach it and the
 * shared loading dialog. getInstance returns null until onCreate has run.
 */
package com.norsafen.mdtong.wiget;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.vondear.rxui.view.dialog.RxDialogShapeLoading;

public class App extends Application {

	private static App instance;

	/** The loading dialog that MainActivity prepares and WebappModeListener shows. */
	public RxDialogShapeLoading rxDialogShapeLoading;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// utilcode's own start-up provider is not in this manifest.
		Utils.init(this);
	}

	public static App getInstance() {
		return instance;
	}
}
