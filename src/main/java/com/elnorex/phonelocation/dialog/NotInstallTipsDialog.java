/*
 * Alert dialog saying the other person has not installed the app and could be sent it. Its single
 * button only closes the dialog, and setDesMessage replaces the text.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class NotInstallTipsDialog extends AlertDialog {

    public NotInstallTipsDialog(Context context) {
        super(context);
        setTitle("温馨提示");
        setMessage("对方还未安装本软件，您可以分享给对方安装。");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> {
        });
    }

    public NotInstallTipsDialog setDesMessage(String message) {
        setMessage(message);
        return this;
    }
}
