// Stand-in for the LoadingDailog library (not served here): a dialog showing a message.
package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class LoadingDailog extends Dialog {
    private final TextView message;

    LoadingDailog(Context context, String text) {
        super(context);
        // This stub shows only the message text; the library's loading dialog also shows a
        // spinning progress indicator above it.
        message = new TextView(context);
        message.setPadding(48, 48, 48, 48);
        message.setText(text);
        setContentView(message);
    }

    public static class Builder {
        private final Context context;
        private String message = "";
        private boolean cancelable = true;
        private boolean cancelOutside = true;
        private LoadingDailog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDailog create() {
            dialog = new LoadingDailog(context, message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        /** Changes the text of the dialog this builder created. */
        public void setTextStr(String text) {
            message = text;
            if (dialog != null) dialog.message.setText(text);
        }
    }
}
