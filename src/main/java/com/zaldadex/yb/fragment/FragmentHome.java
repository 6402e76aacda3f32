/*
 * Builds the home tab. Every TextView under home_entries, at any depth, gets this fragment as its
 * click listener, and the recommended list is requested each time the view is created. onClick
 * sends tagged views to GoodsTypeActivity with the tag as category id. Untagged views are routed
 * by id, either to other screens or to broadcasts that MainActivity handles. The reply is parsed
 * as Root and handed to HomepageAdapter on success; otherwise its message is toasted.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.HomepageAdapter;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.homepage.GoodsTypeActivity;
import com.zaldadex.yb.homepage.GroupPurchase.GroupPurchase;
import com.zaldadex.yb.homepage.SearchActivity;
import com.zaldadex.yb.homepage.openStore.CommodityShow;
import com.zaldadex.yb.homepage.openStore.OpenStore;
import com.zaldadex.yb.homepage.religion.GoodsShowActivity;
import com.zaldadex.yb.homepage.religion.ReligionActivity;
import com.zaldadex.yb.homepage.religion.ReligionDetails;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;

/**
 * MainActivity 的标签页：首页。分类和各功能的入口，下面是推荐的分类商品
 */
public class FragmentHome extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView before getRecommend runs, so the network callback has a list to set
     * its adapter on.
     */
    private ListView home_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        listen((ViewGroup) view.findViewById(R.id.home_entries));
        home_list = (ListView) view.findViewById(R.id.home_list);
        getRecommend();
        return view;
    }

    /**
     * 每个入口（TextView）都由 onClick 处理
     */
    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                listen((ViewGroup) child);
            }
        }
    }

    /**
     * 推荐的分类，每个分类最多三件商品
     */
    private void getRecommend() {
        HttpUtil.recommend(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // ret is not consulted; success is judged only by resultCode being "0".
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (roots.getResult().getResultCode().equals("0")) {
                    // A new adapter is built on every successful reply and replaces any previous
                    // one.
                    home_list.setAdapter(new HomepageAdapter(getActivity(), roots.getList()));
                } else {
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 分类入口的 tag 是分类 id
        if (v.getTag() != null) {
            // The tag is cast to String, so category tags must be set as strings or this cast
            // throws.
            Intent intent = new Intent(getActivity(), GoodsTypeActivity.class);
            intent.putExtra("category_id", (String) v.getTag());
            startActivity(intent);
            return;
        }
        // Untagged views are routed by id; an id with no case here does nothing.
        switch (v.getId()) {
            case R.id.home_search:
                // goods_type is sent as goodslist's free filter: "" searches every goods
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("goods_type", ""));
                break;
            case R.id.home_group:
                startActivity(new Intent(getActivity(), GroupPurchase.class));
                break;
            case R.id.home_religion:
                startActivity(new Intent(getActivity(), ReligionActivity.class));
                break;
            case R.id.home_religion_details:
                // The id extra is put as an int, so the receiving screen must read it as an int.
                startActivity(new Intent(getActivity(), ReligionDetails.class).putExtra("name", "宗教").putExtra("id", 0));
                break;
            case R.id.home_goods_show:
                startActivity(new Intent(getActivity(), GoodsShowActivity.class));
                break;
            case R.id.home_show:
                startActivity(new Intent(getActivity(), CommodityShow.class));
                break;
            case R.id.home_open_store:
                startActivity(new Intent(getActivity(), OpenStore.class));
                break;
            // MainActivity 收到这两个广播后切换到花钱、联盟标签
            case R.id.home_free:
                getActivity().sendBroadcast(new Intent("com.kw.free"));
                break;
            case R.id.home_union:
                getActivity().sendBroadcast(new Intent("com.kw.bussiness"));
                break;
        }
    }
}
