package com.norsafen.mdtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norsafen.mdtong.scan.ScannerInterface;
import com.norsafen.mdtong.wiget.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@Test
	public void launchShowsTheFrameAndRegistersItsParts() throws InterruptedException {
		MainActivity activity = launch();

		FrameLayout content = activity.findViewById(android.R.id.content);
		FrameLayout frame = (FrameLayout) content.getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof WebView);
		assertNotNull(App.getInstance().rxDialogShapeLoading);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertTrue(app.hasReceiverForIntent(new Intent("android.intent.action.SCANRESULT")));
		assertTrue(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
		Intent opened = app.getBroadcastIntents().stream()
				.filter(i -> ScannerInterface.ACTION_SETTING.equals(i.getAction())).findFirst().get();
		assertEquals("open", opened.getStringExtra("setting"));

		for (int i = 0; i < 40 && activity.statusChangedListener == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(activity.statusChangedListener);
	}
}
