/*
 * Alert dialog asking whether to add the other person as a friend. Its OK and cancel buttons call
 * the listener set through setOnClickListener, and chained setters change the button texts and
 * message.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AddTipsDialog extends AlertDialog {
    private OnClickListener listener;

    public AddTipsDialog(Context context) {
        super(context);
        setTitle("温馨提示");
        setMessage("对方同意您的好友请求后，你们可以互相查看位置，是否添加对方为好友？");
        setOkButtonText("确定").setCancelButtonText("取消");
    }

    public AddTipsDialog setOkButtonText(String text) {
        // The listener is read only when a button is pressed, so it may be set later, but it must
        // be set before either button is used.
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onOk());
        return this;
    }

    public AddTipsDialog setCancelButtonText(String text) {
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> listener.onCancel());
        return this;
    }

    public AddTipsDialog setDesMessage(String message) {
        setMessage(message);
        return this;
    }

    public AddTipsDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
