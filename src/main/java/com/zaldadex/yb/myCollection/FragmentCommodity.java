/*
 * Shows the user's collected goods in a pull-to-refresh list that also loads more pages.
 * getGoodsList loads page 1 when the view is created, a pull-down reloads page 1 and a pull-up
 * requests the page after `page`. Each request goes through HttpUtil.collectgoodslist, and its
 * JSON reply is parsed by Gson into Root; rows are used only when the result code is "0". All
 * three callbacks share listBean, adapter and page, so the order of replies decides what the list
 * holds. Tapping a row opens CommodityInfo for that goods item.
 */
package com.zaldadex.yb.myCollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.HashMap;
import java.util.List;

/**
 * 商品收藏
 */

public class FragmentCommodity extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    public ListView commofity_list;
    private ObjBean obj;
    private List<HashMap<String, Object>> mData;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private MyAdapter adapter;
    private RelativeLayout rl_no;
    /**
     * The page asked for by the pending load-more. It is copied into page only when that page
     * comes back with rows.
     */
    private int number;
    /**
     * The rows on screen. Every place that builds an adapter passes it this same list, and
     * onItemClick reads it by position.
     */
    private List<ListBean> listBean;
    private List<ListBean> data_list;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * The last page whose rows are in the list. Refresh resets it to 1, and a load-more that gets
     * rows advances it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity, null);
        commofity_list = (ListView) view.findViewById(R.id.commofity_list);
        commofity_list.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        // The first load goes through getGoodsList, which brackets the request with loading and
        // dismissLoading. Later reloads come from the refresh delegate and show no such indicator.
        getGoodsList("1");
        return view;
    }

    /**
     * 获取列表商品http
     * @param page
     */
    private void getGoodsList(String page) {
        loading("");
        // The reply arrives in this listener. A result code other than "0" leaves the list as it
        // was and only calls dismissLoading.
        HttpUtil.collectgoodslist(getActivity(), page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品收藏列表 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    // An empty first page shows rl_no and builds no adapter. adapter then stays
                    // null until a refresh or a load-more sets one.
                    if (listBean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new MyAdapter(getActivity(), listBean);
                        commofity_list.setAdapter(adapter);
                    }
                    dismissLoading();
                }else {
                    dismissLoading();
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id and type go to CommodityInfo, along with a fixed "id" extra of 1 and a
        // money_type string.
        Intent intent =new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id",1);
        intent.putExtra("goods_id",listBean.get(position).getId());
        intent.putExtra("type",listBean.get(position).getType());
        //保存金额类型
        if(listBean.get(position).getIs_group().equals("0")){
            intent.putExtra("money_type","spentMoney");
        }else {
            intent.putExtra("money_type","group_buy");
        }
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        page = 1;
        // Restores the load-more footer, because an earlier load-more may have changed its text to
        // 没有更多数据 and hidden its image.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        //刷新
        HttpUtil.collectgoodslist(getActivity(), "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品收藏列表 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    // Unlike the first load, this builds an adapter even when the list is empty.
                    // It replaces the old adapter so stale rows vanish, and a later load-more then
                    // appends to this list.
                    if (listBean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        adapter = new MyAdapter(getActivity(), listBean);
                        commofity_list.setAdapter(adapter);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new MyAdapter(getActivity(), listBean);
                        commofity_list.setAdapter(adapter);
                    }
                    // endRefreshing is called on both result codes, so the pull-down indicator
                    // always closes once a reply arrives.
                    mRefreshLayout.endRefreshing();
                }else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Example: with page 1, this requests "2". If 12 rows come back they are appended and page
        // becomes 2, so the next pull-up asks for "3".
        number = page + 1;
        //加载数据
        HttpUtil.collectgoodslist(getActivity(), String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品收藏列表-加载 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    mRefreshLayout.endLoadingMore();
                    data_list = roots.getList();
                    // An empty page leaves page unchanged, so a later pull-up asks for the same
                    // page again. The footer switches to 没有更多数据 without its image until a refresh
                    // restores it.
                    if(data_list.size() == 0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else {
                        // Appends to the list the current adapter holds. Without one (an empty
                        // or missing first page), this page starts the list.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listBean = data_list;
                            adapter = new MyAdapter(getActivity(), listBean);
                            commofity_list.setAdapter(adapter);
                        } else {
                            listBean.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                }else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells BGARefreshLayout that loading more has started, so its load-more
        // view stays until endLoadingMore is called from the callback.
        return true;
    }

    //商品收藏列表适配器
    public class MyAdapter extends BaseAdapter{
        private Context context;
        private List<ListBean> mData;

        public MyAdapter(Context context, List<ListBean> mData) {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_collection_commodity,null);
                holder.title = (TextView) convertView.findViewById(R.id.collection_text1);
                holder.price = (TextView) convertView.findViewById(R.id.collection_text2);
                holder.img = (ImageView) convertView.findViewById(R.id.collection_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListBean list = mData.get(position);
            holder.title.setText(list.getGoods_name());
            // A type of "1" shows the union_coin amount with 免单币. Any other type, including null,
            // shows the price with ￥. Calling "1".equals keeps a null type from throwing.
            if ("1".equals(list.getType())){
                holder.price.setText(list.getUnion_coin()+"  免单币");
            }else {
                holder.price.setText("￥"+list.getPrice());
            }
            // Picasso fetches the image asynchronously into the row's ImageView, so the ImageView
            // is reused when the row is recycled.
            Picasso.with(context)
                    .load(list.getImg())
                    .into(holder.img);
            return convertView;
        }
        class ViewHolder {
            TextView title;
            TextView price;
            TextView time;
            TextView dealwith;
            ImageView img;
        }

    }
}
