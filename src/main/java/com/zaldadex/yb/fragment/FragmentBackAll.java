/*
 * Shows a four-image banner, a single line of joined text items and a product list inside a
 * pull-to-refresh layout, loading each part from the server. onCreateView sets up the views, then
 * starts three separate requests: banner images, text items and product page 1. Callbacks parse
 * the JSON into Root with Gson; most act only when the result code is "0". Pull-down reloads page
 * 1, while load-more requests pageSize + 1 and appends the rows. Tapping a row opens a detail
 * screen, and the video row fetches a URL to open in a web view. The callbacks share and overwrite
 * gson, jsonString, root, roots and result.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.WebViewActivity;
import com.zaldadex.yb.adapter.TuijianAdapter;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DialogLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FragmentBackAll extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView tuijian_list;
    private List<HashMap<String, Object>> mData;
    private List<ListBean> listBeen;
    /**
     * Holds the text items from the last successful infoturn response, which are joined into one
     * line for _title.
     */
    private List<String> list = new ArrayList<>();
    private List<ImageView> mAccordionViews;
    private TextView _title;
    private ImageView search;
    private BGABanner mBanner;
    private RelativeLayout submit, video;
    private PullToRefreshLayout ptrl;
    private String turnInfo, result, jsonString;
    private Root root, roots;
    private Gson gson;
    /**
     * data is the list the adapter shows and onItemClick indexes, while data_list holds only the
     * page just returned by load-more.
     */
    private List<ListBean> data, data_list;
    private TuijianAdapter adapter;
    private ObjBean objBean;
    int positionNumber;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Static, so it is shared by every instance of this fragment. It holds the last page number
     * loaded successfully, and every load of page 1 sets it back to 1.
     */
    private static int pageSize = 1;
    /**
     * The page number being requested by load-more, which is copied into pageSize only when that
     * page loads successfully.
     */
    private int number;
    private Kw mApp = Kw.getInstance();
    DialogLoading loading;
    private TextView menthod;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_back_all, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this);
        loading = new DialogLoading(getActivity());
        tuijian_list = (ListView) view.findViewById(R.id.make_list);
        tuijian_list.setOnItemClickListener(this);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);
        _title = (TextView) view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();
        search = (ImageView) view.findViewById(R.id.home_iv_search);
        initBanner();
        // The request is asynchronous, so pageSize is set back to 1 right away, whether or not
        // page 1 later loads.
        getListivewData("1");
        pageSize = 1;
        infoturn();
        return view;
    }

    /**
     * Only the page number varies between calls. When the result code is "0", a new adapter is
     * built over the returned list, which drops any rows appended by load-more. On any other code
     * nothing changes and the loading dialog stays as it is.
     */
    private void getListivewData(String pagesize) {
        // Ensures data is non-null if load-more builds the adapter before the page 1 response
        // arrives.
        if (data == null) {
            data = new ArrayList<>();
        }

        HttpUtil.goodslist(getActivity(), "", pagesize, "8", "",
                "1", "", "2", "", new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "花钱-商品推荐 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        if (result.equals("0")) {
                            loading.dismiss();
                            // data is replaced by the response list, so the click handler indexes
                            // the same list the new adapter shows.
                            data = roots.getList();
                            adapter = new TuijianAdapter(getActivity(), data, "xuangou");
                            tuijian_list.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(tuijian_list);
                        }
                    }
                });
    }


    /**
     * The four empty image views are placed in the banner at once, and the response fills them
     * later. This callback does not check the result code before reading the list.
     */
    private void initBanner() {

        listBeen = new ArrayList<ListBean>();

        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);

        // The banner always has four pages; if fewer images come back, the remaining views stay
        // empty.
        mAccordionViews = getViews(4);

        mBanner.setViews(mAccordionViews);

        HttpUtil.getHomePageBanner(getActivity(), 7, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                listBeen = root.getList();

                // Bounded by both sizes: images beyond the four banner views are ignored.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });
    }

    /**
     * Each view is inflated separately from the application context, so each banner page gets its
     * own ImageView.
     */
    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }


    /**
     * Joins the returned text items into one line. For items "A" and "B", list.toString() gives
     * "[A, B]", removing the brackets gives "A, B", and each comma becomes six spaces. Brackets
     * and commas inside an item are changed the same way.
     */
    private void infoturn() {
        listBeen = new ArrayList<>();
        HttpUtil.infoturn(getActivity(), 6, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {

                    listBeen = root.getList();

                    // The list is cleared only on success, so after a failed response the previous
                    // items are kept.
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {

                        // list is a field, so it is cleared above before the new items are added.
                        list.add(listBeen.get(i).getContent());

                    }
                }

                // With no items, turnInfo keeps its earlier value, which is null on the first run,
                // and setText(null) shows empty text.
                if (list.size() > 0) {
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");

                }

                _title.setText(turnInfo);

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local Intent shadows the tuijian_list field inside this method.
        Intent tuijian_list = new Intent(getActivity(), CommodityInfo.class);
        positionNumber = position - 1;
        tuijian_list.putExtra("id", 1);
        tuijian_list.putExtra("money_type", "spentMoney");
        // The clicked position is used directly as an index into data. For example, a tap on the
        // fourth row reads data.get(3).
        tuijian_list.putExtra("goods_id", data.get(position).getId());
        tuijian_list.putExtra("goods_name", data.get(position).getGoods_name());
        tuijian_list.putExtra("price", data.get(position).getPrice());
        tuijian_list.putExtra("spec", data.get(position).getSpec());
        tuijian_list.putExtra("carriage", data.get(position).getCarriage());
        tuijian_list.putExtra("sale_num", data.get(position).getSale_num());
        tuijian_list.putExtra("remark", data.get(position).getRemark());
        tuijian_list.putExtra("goods_img", data.get(position).getGoods_img());
        tuijian_list.putExtra("shop_name", data.get(position).getShop_name());
        Log.d("tag", "FragmentTuijian  good_id" + data.get(position).getId());
        Log.d("tag", "FragmentTuijian goods_name" + data.get(position).getGoods_name());
        Log.d("tag", "FragmentTuijian carriage" + data.get(position).getCarriage());
        startActivity(tuijian_list);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video:

                getVideoData();
                break;

        }
    }

    /**
     * Fetches a video entry and opens WebViewActivity with the entry's content as the url. If the
     * result code is not "0", nothing opens.
     */
    private void getVideoData() {
        objBean = new ObjBean();
        HttpUtil.videoturn(getActivity(), "6", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找商品-视频" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    objBean = root.getObjBean();
                    Intent video = new Intent(getActivity(), WebViewActivity.class);
                    video.putExtra("title", "commend_video");
                    video.putExtra("url", objBean.getContent());
                    Log.d("tag", "url = " + objBean.getContent());
                    startActivity(video);
                }
            }
        });
    }

    /**
     * Makes the ListView tall enough to show every row without scrolling its own content. getView
     * is called with no recycled view, so each row is built fresh for measuring. For example,
     * three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0, size = len; i < size; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED, so each row reports its natural height,
            // ignoring the list's width.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度 // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing runs right after the request is sent, so the refresh indicator closes
        // before the response arrives.
        getListivewData("1");
        pageSize = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After page 1 and two successful load-mores, pageSize is 3, so the request is for page 4.
        // If a load fails, pageSize does not change, so the next attempt asks for the same page
        // again.
        number = pageSize + 1;
        data_list = new ArrayList<>();
        HttpUtil.goodslist(getActivity(), "", String.valueOf(number), "8", "",
                "1", "", "2", "", new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "商品推荐加载 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        if (result.equals("0")) {
                            data_list = roots.getList();
                            // The adapter is still null if load-more finishes before the page 1
                            // response. It is then built over data, so the appended rows land in
                            // the list the click handler reads.
                            if (adapter == null) {
                                adapter = new TuijianAdapter(getActivity(), data, "xuangou");
                                tuijian_list.setAdapter(adapter);
                            }
                            // Rows are appended to data, the list the attached adapter shows and
                            // the click handler indexes into.
                            adapter.addData(new LinkedList<ListBean>(data_list));
                            setListViewHeightBasedOnChildren(tuijian_list);
                            pageSize = number;
                        }
                        mRefreshLayout.endLoadingMore();
                    }
                });

        // Returning true tells the refresh layout that loading more has started. The callback
        // above calls endLoadingMore for every result code.
        return true;

    }
}
