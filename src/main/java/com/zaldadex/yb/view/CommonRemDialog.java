/*
 * Bottom dialog with top, down and cancel buttons, inflated from dialog_common_rem and pinned to
 * the bottom at full width. Callers set the button texts and the top and down listeners. Every
 * click goes through onClick, which closes the dialog first and then passes the clicked view to
 * the matching listener, or to no listener for cancel.
 */
package com.zaldadex.yb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zaldadex.yb.R;

/**
 * 从底部弹出的选择框：上、下两个按钮和“取消”；点了就关掉，再把被点的按钮（btnTop / btnDown）交给监听
 */
public class CommonRemDialog extends Dialog implements View.OnClickListener {
    private Button btnTop;
    private Button btnDown;
    private Button btnCancel;
    private View.OnClickListener topListener;
    private View.OnClickListener downListener;

    public CommonRemDialog(Context context) {
        super(context);
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common_rem, null);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Spans the full screen width, with the height wrapping the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        btnTop = (Button) layout.findViewById(R.id.btnTop);
        btnDown = (Button) layout.findViewById(R.id.btnDown);
        btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnTop.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setTopBtnText(String text) {
        btnTop.setText(text);
    }

    public void setDownBtnText(String text) {
        btnDown.setText(text);
    }

    public void setCancelBtnText(String text) {
        btnCancel.setText(text);
    }

    public void setOnButtonTopClickListener(View.OnClickListener listener) {
        topListener = listener;
    }

    public void setOnButtonDownClickListener(View.OnClickListener listener) {
        downListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel maps to null, as does a top or down button with no listener, so those clicks only
        // dismiss the dialog.
        View.OnClickListener listener = v == btnTop ? topListener : v == btnDown ? downListener : null;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
