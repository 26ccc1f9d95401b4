package com.welnoza.runningpace.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Large centred text, used for the elapsed time.
 */
public class DrawTextView extends TextView {

	public DrawTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
	}
}
