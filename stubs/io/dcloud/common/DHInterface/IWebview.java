/* Stand-in for the DCloud runtime's web view (a host program, not rebuilt here): an Android WebView. */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.webkit.WebView;

public class IWebview {

	private final Activity activity;
	private final WebView webView;

	public IWebview(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public Activity getActivity() {
		return activity;
	}

	public WebView obtainWebview() {
		return webView;
	}

	public String obtainUrl() {
		return webView.getUrl();
	}

	public void evalJS(String js) {
		webView.evaluateJavascript(js, null);
	}
}
