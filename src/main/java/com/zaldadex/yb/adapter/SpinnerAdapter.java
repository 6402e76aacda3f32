/*
 * Shows category names in a spinner, one per row, using the platform's stock layouts for the
 * closed and the open state.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 商品分类的下拉框：一行一个分类名
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        // Without this call, the open list would reuse the closed-state layout given to super.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
