/*
 * Task feedback shown as a modal progress dialog that ends with an optional toast. start opens an
 * indeterminate, cancelable dialog on the inherited _context. Success, failure and cancellation
 * all share one path that dismisses the dialog and toasts a non-empty prompt.
 */
package com.garnerix.camera.task;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

class DialogFeedback extends TaskFeedback {
    private static DialogFeedback _instance;
    private ProgressDialog _dialog = null;

    @Override
    public void setIndeterminate(boolean b) {
    }

    public static DialogFeedback getInstance() {
        // Lazy creation without synchronization, so only calls from one thread reliably get a
        // single instance.
        if (_instance == null) {
            _instance = new DialogFeedback();
        }
        return _instance;
    }

    public DialogFeedback() {
    }

    @Override
    public void start(CharSequence prompt) {
        // start must run before success for there to be a dialog to dismiss. Calling it again
        // replaces the reference without dismissing the earlier dialog.
        this._dialog = ProgressDialog.show(this._context, "", prompt, true);
        this._dialog.setCancelable(true);
    }

    @Override
    public void success(CharSequence prompt) {
        ProgressDialog progressDialog = this._dialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null or empty prompt only closes the dialog; no toast is shown.
        if (!TextUtils.isEmpty(prompt)) {
            Toast.makeText(this._context, prompt, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void failed(CharSequence prompt) {
        success(prompt);
    }

    @Override
    public void cancel(CharSequence prompt) {
        success(prompt);
    }
}
