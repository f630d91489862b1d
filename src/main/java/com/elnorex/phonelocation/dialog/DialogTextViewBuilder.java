/*
 * Builds and shows AlertDialogs from a title, a message and button texts. The first (positive)
 * button goes to oneClick and the optional second (negative) button goes to twoClick of a
 * DialogOnClickListener. Set the buttons, cancelability and listener first, then call build, which
 * creates and shows the dialog in one step.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** A text dialog with one or two buttons. It is not cancelable unless isCancelable is called. */
public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /** Empty bodies, so a caller overrides only the button it needs. */
    public static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void oneClick() {
        }

        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * Defaults to no-op callbacks, so a dialog built without listener() simply closes on
         * either button.
         */
        private DialogOnClickListener listener = new ListenerRealize();

        public Builder(Context context, String title, String message, String firstButton) {
            builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(firstButton, (dialog, which) -> listener.oneClick());
        }

        public Builder twoButton(String text) {
            builder.setNegativeButton(text, (dialog, which) -> listener.twoClick());
            return this;
        }

        public Builder isCancelable() {
            builder.setCancelable(true);
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the dialog. The flag says whether a touch outside it closes it. */
        public AlertDialog build(boolean canceledOnTouchOutside) {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
