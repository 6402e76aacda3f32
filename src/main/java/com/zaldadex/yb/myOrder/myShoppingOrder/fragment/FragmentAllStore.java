/*
 * Lists the orders that HttpUtil.list returns when called with 0, inside a BGARefreshLayout that
 * offers pull-to-refresh and load-more. getOrder fetches page 1 behind a loading dialog when the
 * view is created and on every resume. Refresh fetches page 1 without the dialog, and load-more
 * fetches the page after page and appends it. Each callback parses the JSON into Root and uses its
 * list only when the result code is "0". listbean is the shared state: each path replaces or
 * extends it, and onItemClick reads the tapped order from it.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.OrderAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.DetailBean;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.HashMap;
import java.util.List;

public class FragmentAllStore extends BaseFragment implements
		AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private BGARefreshLayout mRefreshLayout;
	private ListView fukuan_list;
	private Gson gson;
	private Root roots;
	private String jsonString, result;
	private List<HashMap<String, Object>> mData;
	private List<ListBean> listbean;
	private TextView gaijia;
	private ImageView search;
	/**
	 * Last page number loaded; it returns to 1 on resume and refresh, and advances only after a
	 * non-empty load-more page.
	 */
	private int page = 1;
	private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
	private OrderAdapter orderAdapter;
	private RelativeLayout rl_no;
	private int number;
	private List<ListBean> data_list;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_allstore, null);
		mRefreshLayout = (BGARefreshLayout) view
				.findViewById(R.id.rl_recyclerview_refresh);
		mRefreshLayout.setDelegate(this);

		mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(
				getActivity(), true, true);
		mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
		mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

		fukuan_list = (ListView) view.findViewById(R.id.fukuan_list);
		fukuan_list.setOnItemClickListener(this);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);

		// onResume runs after onCreateView, so the first display sends two page-1 requests, and
		// the adapter from the later reply is the one shown.
		getOrder("1");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getOrder replaces listbean with page 1, so page must return to 1 for the next load-more
		// to ask for page 2.
		page = 1;
		getOrder("1");
	}

	private void getOrder(String page) {

		loading("正在加载数据");

		HttpUtil.list(getActivity(), 0, page, "10", new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "全部 =" + jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				result = roots.getResult().getResultCode();

				if (result.equals("0")) {
					listbean = roots.getList();
					// An empty first page shows the rl_no placeholder over an empty adapter.
					if (listbean.size() == 0) {
						rl_no.setVisibility(View.VISIBLE);
						orderAdapter = new OrderAdapter(getActivity(),
								listbean);
						fukuan_list.setAdapter(orderAdapter);
					} else {
						rl_no.setVisibility(View.GONE);
						orderAdapter = new OrderAdapter(getActivity(),
								listbean);
						fukuan_list.setAdapter(orderAdapter);
					}

					// The dialog opened by loading() is closed on both outcomes; on failure the
					// list keeps whatever it showed before.
					dismissLoading();
				} else {
					dismissLoading();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listbean, the list every path hands to the adapter or appends into. The
		// tapped order's first DetailBean supplies goods_id and type, so each order needs at least
		// one detail entry. A group_id of "0" sends money_type "spentMoney"; any other value, such
		// as "12", sends "group_buy".
		Intent intent = new Intent(getActivity(), CommodityInfo.class);
		intent.putExtra("id", 1);
		Log.d("tag", " position = " + position);
		intent.putExtra("goods_id", ((DetailBean) listbean.get(position).getDetail().get(0))
				.getGoods_id());
		intent.putExtra("type", ((DetailBean) listbean.get(position).getDetail().get(0))
				.getType());
		if (listbean.get(position).getGroup_id().equals("0")) {
			intent.putExtra("money_type", "spentMoney");
		} else {
			intent.putExtra("money_type", "group_buy");
		}
		startActivity(intent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		HttpUtil.list(getActivity(), 0, "1", "10", new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "全部 =" + jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				result = roots.getResult().getResultCode();

				if (result.equals("0")) {
					listbean = roots.getList();
					if (listbean.size() == 0) {
						rl_no.setVisibility(View.VISIBLE);
						orderAdapter = new OrderAdapter(getActivity(),
								listbean);
						fukuan_list.setAdapter(orderAdapter);
					} else {
						rl_no.setVisibility(View.GONE);
						orderAdapter = new OrderAdapter(getActivity(),
								listbean);
						fukuan_list.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();
					}

					mRefreshLayout.endRefreshing();
				} else {
					mRefreshLayout.endRefreshing();
					rl_no.setVisibility(View.VISIBLE);
				}

			}
		});
		// These run right after the request is sent, not in the callback, so the footer regains
		// its image and "加载更多" text after an earlier "没有更多数据".
		page = 1;
		mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
		mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// With page at 3 this asks for "4"; page only moves to 4 once a non-empty reply arrives.
		number = page + 1;
		HttpUtil.list(getActivity(), 0, String.valueOf(number), "10",
				new HttpUtil.KWiListener() {

					@Override
					public void onResult(int ret, Object msg) {
						gson = new Gson();
						jsonString = msg.toString();
						Log.d("tag", "全部 =" + jsonString);
						roots = gson.fromJson(jsonString, Root.class);
						result = roots.getResult().getResultCode();
						if (result.equals("0")) {

							data_list = roots.getList();
							if (data_list.size() == 0) {
								// An empty page marks the end; page is not advanced, so another
								// load-more asks for the same number again.
								mDefineBAGRefreshWithLoadView
										.updateLoadingMoreText("没有更多数据");
								mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
								mRefreshLayout.endLoadingMore();
							} else {
								// orderAdapter is still null only if no page-1 reply has set one
								// yet, and then this page becomes listbean. Otherwise the rows are
								// appended to listbean, the list the current adapter was created
								// with.
								if (orderAdapter == null) {
									rl_no.setVisibility(View.GONE);
									listbean = data_list;
									orderAdapter = new OrderAdapter(getActivity(), listbean);
									fukuan_list.setAdapter(orderAdapter);
								} else {
									listbean.addAll(data_list);
								}
								orderAdapter.notifyDataSetChanged();
								page = number;
								mRefreshLayout.endLoadingMore();
							}
						} else {
							mRefreshLayout.endLoadingMore();
						}
					}
				});

		// Returning true keeps the layout in its loading-more state until endLoadingMore is called
		// from the callback.
		return true;
	}

}
