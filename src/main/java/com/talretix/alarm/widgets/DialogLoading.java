/*
 * Builds the loading dialog shown during requests: a spinner with a short text, without a window
 * title. The dialog is returned unshown. Back cancels it; a touch outside does not.
 */
package com.talretix.alarm.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talretix.alarm.app.R;

public class DialogLoading {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = createLoadingDialog(context);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        return dialog;
    }
}
