/*
 * Builds a screen that shows a paged list of posts, a banner of four images, a line of rotating
 * text and the user's avatar. Each part is filled by its own HttpUtil request, whose callback
 * parses the JSON into Root with Gson. The callbacks write to the same fields (gson, jsonString,
 * root, result, listBeen, objBean), so each response overwrites the values parsed by the one
 * before it. Pull-down refresh and onResume reload page 1 and reset pageSize, while pull-up
 * loading requests pageSize + 1 and appends the results to noteList. Tapping a row opens its
 * detail screen by id, and the three panels open the info, video or posting screens.
 */
package com.zaldadex.yb.makeMoney.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.WebViewActivity;
import com.zaldadex.yb.adapter.NoteAdapter;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.makeMoney.BaseInfo;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.makeMoney.PostNoteAvtivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创业导师版块
 */
public class FragmentTeacher extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        AdapterView.OnItemClickListener {
    private BGARefreshLayout mRefreshLayout;
    private ListView consulant_list;
    private RelativeLayout submit, rl_say, video;
    private List<HashMap<String, Object>> mData;
    private List<ImageView> mAccordionViews;
    private BGABanner mBanner;
    private ImageView head_img, search;
    private TextView _title;
    /**
     * Application instance used as the Context for banner Picasso loads and for inflating banner
     * views, so those do not depend on the fragment's activity.
     */
    private Kw mApp = Kw.getInstance();
    /**
     * Shared by every callback below; turnInfo keeps the last ticker text, so a failed ticker
     * response shows the previous text, or null if none was ever built.
     */
    private String result, jsonString, turnInfo;
    private Gson gson;
    /**
     * Holds whichever response was parsed last, from any of the requests.
     */
    private Root root;
    private ObjBean objBean;
    private NoteAdapter adapter;
    private List<ListBean> listBeen;
    /**
     * Rows behind the list. It is replaced by a page-1 load and extended by a load-more, and
     * onItemClick reads rows from it by position.
     */
    private List<ListBean> noteList;
    private List<ListBean> data_list;
    /**
     * Content strings of the latest successful ticker response.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Number of the last page loaded. Because it is static, every instance of this class shares
     * it.
     */
    private static int pageSize = 1;
    /**
     * Page requested by the current load-more, copied into pageSize only if that load succeeds.
     */
    private int number;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent.
        View view = inflater.inflate(R.layout.fragment_teacher, null);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        rl_say = (RelativeLayout) view.findViewById(R.id.rl_say);
        rl_say.setOnClickListener(this);

        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);
        /**
         * 下拉刷新
         */
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this);
        consulant_list = (ListView) view.findViewById(R.id.consulant_list);
        consulant_list.setOnItemClickListener(this);
        mBanner = (BGABanner) view.findViewById(R.id.banner);


        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        /**
         * 动态文本
         */
        _title = (TextView) view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();

        // Each of these callbacks writes to a view found above, so the views must be looked up
        // before the requests start.
        getNoteList("1");
        initBanner();
        infoturn();
        getUserInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreateView when the fragment is first shown, so page 1 is
        // requested twice at startup.
        getNoteList("1");
        // pageSize is reset when the request is sent, not when its response arrives.
        pageSize = 1;
    }

    private void getUserInfo() {
        HttpUtil.baseinfo(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的 ： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // The activity check keeps Picasso from loading with a null Context after the
                // fragment has been detached.
                if (result.equals("0") && getActivity() != null) {
                    objBean = root.getObjBean();
                    Picasso.with(getActivity())
                            .load(objBean.getHead_img())
                            .placeholder(R.mipmap.applog)
                            .error(R.mipmap.applog)
                            .transform(new CircleTransform())
                            .into(head_img);
                }
            }
        });
    }

    private void getNoteList(String page) {
        // Creates an empty list only on the first call, so the list exists before any response
        // arrives.
        if (noteList == null) noteList = new ArrayList<>();
        // "3" is the same section value passed to every request and to the post screen in this
        // fragment. noteList keeps the shown rows until the response replaces it.
        HttpUtil.postlist(getActivity(), "3", page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "营销公司-帖子列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    noteList = root.getList();
                    // Each successful page-1 load builds a new NoteAdapter rather than notifying
                    // the old one. The adapter field then points to it, so later load-more calls
                    // notify this adapter.
                    adapter = new NoteAdapter(getActivity(), noteList);
                    consulant_list.setAdapter(adapter);
                }

            }
        });
    }

    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The four image views are set on the banner before the request, so the banner is filled
        // even if the response fails or returns fewer images.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        //获取banner信息
        HttpUtil.getHomePageBanner(getActivity(), 3, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                Log.d("tag", "jsonString" + jsonString);
                listBeen = root.getList();
                // Fills at most four views. For example, six entries fill views 0 to 3, and two
                // entries leave views 2 and 3 without images.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp)
                            .load(listBeen.get(i).getImg_url())
                            .into(mAccordionViews.get(i));
                    Log.d("tag", "img = " + listBeen.get(i).getImg_url());
                }
            }
        });
    }


    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The cast requires the root of view_image to be an ImageView.
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    //轮播信息的请求
    private void infoturn() {
        HttpUtil.infoturn(getActivity(), 3, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息-教师" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // The list is cleared only on success, so a failed response leaves the
                    // previous entries in place.
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {
                        list.add(listBeen.get(i).getContent());
                    }
                }
                // list holds the entries of the latest successful response.
                if (list.size() > 0) {
                    // List.toString joins entries as "[A, B]". Removing the brackets gives "A, B",
                    // and replacing each comma with six spaces gives A, then seven spaces, then B.
                    // Commas inside an entry are replaced as well.
                    turnInfo = list.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replaceAll(",", "      ");
                }
                // setText runs whether or not the response succeeded.
                _title.setText(turnInfo);//在标题上显示
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                /**
                 * 跳转到基本信息界面
                 */
                Intent submit = new Intent(getActivity(), BaseInfo.class);
                // The base info screen is told "teacher", while the post screen below is told "3".
                submit.putExtra("type", "teacher");
                startActivity(submit);
                break;
            case R.id.video:
                /**
                 * 跳转到视频界面
                 */
                getVideoData();
                break;
            case R.id.rl_say:
                /**
                 * 跳转发帖界面
                 */
                Intent rl_say = new Intent(getActivity(), PostNoteAvtivity.class);
                // The post screen gets "3", while the base info screen above gets "teacher".
                rl_say.putExtra("type", "3");
                startActivity(rl_say);
                break;

        }
    }

    private void getVideoData() {
        // objBean is reset to an empty bean and is replaced only by a successful response.
        objBean = new ObjBean();
        HttpUtil.videoturn(getActivity(), "3", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找商品-视频" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0") && getActivity() != null) {
                    objBean = root.getObjBean();
                    Intent video = new Intent(getActivity(), WebViewActivity.class);
                    video.putExtra("title", "commend_video");
                    // The page URL comes from the content field of the response's object bean.
                    video.putExtra("url", objBean.getContent());
                    Log.d("tag", "url = " + objBean.getContent());
                    startActivity(video);
                }
            }
        });
    }


    /**
     * List adapter reading rows from mData. Each row map must hold "title" and "time" values and
     * an Integer drawable resource under "img". getView inflates a fresh row on every call and
     * does not reuse convertView.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = mInflater.inflate(R.layout.item_consulant, null);
            TextView title = (TextView) view.findViewById(R.id.kaifa);
            title.setText(mData.get(position).get("title").toString());
            TextView time = (TextView) view.findViewById(R.id.details);
            time.setText(mData.get(position).get("time").toString());
            ImageView img = (ImageView) view.findViewById(R.id.consulant_head);
            img.setBackgroundResource((Integer) mData.get(position).get("img"));
            return view;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getNoteList("1");
        pageSize = 1;
        // endRefreshing is called right after the request is sent, not in its callback, so the
        // pull-down indicator closes before the new rows arrive.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        /**
         * 上拉 请求更多帖子
         *
         */
        number = pageSize + 1;
        data_list = new ArrayList<>();
        HttpUtil.postlist(getActivity(), "3", String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 -加载 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Called before the result check, so the loading footer closes on failure as well.
                mRefreshLayout.endLoadingMore();
                if (result.equals("0")) {
                    data_list = root.getList();
                    noteList.addAll(data_list);
                    // adapter is still null if no page-1 load has succeeded yet. In that case the
                    // appended rows get a new adapter here.
                    if (adapter == null) {
                        adapter = new NoteAdapter(getActivity(), noteList);
                        consulant_list.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // The next load-more asks for the page after this one.
                    pageSize = number;
                }
            }
        });
        // Returning true keeps the layout in its loading-more state until the response calls
        // endLoadingMore.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 点击帖子，看具体帖子的详情
         */
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // position is used directly as an index into noteList, one row per position, and the row's
        // id is passed as a String.
        intent.putExtra("id", String.valueOf(noteList.get(position).getId()));
        startActivity(intent);
    }
}
