package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldadex.yb.R;
import com.zaldadex.yb.homepage.ShareListActivity;
import com.zaldadex.yb.myOrder.MoreOrderActivity;

/**
 * MainActivity 的标签页：我的
 */
public class FragmentMy extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        view.findViewById(R.id.my_all_order).setOnClickListener(this);
        view.findViewById(R.id.my_share).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_all_order:
                startActivity(new Intent(getActivity(), MoreOrderActivity.class));
                break;
            case R.id.my_share:
                startActivity(new Intent(getActivity(), ShareListActivity.class));
                break;
        }
    }
}
