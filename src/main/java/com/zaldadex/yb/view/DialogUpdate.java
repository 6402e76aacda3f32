package com.zaldadex.yb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldadex.yb.R;

/**
 * 提示对话框：标题、一段提示文字、一个按钮和右上角的关闭“×”，用 Builder 搭建
 */
public class DialogUpdate extends Dialog {

    public DialogUpdate(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String deleteButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener deleteButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 右上角的关闭按钮；文字为空时显示“×”
         */
        public Builder setDeleteButton(String text, DialogInterface.OnClickListener listener) {
            this.deleteButtonText = text;
            this.deleteButtonClickListener = listener;
            return this;
        }

        public DialogUpdate create() {
            final DialogUpdate dialog = new DialogUpdate(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            TextView positive = (TextView) layout.findViewById(R.id.dialog_positive);
            positive.setText(positiveButtonText);
            bindButton(dialog, positive, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            TextView delete = (TextView) layout.findViewById(R.id.dialog_delete);
            if (!TextUtils.isEmpty(deleteButtonText)) {
                delete.setText(deleteButtonText);
            }
            bindButton(dialog, delete, deleteButtonClickListener, DialogInterface.BUTTON_NEUTRAL);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 没有设置监听的按钮不显示
         */
        private void bindButton(final Dialog dialog, TextView button,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
