/*
 * Stand-in for the Aliyun IoT link UI component LinkAlertDialog (vendor repository only): a plain
 * dialog and the button-click listener interface that receives it.
 */
package com.aliyun.iot.link.ui.component;

import android.app.Dialog;
import android.content.Context;

public class LinkAlertDialog extends Dialog {
    public LinkAlertDialog(Context context) {
        super(context);
    }

    public interface OnClickListener {
        void onClick(LinkAlertDialog dialog);
    }
}
