/*
 * Subclasses AppCompatEditText without adding behaviour; its three constructors pass straight to
 * the superclass, so it can be built in code or inflated from XML with attributes and a style.
 */
package com.zaldadex.yb.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框
 */
public class CleanableEditText extends AppCompatEditText {

    public CleanableEditText(Context context) {
        super(context);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
