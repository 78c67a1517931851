/*
 * Stand-in for the DCloud runtime's entry activity (a host program, not rebuilt here): it gives the
 * activity a current web app, shown in its window, and hands results to that app's listeners.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class PandoraEntry extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SDK.obtainCurrentApp() == null) {
			SDK.startWebApp(this, "/apps/" + getPackageName(), (type, args) -> {
				if (type == IWebviewStateListener.ON_WEBVIEW_READY) {
					setContentView(((IWebview) args).obtainWebview());
				}
				return null;
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDK.obtainCurrentApp().dispatch(SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
	}

	@Override
	protected void onDestroy() {
		SDK.stopWebApp(SDK.obtainCurrentApp());
		super.onDestroy();
	}
}
