/*
 * Starts the packaged web app once the runtime reports its core ready and puts the result into the
 * host screen. The constructor stores the activity and frame in static fields, so the static init
 * works only after one instance was built, and the newest instance's pair wins. init does nothing
 * while a current app exists, so a second call never adds a second web view. Its state callback
 * adds the web view to the frame, hands it to XgPush, and shows or cancels App's loading dialog
 * around page loads.
 */
package com.norsafen.mdtong.receiver;

import android.app.Activity;
import android.widget.FrameLayout;

import com.norsafen.mdtong.wiget.App;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Starts the web app in integrated WEBAPP mode once the runtime's core is ready, and puts its web
 * view into the frame that MainActivity shows.
 */
public class WebappModeListener implements ICore.ICoreStatusListener {

	private static Activity activity;
	private static FrameLayout rootView;

	public WebappModeListener(Activity activity, FrameLayout rootView) {
		WebappModeListener.activity = activity;
		WebappModeListener.rootView = rootView;
	}

	@Override
	public void onCoreReady(ICore core) {
		init(true);
	}

	/**
	 * Starts the web app unless it is running; with showLoading the loading dialog shows until the
	 * first page has finished.
	 */
	public static void init(final boolean showLoading) {
		if (SDK.obtainCurrentApp() != null) {
			return;
		}
		SDK.startWebApp(activity, "/apps/" + activity.getPackageName(), new IWebviewStateListener() {
			@Override
			public Object onCallBack(int type, Object args) {
				switch (type) {
					case IWebviewStateListener.ON_WEBVIEW_READY:
						IWebview webview = (IWebview) args;
						rootView.addView(webview.obtainWebview());
						// transmit reads only mIWebView.
						XgPush.mIWebView = webview;
						XgPush.mineWebView = webview;
						break;
					case IWebviewStateListener.ON_PAGE_STARTED:
						if (showLoading) {
							App.getInstance().rxDialogShapeLoading.show();
						}
						break;
					case IWebviewStateListener.ON_PAGE_FINISHED:
						App.getInstance().rxDialogShapeLoading.cancel();
						break;
				}
				return null;
			}
		});
	}
}
