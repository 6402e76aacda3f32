/*
 * Shows the discover tab. One row opens TrainActivity, and a child container hosts FragmentTrain1,
 * which is added through the child FragmentManager only when that container is still empty.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldadex.yb.R;
import com.zaldadex.yb.train.TrainActivity;
import com.zaldadex.yb.train.driverSchool.fragment.FragmentTrain1;

/**
 * MainActivity 的标签页：发现。一行进培训教育，下面放驾校列表页 FragmentTrain1
 */
public class FragmentFind extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        view.findViewById(R.id.find_train).setOnClickListener(this);
        // 重建时子页面由 FragmentManager 自己恢复，不再加一次
        if (getChildFragmentManager().findFragmentById(R.id.find_schools) == null) {
            // commit() is asynchronous, so the child appears once the transaction runs, not at the
            // moment onCreateView returns.
            getChildFragmentManager().beginTransaction().add(R.id.find_schools, new FragmentTrain1()).commit();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only find_train is registered with this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.find_train:
                startActivity(new Intent(getActivity(), TrainActivity.class));
                break;
        }
    }
}
