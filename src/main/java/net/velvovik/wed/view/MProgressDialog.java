/*
 * Keeps one loading dialog per activity, built on the first show and reused after that. Show and
 * dismiss do nothing when the dialog is already in that state, and a touch outside does not close
 * it.
 */
package net.velvovik.wed.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

import net.velvovik.wed.R;

/**
 * "Loading" dialog of an activity: a spinner with a short text.
 */
public class MProgressDialog {

    private final Activity activity;
    private Dialog dialog;

    public MProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog() {
        // Once the activity is finishing, no dialog is built or shown for it.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.LanbeliaTheme_Dialog_Loading);
            dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.m_progress_dialog, null));
            dialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing checks make repeated show or dismiss calls no-ops.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
