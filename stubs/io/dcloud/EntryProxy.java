/*
 * Stand-in for the DCloud runtime's EntryProxy (a host program, not rebuilt here): it reports the core
 * ready and hands the activity events that the host forwards to the current web app's listeners.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy implements ICore {

	private final ICore.ICoreStatusListener listener;

	private EntryProxy(ICore.ICoreStatusListener listener) {
		this.listener = listener;
	}

	public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
		return new EntryProxy(listener);
	}

	/** The core is ready on the main looper once the host's onCreate has returned. */
	public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashView) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onCoreReady(this));
	}

	public void onNewIntent(Activity activity, Intent intent) {
		onActivityExecute(activity, SysEventType.onNewIntent, intent);
	}

	public void onResume(Activity activity) {
		onActivityExecute(activity, SysEventType.onResume, null);
	}

	public void onPause(Activity activity) {
		onActivityExecute(activity, SysEventType.onPause, null);
	}

	/** The web app stops with its host. */
	public void onStop(Activity activity) {
		onActivityExecute(activity, SysEventType.onStop, null);
		SDK.stopWebApp(SDK.obtainCurrentApp());
	}

	public void onConfigurationChanged(Activity activity, int orientation) {
		onActivityExecute(activity, SysEventType.onConfigurationChanged, orientation);
	}

	/** True when a listener of the current web app took the event. */
	public boolean onActivityExecute(Activity activity, SysEventType type, Object args) {
		IApp app = SDK.obtainCurrentApp();
		return app != null && app.dispatch(type, args);
	}
}
