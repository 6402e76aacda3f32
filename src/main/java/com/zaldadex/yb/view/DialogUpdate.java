/*
 * Builds a CustomDialog from the dialog_update layout, then fills its dialog_message view with the
 * text given to setMessage.
 */
package com.zaldadex.yb.view;

import android.content.Context;
import android.widget.TextView;

import com.zaldadex.yb.R;

/**
 * 提示对话框：标题、一段提示文字、一个按钮和右上角的关闭“×”。样子和用法同 CustomDialog，
 * 多一段提示文字
 */
public class DialogUpdate extends CustomDialog {

    public DialogUpdate(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private String message;

        public Builder(Context context) {
            super(context, R.layout.dialog_update);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public CustomDialog create() {
            CustomDialog dialog = super.create();
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            return dialog;
        }
    }
}
