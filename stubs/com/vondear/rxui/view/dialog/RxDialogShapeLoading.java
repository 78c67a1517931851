/* Stand-in for RxTool's loading dialog: a Dialog whose content has a text view, android.R.id.text1. */
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class RxDialogShapeLoading extends Dialog {

	public RxDialogShapeLoading(Context context) {
		super(context);
	}

	public void setLoadingText(CharSequence text) {
		((TextView) findViewById(android.R.id.text1)).setText(text);
	}
}
