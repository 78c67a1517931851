/* Stand-in for the DCloud runtime's web view state listener (a host program, not rebuilt here). */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {

	int ON_WEBVIEW_READY = 0;
	int ON_PAGE_STARTED = 1;
	int ON_PAGE_FINISHED = 2;

	Object onCallBack(int type, Object args);
}
