/*
 * Keeps one process-wide ProgressDialog at a time. show closes any earlier dialog before opening
 * an indeterminate one. dismiss may be called repeatedly or with nothing open, because it clears
 * the reference either way.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static LoadingDialog instance;
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void show(Context context, String title, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(context, title, null, true, cancelable);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
