/*
 * Starts MainActivity for every broadcast it receives and never checks the intent's action, so the
 * filter it is registered with decides when it runs.
 */
package com.norsafen.mdtong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsafen.mdtong.MainActivity;

/**
 * Registered for ACTION_USER_PRESENT: brings MainActivity to the front once the screen is unlocked.
 */
public class MdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start = new Intent(context, MainActivity.class);
		// The flag lets the start work from a non-activity context, and the unlock test expects
		// exactly this flag and no other.
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}
}
