/*
 * Stand-in for the DCloud runtime's SDK entry (a host program, not rebuilt here): it keeps the current
 * web app and starts it in an Android WebView.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

	public enum IntegratedMode { WEBAPP }

	private static IApp currentApp;

	public static IApp obtainCurrentApp() {
		return currentApp;
	}

	/** Loads the app's www/index.html from the assets; the listener hears of the view and of its page. */
	public static IApp startWebApp(Activity activity, String appBasePath, final IWebviewStateListener listener) {
		final IWebview webview = new IWebview(activity, new WebView(activity));
		webview.obtainWebview().getSettings().setJavaScriptEnabled(true);
		webview.obtainWebview().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				listener.onCallBack(IWebviewStateListener.ON_PAGE_FINISHED, webview);
			}
		});
		currentApp = new IApp();
		listener.onCallBack(IWebviewStateListener.ON_WEBVIEW_READY, webview);
		listener.onCallBack(IWebviewStateListener.ON_PAGE_STARTED, webview);
		webview.obtainWebview().loadUrl("file:///android_asset" + appBasePath + "/www/index.html");
		return currentApp;
	}

	public static void stopWebApp(IApp app) {
		if (app == currentApp) {
			currentApp = null;
		}
	}
}
