/*
 * Builds the union tab. Two rows open the union shop list and the exchange-goods list. A request
 * for recommended exchange goods, sent each time the view is created, fills union_list through
 * UnionAdapter. The reply is parsed as Root, and resultCode "0" means success.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.UnionAdapter;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.union.UnionActivity;
import com.zaldadex.yb.union.UnionListActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;

/**
 * MainActivity 的标签页：联盟。联盟商家和兑换商品的入口，下面是各分类推荐的兑换商品
 */
public class FragmentUnion extends Fragment implements View.OnClickListener {
    private ListView union_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_union, container, false);
        view.findViewById(R.id.union_shops).setOnClickListener(this);
        view.findViewById(R.id.union_goods).setOnClickListener(this);
        union_list = (ListView) view.findViewById(R.id.union_list);
        getRecommend();
        return view;
    }

    private void getRecommend() {
        // Both paging arguments are passed as strings, not ints.
        HttpUtil.convertRecommend(getActivity(), "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (roots.getResult().getResultCode().equals("0")) {
                    // The list from the reply goes to UnionAdapter as it is, so a reply with no
                    // "list" key hands the adapter null.
                    union_list.setAdapter(new UnionAdapter(getActivity(), roots.getList()));
                } else {
                    // On failure the server's message is toasted, and union_list keeps its
                    // previous adapter, if it had one.
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.union_shops:
                startActivity(new Intent(getActivity(), UnionActivity.class));
                break;
            case R.id.union_goods:
                startActivity(new Intent(getActivity(), UnionListActivity.class));
                break;
        }
    }
}
