/*
 * Dialog without a window title whose content is dlg_custom, set in the constructor so callers can
 * look up the TextViews title, message, left and right right after creating it. The buttons do
 * nothing until callers attach listeners.
 */
package com.talretix.alarm.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.talretix.alarm.app.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_custom);
    }
}
