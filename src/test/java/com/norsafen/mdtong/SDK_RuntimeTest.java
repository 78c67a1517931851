/*
 * Runs SDK_Runtime on its own and checks two things. A menu key press starts the camera for a
 * result with request code 110 and the output set to /sdcard/t/1.png. The returned result must
 * then reach the current web app's onActivityResult listeners as an array of request code, result
 * code and data.
 */
package com.norsafen.mdtong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SDK_RuntimeTest {

	@Test
	public void menuKeyStartsTheCameraAndItsResultReachesTheWebApp() {
		ActivityController<SDK_Runtime> controller = Robolectric.buildActivity(SDK_Runtime.class).setup();
		SDK_Runtime activity = controller.get();

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(110, camera.requestCode);
		assertEquals(Uri.fromFile(new File("/sdcard/t/1.png")), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		Object[][] result = new Object[1][];
		// The assignment yields non-null args, so the listener returns false and only records the
		// event without taking it.
		SDK.obtainCurrentApp().registerSysEventListener((type, args) -> (result[0] = (Object[]) args) == null, SysEventType.onActivityResult);
		// receiveResult delivers the result to onActivityResult as if the camera had returned,
		// here with null data.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertArrayEquals(new Object[]{110, Activity.RESULT_OK, null}, result[0]);
		controller.pause().stop().destroy();
	}
}
