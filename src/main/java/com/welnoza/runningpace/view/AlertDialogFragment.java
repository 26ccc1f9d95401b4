/*
 * Shows one of three OK/Cancel alerts chosen by an integer id and runs that alert's action on OK.
 * newInstance stores the id in the fragment arguments, and onCreateDialog reads it back to pick
 * both the message and the OK action. Both buttons dismiss the dialog and then report the button
 * and id to the optional listener given through setAlertDialogListener.
 */
package com.welnoza.runningpace.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.util.LoggingUtils;

/**
 * Alert dialog for disabled location services, quitting and route sharing consent.
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * Held only in memory, so a fragment recreated by the system has no listener until
     * setAlertDialogListener is called again.
     */
    private DialogFragmentListener mAlertDialogListener;

    String TAG = getClass().getSimpleName();

    public static final String DIALOG_ID = "dialogId";
    public static final int DIALOG_ID_GPS = 0;
    public static final int DIALOG_ID_QUIT = 1;
    public static final int DIALOG_ID_ROUTE_LOAD = 2;

    public static AlertDialogFragment newInstance(int dialogId) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();

        // The framework keeps arguments when it recreates the fragment, unlike plain fields, so
        // the id survives.
        args.putInt(DIALOG_ID, dialogId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int dialogId = getArguments().getInt(DIALOG_ID);

        LoggingUtils.error("Exclo", TAG + ".onCreateDialog() dialogId=" + dialogId);

        // An id other than the three constants leaves the message empty, yet both buttons still
        // appear.
        String msg = "";
        if (dialogId == DIALOG_ID_GPS) {
            msg = "Location services are disabled. Would you like to enable them?";
        } else if (dialogId == DIALOG_ID_QUIT) {
            msg = "Do you want to discard current activities and exit Exclo?";
        } else if (dialogId == DIALOG_ID_ROUTE_LOAD) {
            msg = "You must share your route and email to see the recommended route. Do you want to share your route and email?" +
                    "\n(Please ride safely considering the current road condition of recommended route.)";
        }

        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(true)
                // Ok Button
                .setPositiveButton(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int whichButton) {
                                if (dialogId == DIALOG_ID_GPS) {
                                    startActivityForResult(new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                                } else if (dialogId == DIALOG_ID_QUIT) {
                                    getActivity().finish();
                                } else if (dialogId == DIALOG_ID_ROUTE_LOAD) {
                                    // record that the user allows sharing the route and email
                                    DatabaseHelper.updateUserAllow(getActivity(), 1);
                                }
                                dialog.dismiss();

                                // Runs after the built-in action, so the settings screen, finish
                                // or consent write has already started. whichButton is
                                // DialogInterface.BUTTON_POSITIVE here and BUTTON_NEGATIVE from
                                // Cancel.
                                if (mAlertDialogListener != null)
                                    mAlertDialogListener.onClick(dialog, whichButton, dialogId);
                            }
                        })
                // Cancel Button
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        if (mAlertDialogListener != null)
                            mAlertDialogListener.onClick(dialog, whichButton, dialogId);
                    }
                }).create();

        return alert;
    }

    /**
     * Receives the clicked button together with the dialog id, so one listener can serve all three
     * alerts.
     */
    public interface DialogFragmentListener {
        void onClick(DialogInterface dialog, int whichButton, int id);
    }

    public void setAlertDialogListener(DialogFragmentListener alertDialogListener) {
        this.mAlertDialogListener = alertDialogListener;
    }

}
