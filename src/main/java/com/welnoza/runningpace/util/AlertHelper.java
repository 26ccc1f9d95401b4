/*
 * Builds an OK/Cancel dialog without showing it, and sends both buttons to one listener, which
 * tells them apart by whichButton and tells dialogs apart by id.
 */
package com.welnoza.runningpace.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welnoza.exclo.R;

/**
 * Builds an OK/Cancel confirmation whose buttons report the dialog id and the caller's args.
 */
public class AlertHelper {

	public interface OnClickListener {
		void onClick(int id, int whichButton, Bundle args);
	}

	/**
	 * id and args are captured as passed, so the listener gets this same Bundle; listener must not
	 * be null, or a click throws.
	 */
	public static AlertDialog create(Activity activity, final int id, String message, final Bundle args,
			final OnClickListener listener) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				listener.onClick(id, whichButton, args);
			}
		};
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.alert_dialog_ok, onClick)
				.setNegativeButton(R.string.alert_dialog_cancel, onClick)
				.create();
	}
}
