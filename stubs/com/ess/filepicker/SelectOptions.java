/* Stand-in for the file picker's options: the folder that compressed images go to. */
package com.ess.filepicker;

import android.os.Environment;

public class SelectOptions {

	private static final SelectOptions INSTANCE = new SelectOptions();

	public static SelectOptions getInstance() {
		return INSTANCE;
	}

	public String getTargetPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cache/Image";
	}
}
