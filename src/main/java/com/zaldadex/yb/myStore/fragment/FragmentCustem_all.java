/*
 * Builds a customer list from seller orders. load(page) requests one page of orders in state(),
 * adds each new name and phone pair as a row of a two-line SimpleAdapter, and requests the next
 * page while pages come back full. rows and seen persist across all pages of one load and are
 * reset whenever the view is created, so a recreated view starts again from page 1. Subclasses
 * change only state().
 */
package com.zaldadex.yb.myStore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 客户管理（CustomerManager）的第一页：全部客户。没有客户的接口，客户就是卖家订单
 * （HttpUtil.Store_order，/shopmanage/order）的收货人，同一姓名和电话只列一次；
 * FragmentCustom_default 继承它，只换 state()
 */
public class FragmentCustem_all extends Fragment {
    /**
     * Backing list of the SimpleAdapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    /**
     * Keys are name + "/" + tel. Example: two orders both for name A with tel B give the single
     * key "A/B" and one row.
     */
    private final Set<String> seen = new HashSet<>();
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The empty view also shows while the first page is still on its way.
        list.setEmptyView(view.findViewById(R.id.tv_no));
        adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "tel"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        // These fields live on the fragment and outlive its view, so both are emptied before
        // reloading. Clearing only rows would leave seen rejecting every customer already listed.
        rows.clear();
        seen.clear();
        load(1);
        return view;
    }

    /**
     * 取哪种状态的订单的收货人："0" 全部订单
     */
    protected String state() {
        return "0";
    }

    /**
     * 读一页订单，把新的收货人加进列表；这一页是满的就接着读下一页
     */
    private void load(final int page) {
        HttpUtil.Store_order(getActivity(), state(), String.valueOf(page), Constants.PAGESIZE,
                new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root root = new Gson().fromJson(msg.toString(), Root.class);
                // The reply can arrive after the fragment has left its activity; returning here
                // drops that page and also ends the chain of page requests.
                if (!isAdded() || !root.getResult().getResultCode().equals("0")) {
                    return;
                }
                for (ListBean order : root.getList()) {
                    // Set.add returns false for a key already present, so a repeated customer from
                    // any page is skipped.
                    if (seen.add(order.getRelation_name() + "/" + order.getRelation_tel())) {
                        Map<String, String> row = new HashMap<>();
                        row.put("name", order.getRelation_name());
                        row.put("tel", order.getRelation_tel());
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // A full page means more may follow. With a page size of 10, 25 orders load pages
                // 1, 2 and 3 and stop at the 5 rows of page 3, while exactly 20 orders need a
                // third request that comes back short and stops the chain.
                if (root.getList().size() == Integer.parseInt(Constants.PAGESIZE)) {
                    load(page + 1);
                }
            }
        });
    }
}
