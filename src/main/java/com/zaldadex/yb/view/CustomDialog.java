/*
 * Builds a titled dialog with positive, negative and close buttons from a layout resource. The
 * Builder stores texts and DialogInterface listeners. create inflates the layout, fills in the
 * title and buttons, and hides each button whose listener was never set, so a button appears only
 * when it has a listener. A click calls the listener with the dialog and BUTTON_POSITIVE,
 * BUTTON_NEGATIVE or BUTTON_NEUTRAL; the click itself does not dismiss the dialog, which is left
 * to the listener. Subclass builders can supply another layout through the protected constructor.
 */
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
 * 询问对话框：一行提示、两个按钮和右上角的关闭“×”，用 Builder 搭建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Removes the title bar; this must happen before the builder sets content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String deleteButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener deleteButtonClickListener;
        /**
         * Layout resource that create inflates. It must hold dialog_title, dialog_positive and
         * dialog_delete; dialog_negative may be absent.
         */
        private int layout;

        public Builder(Context context) {
            this(context, R.layout.dialog_custom);
        }

        /**
         * 同样的按钮放在别的布局里（DialogUpdate 的提示框，没有第二个按钮）
         */
        protected Builder(Context context, int layout) {
            this.context = context;
            this.layout = layout;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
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

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflated with no parent, so the root's own layout params are dropped and the dialog
            // window sizes it.
            View layout = LayoutInflater.from(context).inflate(this.layout, null);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            TextView positive = (TextView) layout.findViewById(R.id.dialog_positive);
            positive.setText(positiveButtonText);
            bindButton(dialog, positive, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            TextView negative = (TextView) layout.findViewById(R.id.dialog_negative);
            // A layout without a negative button is allowed; its text and listener are then
            // ignored.
            if (negative != null) {
                negative.setText(negativeButtonText);
                bindButton(dialog, negative, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            }
            TextView delete = (TextView) layout.findViewById(R.id.dialog_delete);
            // Null or empty text keeps the layout's own text on the close button.
            if (!TextUtils.isEmpty(deleteButtonText)) {
                delete.setText(deleteButtonText);
            }
            // The close button reports BUTTON_NEUTRAL as its which value.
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
                // GONE also removes the button's space from the layout, not just its drawing.
                button.setVisibility(View.GONE);
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which tells a listener shared across buttons which one was pressed.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
