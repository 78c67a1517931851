/* Stand-in for the Matisse image picker: reads its result intent. */
package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

public final class Matisse {

	public static List<String> obtainPathResult(Intent data) {
		return data.getStringArrayListExtra("extra_result_selection_path");
	}

	public static boolean obtainOriginalState(Intent data) {
		return data.getBooleanExtra("extra_result_original_enable", false);
	}
}
