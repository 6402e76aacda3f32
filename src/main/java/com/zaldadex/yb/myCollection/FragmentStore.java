/*
 * Shows the user's favourite shops in a pull-to-refresh ListView. It fetches pages of 12 entries
 * through HttpUtil.collectshoplist and parses each JSON reply with Gson into Root. Page 1 is
 * loaded when the view is created and again on pull-down refresh. Load-more asks for page+1 and
 * appends to listBean, the same list object the current MyAdapter holds, so page and listBean are
 * the state the three callbacks keep in step. An empty first page shows the rl_no placeholder, and
 * tapping a row opens MyStore for that shop.
 */
package com.zaldadex.yb.myCollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.ShareAdaper;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.myStore.MyStore;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CircleTransform;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentStore extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    public ListView commofity_list;
    private List<HashMap<String, Object>> mData;

    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private List<ListBean> listBean;
    private ObjBean obj;
    /**
     * Number of the last page that was shown. Refresh resets it to 1, and load-more advances it
     * only after a non-empty page arrives, so an empty or failed request leaves the next pull
     * asking for the same page.
     */
    private int page = 1;
    private List<ListBean> data_list;
    private ShareAdaper adapter;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Page requested by the current load-more. It is kept apart from page until the reply proves
     * the page non-empty.
     */
    private int number;
    private RelativeLayout rl_no;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_store, null);
        commofity_list = (ListView) view.findViewById(R.id.commofity_list);
        commofity_list.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // The footer text is set here and again on each refresh, because load-more replaces it
        // with the no-more-data text once an empty page comes back.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        // Initial load of page 1. The page field already starts at 1, so the first load-more
        // requests page 2.
        getShoplist("1");
        return view;
    }

    /**
     * The parameter is sent as the page number and shadows the page field, which this method does
     * not change. Replies with a result code other than "0" are ignored, leaving the list and
     * placeholder as they were.
     */
    private void getShoplist(String page) {
        listBean = new ArrayList<>();
        HttpUtil.collectshoplist(getActivity(), page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "店铺收藏列表 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    // The adapter keeps this same list object, which later load-more calls append
                    // to and onItemClick indexes into.
                    listBean = roots.getList();
                    if (listBean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        MyAdapter adapter = new MyAdapter(getActivity(), listBean);
                        commofity_list.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always restarts from page 1 and restores the footer image and text that
        // load-more changes when it reaches the end of the list.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.collectshoplist(getActivity(), "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "店铺收藏列表 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    if (listBean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        // An empty reply still installs an empty adapter, so rows shown before the
                        // refresh are cleared.
                        commofity_list.setAdapter(new MyAdapter(getActivity(), listBean));
                    } else {
                        rl_no.setVisibility(View.GONE);
                        MyAdapter adapter = new MyAdapter(getActivity(), listBean);
                        commofity_list.setAdapter(adapter);
                    }
                    // 结束刷新
                    mRefreshLayout.endRefreshing();
                } else {
                    // The indicator is closed on an error code as well, so the refresh spinner
                    // does not stay up.
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after the first page, page is 1, so this requests page 2; only a non-empty
        // reply sets page to 2, and the next pull then asks for page 3.
        number = page + 1;
        HttpUtil.collectshoplist(getActivity(), String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "店铺收藏列表-加载 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    mRefreshLayout.endLoadingMore();
                    data_list = roots.getList();
                    // An empty page marks the end: the footer says there is no more data and its
                    // image stays hidden until the next refresh.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // the list's adapter shares listBean, so refresh that one
                        BaseAdapter listAdapter = (BaseAdapter) commofity_list.getAdapter();
                        // No adapter yet means no non-empty page has been shown, so this page
                        // becomes the list instead of being appended.
                        if (listAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listBean = data_list;
                            listAdapter = new MyAdapter(getActivity(), listBean);
                            commofity_list.setAdapter(listAdapter);
                        } else {
                            listBean.addAll(data_list);
                        }
                        listAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
        // Returning true lets the layout show the loading footer until endLoadingMore is called
        // from the callback.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent shops = new Intent(getActivity(), MyStore.class);
        shops.putExtra("type", "store");
        // position indexes listBean, the list held by the current adapter, so the tapped row and
        // the shop id match.
        shops.putExtra("shop_id", listBean.get(position).getId());
        startActivity(shops);
    }

    // ListView适配器
    public class MyAdapter extends BaseAdapter {
        private Context context; // 运行上下文
        /**
         * Held by reference, so rows the fragment appends to listBean appear after
         * notifyDataSetChanged.
         */
        private List<ListBean> mData; // 信息集合

        public MyAdapter(Context context, List<ListBean> mData) {
            super();
            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 重用convertView
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_collection_store, null);

                holder.title = (TextView) convertView
                        .findViewById(R.id.collection_text1);
                holder.img  = (ImageView) convertView.findViewById(R.id.collection_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListBean list = mData.get(position);
            holder.title.setText(list.getShop_name());
            //给Imageview赋值
            if (TextUtils.isEmpty(list.getImg())) {
                // Picasso refuses an empty path: a shop without a logo shows the default.
                Picasso.with(getActivity()).load(R.mipmap.head22).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(holder.img);
            }else{
                // Both branches use head22 as the placeholder and error image and apply a circular
                // crop, so a failed download also shows the default.
                Picasso.with(getActivity()).load( list.getImg()).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(holder.img);
            }

            return convertView;
        }

        class ViewHolder {

            TextView title;
            ImageView img;
            TextView time;
            TextView dealwith; // 去处理
            TextView price; //价格
        }
    }
}
