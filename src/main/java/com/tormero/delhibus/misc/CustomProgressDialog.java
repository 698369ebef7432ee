package com.tormero.delhibus.misc;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's wait dialog: a spinner with the given message.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
