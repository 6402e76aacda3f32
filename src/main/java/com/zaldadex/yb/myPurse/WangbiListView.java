/*
 * Lists the coin bill entries page by page inside a BGARefreshLayout. getList loads page 1 on
 * start behind a loading dialog. A pull-down refresh reloads page 1 and replaces the adapter, and
 * a pull-up load fetches page+1 and appends its rows. Every callback parses the reply with Gson
 * into Root and treats only result code "0" as success. MyAdapter draws each ListBean as a reason,
 * a time and a signed amount.
 */
package com.zaldadex.yb.myPurse;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.HashMap;
import java.util.List;

public class WangbiListView extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public ListView wangib_list;
    private RelativeLayout back;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private List<ListBean> listBean, data_list;

    private String result;
    private MyAdapter adapter;
    /**
     * page is the last page that came back with rows. number is the page a load-more request asks
     * for, and it is copied into page only once that page returns rows.
     */
    private int page = 1, number;
    private List<HashMap<String, Object>> mData;
    private RelativeLayout rl_no;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangbi_list_view);

        setTitle("我的免单币");
        initview();
        getList();
    }

    private void getList() {

        loading("");
        // The second argument is the page number, because the load-more call passes number in the
        // same slot. Page 1 is requested here.
        HttpUtil.coinbill(WangbiListView.this, "0", "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "联合币账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    // A new adapter replaces any earlier one, so the list shows exactly the rows
                    // of this reply.
                    adapter = new MyAdapter(WangbiListView.this, listBean);
                    wangib_list.setAdapter(adapter);
                    // The loading dialog opened at the top of getList is dismissed in both
                    // branches, so a non-zero result code does not leave it up.
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    private void initview() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);

        // This object is set as the layout's refresh view holder. It also carries the load-more
        // footer text and image that the callbacks below change.
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");


        wangib_list = (ListView) findViewById(R.id.wangib_list);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class MyAdapter extends BaseAdapter {
        private List<ListBean> mData;
        private Context context;

        public MyAdapter(Context context, List<ListBean> mData) {
            this.context = context;
            this.mData = mData;
        }


        @Override
        public int getCount() {
            // Counts the list given to the constructor, so rows added to that same list show up
            // after notifyDataSetChanged.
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

            final ViewHolder viewHolder;

            // Rows are recycled. A new row inflates item_wangbi and keeps its three TextViews in a
            // ViewHolder tag, and a recycled row reads them back from the tag instead of looking
            // them up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wangbi, null);

                viewHolder.wangbi_song = (TextView) convertView.findViewById(R.id.wangbi_song);
                viewHolder.wangbi_date = (TextView) convertView.findViewById(R.id.wangbi_date);
                viewHolder.wangbi_add = (TextView) convertView.findViewById(R.id.wangbi_add);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            ListBean listBean = mData.get(position);
            viewHolder.wangbi_song.setText(listBean.getReason());
            viewHolder.wangbi_date.setText(listBean.getCreate_time());

            // Only addsub "1" gets a plus sign, and any other value is shown as a deduction. With
            // money "5", addsub "1" reads "+5" and addsub "2" reads "-5".
            if (listBean.getAddsub().equals("1")) {
                viewHolder.wangbi_add.setText("+" + listBean.getMoney());
            } else {
                viewHolder.wangbi_add.setText("-" + listBean.getMoney());
            }
            return convertView;
        }

        final class ViewHolder{

            TextView wangbi_song;

            TextView wangbi_date;

            TextView wangbi_add;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page to 1 makes the next load-more ask for page 2 again, which matches the
        // fresh first page.
        page = 1;
        // The footer image and text are restored because an earlier load-more may have switched
        // them to 没有更多数据.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.coinbill(WangbiListView.this, "0", "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "联合币账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    adapter = new MyAdapter(WangbiListView.this, listBean);
                    wangib_list.setAdapter(adapter);
                    // endRefreshing is called in both branches, so the pull-down header closes
                    // whatever the result code.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Example: after the first page, page is 1 and this asks for page 2. If page 2 has rows,
        // page becomes 2 and the next pull asks for 3. If it fails or is empty, the next pull asks
        // for 2 again.
        number = page + 1;
        HttpUtil.coinbill(WangbiListView.this, "0", String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 联合币账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page ends paging in the footer: the text becomes 没有更多数据, the image
                    // is hidden and page stays as it was.
                    if (data_list.size() == 0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else {
                        // New rows are appended to the list the adapter already holds, so
                        // notifyDataSetChanged is enough and the scroll position is kept. Without
                        // a first page yet, this page starts the list.
                        if (adapter == null) {
                            listBean = data_list;
                            adapter = new MyAdapter(WangbiListView.this, listBean);
                            wangib_list.setAdapter(adapter);
                        } else {
                            listBean.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });

        // true is returned at once. The footer is closed later by endLoadingMore, which each
        // branch of the callback calls.
        return true;
    }
}
