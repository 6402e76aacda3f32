/*
 * Shows the edit-item screen layout, with no data loading or input handling of its own.
 */
package com.zaldadex.yb.myStore;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

//编辑宝贝
public class EditTreasure extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_treasure);

    }
}
