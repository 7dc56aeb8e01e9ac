/*
 * Wraps a single ProgressDialog tied to one activity, so callers can show an indeterminate spinner
 * with a title and message and close it later. It also offers a static helper that stretches any
 * dialog's window to full width.
 */
package com.syvofen.app.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

public class DialogHelper {
    Activity activity;
    private ProgressDialog progressDialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    public static void setDialogMatchParent(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the width changes and the other window
        // settings stay as they were.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void cancel() {
        // The isShowing check makes closing a dialog that is not showing a no-op; cancel also
        // fires the OnCancelListener, while dismiss does not.
        if (this.progressDialog.isShowing())
            this.progressDialog.cancel();
    }

    public void dismiss() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        progressDialog.setOnCancelListener(cancelListener);
    }

    /**
     * The same dialog is reused, so each call replaces the title, message and cancelable setting
     * from the one before.
     */
    public void show(String title, String message, boolean isCancelable) {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
