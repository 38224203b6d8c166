/*
 * Builds a dialog from the loading layout under its own theme; setCancelable(true) lets the back
 * key dismiss it.
 */
package com.lanbelia.android.network;

import android.app.Dialog;
import android.content.Context;

import com.lanbelia.android.R;

/** The dialog shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LanbeliaTheme_Dialog_Loading);
        setContentView(R.layout.loading_dialog);
        setCancelable(true);
    }
}
