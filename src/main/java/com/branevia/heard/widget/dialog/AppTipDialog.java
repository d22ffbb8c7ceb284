/*
 * Shows a one-button alert through a DialogFragment, with its text kept in the fragment's
 * arguments so the framework can rebuild the dialog after the fragment is recreated. Each factory
 * stores either a plain string or a string resource id, and onCreateDialog turns whichever one is
 * there into the message.
 */
package com.branevia.heard.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A tip the user acknowledges: the message and an OK button.
 */
public class AppTipDialog extends DialogFragment {

    private static final String MESSAGE = "message";
    private static final String MESSAGE_RES = "message_res";

    public static AppTipDialog newInstance(String msg) {
        AppTipDialog dialog = new AppTipDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, msg);
        dialog.setArguments(args);
        return dialog;
    }

    public static AppTipDialog newInstance(@StringRes int resId) {
        AppTipDialog dialog = new AppTipDialog();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_RES, resId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A resource id wins when both keys are present; with no arguments at all the message is
        // empty.
        CharSequence message = args.containsKey(MESSAGE_RES)
                ? getString(args.getInt(MESSAGE_RES)) : args.getString(MESSAGE, "");
        return new AlertDialog.Builder(requireContext())
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
