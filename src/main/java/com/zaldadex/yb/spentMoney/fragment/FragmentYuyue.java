/*
 * Inflates the booking-step layout and fills its text from step(). The later-step subclasses
 * override only step(), so every step shares this layout and view id.
 */
package com.zaldadex.yb.spentMoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldadex.yb.R;

/**
 * 预订顾问（YuYue）的第一步：预约。后面四步继承它，只换 step() 的说明文字
 */
public class FragmentYuyue extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching to the container to the fragment manager, which adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_yuyue, container, false);
        ((TextView) view.findViewById(R.id.yuyue_step)).setText(step());
        return view;
    }

    /**
     * 这一步的说明
     */
    protected String step() {
        return "预约：选好话题，向顾问提交预约";
    }
}
