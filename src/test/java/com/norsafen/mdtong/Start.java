/*
 * Finds the launcher activity at run time from the package manager's launch intent instead of
 * naming a class, and builds it with that intent. After the idle it prints the content view tree
 * and then each dialog still showing. print walks views depth first and indents two more spaces
 * per level. It prints only visible views, skipping TextViews with empty text. It still descends
 * into hidden groups, so their visible children print.
 */
package com.norsafen.mdtong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, not a test (the test run leaves it out): launches the manifest's
 * launcher activity with the real App, runs the looper through the first 10 s and prints the screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A manifest without a launcher activity gives a null intent here, and the next line then
		// throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName throws when the class is not on the test classpath, and asSubclass throws
		// when it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs delayed main-looper work due within 10 s, so dialogs shown after a delay exist
		// before printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		System.out.println("activity: " + activity.getClass().getName() + " (application " + app.getClass().getName() + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		// The shown-dialogs list also keeps dialogs that were closed, which is why each one is
		// checked for isShowing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog: " + dialog.getClass().getName());
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
	}

	private static void print(View view, String indent) {
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		// A hidden view prints nothing, and neither does a visible TextView with empty text. A
		// visible TextView with text Hi prints TextView "Hi".
		if (view.getVisibility() == View.VISIBLE && (text == null || text.length() > 0)) {
			System.out.println(indent + view.getClass().getSimpleName() + (text == null ? "" : " \"" + text + "\""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
