/*
 * Supplies a CustomDialog builder preset with the no-store title. Its positive and negative
 * setters substitute default texts when the given text is null or empty; create and the other
 * setters are inherited unchanged.
 */
package com.zaldadex.yb.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 开店提示：推商品要先有店铺，去开店或者先去实名认证。样子和用法同 CustomDialog，
 * 按钮文字传空时用这里的文字
 */
public class DialogStore {

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
            // A later setTitle call still replaces this preset.
            setTitle("您还没有店铺，推商品要先开店哦~");
        }

        @Override
        public CustomDialog.Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            return super.setPositiveButton(TextUtils.isEmpty(text) ? "去开店" : text, listener);
        }

        @Override
        public CustomDialog.Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return super.setNegativeButton(TextUtils.isEmpty(text) ? "去认证" : text, listener);
        }
    }
}
