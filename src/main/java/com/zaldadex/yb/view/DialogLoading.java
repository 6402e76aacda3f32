/*
 * Modal loading dialog built in code: a spinner beside a message label, with no title and not
 * closed by outside touches. show(String) sets the message before showing, and dismiss closes the
 * dialog only when it is on screen.
 */
package com.zaldadex.yb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框：一个转圈和一行提示文字
 */
public class DialogLoading extends Dialog {

    private TextView tv_message;

    public DialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels, used for the outer padding and the gap before the text;
        // density 2 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setPadding(padding, 0, 0, 0);
        layout.addView(tv_message);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        tv_message.setText(message);
        show();
    }

    /**
     * 没有显示时调用也没关系
     */
    @Override
    public void dismiss() {
        // The isShowing check makes repeated dismiss calls, or a dismiss before show, do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
