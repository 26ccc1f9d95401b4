/*
 * Builds and shows AlertDialogs on one Activity: messages with up to three buttons, single-choice
 * lists, a text prompt and a WebView. The alert overloads turn resource ids into strings and fall
 * through to one of the two six-argument alert methods, which use the button labels held in the
 * fields. Those labels are shared state: most overloads clear the negative label first, alertYesNo
 * sets both labels, and a label stays until something changes it.
 */
package com.welnoza.runningpace.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * 알림창
 */
public class DialogHelper {
	/**
	 * Button labels read by every builder; a null label leaves that button off the dialog.
	 */
	private String mPositiveButtonName = "확인";
	private String mNegativeButtonName = "취소";
	private String mNeutralButtonName  = null;
	/**
	 * Owning Activity, used for resources, for the builders and for the isFinishing check.
	 */
	private Activity mContext = null;

	/**
	 * This is the only way to create a helper, since the constructor is private. Each call returns
	 * a new instance with the default labels.
	 */
	public static DialogHelper newInstance(Activity act){
		DialogHelper frag = new DialogHelper(act);
		return frag;
	}

	private DialogHelper(Activity context) {
		mContext = context;
	}

	public void setPositiveButtonName(String name) {
		mPositiveButtonName = name;
	}

	public void setNegativeButtonName(String name) {
		mNegativeButtonName = name;
	}

	public void setNeutralButtonName(String name) {
		mNeutralButtonName = name;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////

	public void alert(int id)
	{
		// Clearing the negative label leaves only the positive button, on this dialog and on any
		// later one unless a label is set again.
		setNegativeButtonName(null);

		alert(mContext.getResources().getString(id));
	}

	public void alert(int title, int message)
	{
		setNegativeButtonName(null);

		alert(-1, mContext.getResources().getString(title), mContext.getResources().getString(message), null, null, null);
	}

	/**
	 * The positive label stays 예 on this instance for later dialogs, because no other overload
	 * resets it.
	 */
	public void alertYesNo(int messageId, DialogInterface.OnClickListener doPositiveClick) {
		setPositiveButtonName("예");
		setNegativeButtonName("아니오");

		alert(-1, null, mContext.getResources().getString(messageId), doPositiveClick, null);
	}

	public void alert(int id, DialogInterface.OnClickListener doPositiveClick)
	{
		setNegativeButtonName(null);

		alert(mContext.getResources().getString(id), doPositiveClick);
	}

	public void alert(int icon, int messageId, DialogInterface.OnClickListener doPositiveClick) {
		setNegativeButtonName(null);

		alert(icon, null, mContext.getResources().getString(messageId), doPositiveClick, null);
	}

	public void alert(String message)
	{
		setNegativeButtonName(null);

		alert(-1, null, message, null, null, null);
	}

	public void alert(String title, String message)
	{
		setNegativeButtonName(null);

		alert(-1, title, message, null, null, null);
	}

	public void alert(int icon, String title, String message)
	{
		setNegativeButtonName(null);

		alert(icon, title, message, null, null);
	}

	/** 이미지로 아이콘
	 *
	 * @param icon
	 * @param title
	 * @param message
	 */
	public void alert(Drawable icon, String title, String message)
	{
		setNegativeButtonName(null);

		alert(icon, title, message, null, null, null);
	}

	public void alert(String message, DialogInterface.OnClickListener doPositiveClick)
	{
		setNegativeButtonName(null);

		alert(message, doPositiveClick, null);
	}

	/**
	 * Keeps the current negative label, so a second button appears only if that label is not null.
	 */
	public void alert(int id, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNegativeClick)
	{
		alert(mContext.getResources().getString(id), doPositiveClick, doNegativeClick);
	}

	public void alert(String title, String message, DialogInterface.OnClickListener doPositiveClick)
	{
		setNegativeButtonName(null);

		alert(-1, title, message, doPositiveClick, null);
	}

	public void alert(String title, String message, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNegativeClick)
	{
		alert(-1, title, message, doPositiveClick, doNegativeClick);
	}

	public void alert(String message, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNegativeClick)
	{
		alert(-1, null, message, doPositiveClick, doNegativeClick);
	}

	/**
	 * Passes null for the neutral listener, so a neutral button shows only if a neutral label was
	 * set, and it just dismisses the dialog.
	 */
	private void alert(int icon, String title, String message, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNegativeClick)
	{
		alert(icon, title, message, doPositiveClick, null, doNegativeClick);
	}

	/**
	 * Every int-icon path ends here, and overloads that carry no icon pass -1. Back presses do not
	 * cancel the dialog, so a button has to close it.
	 */
	public void alert(int icon, String title, String message, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNeutralClick, DialogInterface.OnClickListener doNegativeClick) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

		dialog.setIcon(icon);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(mPositiveButtonName, doPositiveClick);
		dialog.setNeutralButton(mNeutralButtonName, doNeutralClick);
		dialog.setNegativeButton(mNegativeButtonName, doNegativeClick);
		dialog.setCancelable(false);

		// When the Activity is finishing, the dialog is not shown at all.
		if (!mContext.isFinishing()) {
			dialog.show();
		}
	}

	/** 이미지로 아이콘
	 *
	 * @param icon
	 * @param title
	 * @param message
	 * @param doPositiveClick
	 * @param doNeutralClick
	 * @param doNegativeClick
	 */
	public void alert(Drawable icon, String title, String message, DialogInterface.OnClickListener doPositiveClick, DialogInterface.OnClickListener doNeutralClick, DialogInterface.OnClickListener doNegativeClick) {
		// Same as the int-icon form, except that setIcon takes a Drawable.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

		dialog.setIcon(icon);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(mPositiveButtonName, doPositiveClick);
		dialog.setNeutralButton(mNeutralButtonName, doNeutralClick);
		dialog.setNegativeButton(mNegativeButtonName, doNegativeClick);
		dialog.setCancelable(false);

		if (!mContext.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * select is the index shown as already chosen. The list has no buttons and cannot be
	 * cancelled, so selectListener must dismiss it.
	 */
	public void selectSingleChoiceDialog(String title, String[] stringArray, int select, DialogInterface.OnClickListener selectListener)
	{
		if (!mContext.isFinishing()) {
			new AlertDialog.Builder(mContext)
					.setTitle(title)
					.setSingleChoiceItems(stringArray, select, selectListener)
					.setCancelable(false)
					.show();
		}
	}

	/**
	 * The list is read from a string-array resource before the finishing check.
	 */
	public void selectSingleChoiceDialog(String title, int stringArrayId, int select, DialogInterface.OnClickListener selectListener) {
		String[] stringArray = mContext.getResources().getStringArray(stringArrayId);

		if (!mContext.isFinishing()) {
			new AlertDialog.Builder(mContext)
					.setTitle(title)
					.setSingleChoiceItems(stringArray, select, selectListener)
					.setCancelable(false)
					.show();
		}
	}

	public void input(int titleId, int messageId, OnInputListener listener) {
		String title = mContext.getResources().getString(titleId);
		String message = mContext.getResources().getString(messageId);

		input(title, message, listener);
	}

	public void input(int titleId, String message, OnInputListener listener) {
		String title = mContext.getResources().getString(titleId);

		input(title, message, listener);
	}

	/**
	 * On the positive button the listener receives the EditText's text. The negative button, with
	 * the current negative label, only closes the dialog.
	 */
	public void input(String title, String message, final OnInputListener listener) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle(title);
		alert.setMessage(message);

		final EditText input = new EditText(mContext);

		alert.setView(input);

		alert.setPositiveButton(mPositiveButtonName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();

				listener.onInput(value);
			}
		});

		alert.setNegativeButton(mNegativeButtonName, null);

		alert.show();
	}

    public void showWebView(int titleId, WebView view) {
        String title = mContext.getResources().getString(titleId);

        showWebView(title, view);
    }

    public void showWebView(String title, WebView view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        if (title != null) {
            alert.setTitle(title);
        }

        alert.setView(view);

        // This is the only button, so if the negative label is currently null the dialog shows
        // none and closes only by cancelling, such as with back.
        alert.setNegativeButton(mNegativeButtonName, null);

        alert.show();
    }

	/**
	 * Callback for input(); value is the typed text and may be empty.
	 */
	public interface OnInputListener {
		void onInput(String value);
	}
}
