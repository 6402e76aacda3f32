/*
 * Lists the orders that HttpUtil.list returns when called with 2, inside a BGARefreshLayout with
 * pull-to-refresh and load-more. getOrder fetches page 1 behind a loading dialog on view creation
 * and on each resume. Refresh fetches page 1 silently, and load-more fetches the page after page
 * and appends it to listbean. Every callback parses the reply into Root and uses its list only
 * when the result code is "0"; otherwise it shows the rl_no placeholder. onItemClick reads the
 * tapped order from listbean and opens CommodityInfo for its first detail item.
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

public class FragmentFahuo extends BaseFragment implements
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
	 * Highest page merged into listbean; it is reset to 1 whenever listbean is replaced by page 1.
	 */
	private int page = 1;
	private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
	private OrderAdapter orderAdapter;
	private RelativeLayout rl_no;
	/**
	 * Page asked for by the running load-more; it is copied into page only when that page has
	 * rows.
	 */
	private int number;
	private List<ListBean> data_list;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fukuan, null);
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

		getOrder("1");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		// Runs on every return to this fragment, so rows added by load-more are dropped and the
		// list starts again at page 1. On first display this repeats the request made in
		// onCreateView.
		getOrder("1");
	}

	private void getOrder(String page) {

		loading("正在加载数据");

		HttpUtil.list(getActivity(), 2, page, "10", new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "发货 =" + jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				result = roots.getResult().getResultCode();

				if (result.equals("0")) {
					listbean = roots.getList();
					// With an empty first page, an empty adapter is set under the placeholder.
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

					// Both outcomes close the dialog from loading(); a failure also shows the
					// placeholder while earlier rows stay in the list.
					dismissLoading();
				} else {
					dismissLoading();
					rl_no.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CommodityInfo.class);
		intent.putExtra("id", 1);
		// get(0) requires each order to carry at least one detail entry. Its goods_id and type are
		// passed on, and position must match listbean, which holds the rows the adapter shows.
		intent.putExtra("goods_id", ((DetailBean) listbean.get(position).getDetail().get(0))
				.getGoods_id());
		intent.putExtra("type", ((DetailBean) listbean.get(position).getDetail().get(0))
				.getType());
		// group_id "0" gives money_type "spentMoney"; any other value, for example "7", gives
		// "group_buy".
		if (listbean.get(position).getGroup_id().equals("0")) {
			intent.putExtra("money_type", "spentMoney");
		} else {
			intent.putExtra("money_type", "group_buy");
		}
		startActivity(intent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Paging and the footer are reset before the request is sent, so a load-more started
		// before the reply asks for page 2.
		page = 1;
		mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
		mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
		HttpUtil.list(getActivity(), 2, "1", "10", new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "发货刷新 =" + jsonString);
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

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Example: after pages 1 and 2 have loaded, page is 2, so this requests "3".
		number = page + 1;
		HttpUtil.list(getActivity(), 2, String.valueOf(number), "10",
				new HttpUtil.KWiListener() {

					@Override
					public void onResult(int ret, Object msg) {
						gson = new Gson();
						jsonString = msg.toString();
						Log.d("tag", "加载 - 发货 =" + jsonString);
						roots = gson.fromJson(jsonString, Root.class);
						result = roots.getResult().getResultCode();
						if (result.equals("0")) {

							data_list = roots.getList();
							// An empty reply switches the footer to "没有更多数据" and hides its image.
							// page stays the same, so the next attempt asks for the same number.
							if (data_list.size() == 0) {
								mDefineBAGRefreshWithLoadView
										.updateLoadingMoreText("没有更多数据");
								mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
								mRefreshLayout.endLoadingMore();
							} else {
								// A null adapter means no page-1 reply has set one yet, so these
								// rows start the list. Otherwise they are appended to listbean,
								// which the current adapter was built with.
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
							// A failed load-more shows the placeholder even if rows are on screen,
							// and page is left unchanged.
							rl_no.setVisibility(View.VISIBLE);
							mRefreshLayout.endLoadingMore();
						}
					}
				});

		// true keeps the loading-more state until a callback calls endLoadingMore.
		return true;
	}

}
