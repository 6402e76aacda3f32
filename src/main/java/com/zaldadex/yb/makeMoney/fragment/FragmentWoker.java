/*
 * Builds a worker page with a header avatar, an image banner, a line of scrolling text and a paged
 * list of posts, each filled by a server request through HttpUtil. Every callback parses the reply
 * into a Root with Gson and counts result code "0" as success. The callbacks reuse the gson,
 * jsonString, root, result and listBeen fields, so each reply overwrites what the previous one
 * left there. onCreateView wires the views and starts four requests; onResume and pull-to-refresh
 * reload page 1, and load-more appends the next page to noteList, advancing pageSize only on
 * success. List taps open a post's details, and the three buttons open the post editor, the intro
 * video or the application form.
 */
package com.zaldadex.yb.makeMoney.fragment;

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
 * 赚钱  -  工人
 */
public class FragmentWoker extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {


    private ImageView head_img;
    private RelativeLayout rl_say;
    private BGARefreshLayout mRefreshLayout;
    private ListView consulant_list;
    private RelativeLayout submit;
    private ImageView search;
    private RelativeLayout video;
    private TextView _title;
    private NoteAdapter adapter;
    /**
     * Rows currently shown. A page-1 reply replaces this list, load-more appends to it, and
     * onItemClick reads it by position.
     */
    private List<ListBean> noteList;
    private Kw mApp = Kw.getInstance();
    private Gson gson;
    private String jsonString;
    private String result;
    private Root root;
    private ObjBean objBean;
    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;
    private List<ListBean> listBeen;
    private List<HashMap<String, Object>> mData;
    private String turnInfo;

    private List<String> list = new ArrayList<String>();

    /**
     * Last page number merged into the list. Because the field is static, every instance of this
     * fragment shares one counter. Page-1 loads reset it to 1, and a successful load-more sets it
     * to the page just fetched.
     */
    private static int pageSize = 1;
    /**
     * Page number asked for by the latest load-more request. It is copied into pageSize only when
     * that request succeeds.
     */
    private int number;
    private List<ListBean> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_worker, null);

        head_img = (ImageView) view.findViewById(R.id.head_img);
        rl_say = (RelativeLayout) view.findViewById(R.id.rl_say);
        rl_say.setOnClickListener(this);

        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // This fragment receives the pull-to-refresh and load-more events, handled by the two
        // delegate methods below.
        mRefreshLayout.setDelegate(this);

        consulant_list = (ListView) view.findViewById(R.id.consulant_list);
        consulant_list.setOnItemClickListener(this);

        mBanner = (BGABanner) view.findViewById(R.id.banner);

        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        _title = (TextView) view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();

        // onResume follows onCreateView and asks for page 1 again, so the list shows whichever
        // page-1 reply arrives last.
        getNoteList("1");

        initBanner();
        infoturn();

        getUserInfo();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getNoteList("1");
        // The list is being replaced by page 1, so pageSize goes back to 1 and the next load-more
        // asks for page 2.
        pageSize = 1;

    }

    //用户头像
    private void getUserInfo() {
        // Requests the user's profile and shows its head_img URL through CircleTransform, with
        // applog as the placeholder and error image.
        HttpUtil.baseinfo(getActivity(), new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的 ： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                // A result code of "0" counts as success. Any other code, or a detached fragment,
                // leaves head_img untouched.
                if (result.equals("0") && getActivity() != null) {
                    objBean = root.getObjBean();
                    Picasso.with(getActivity()).load(objBean.getHead_img())
                            .placeholder(R.mipmap.applog).error(R.mipmap.applog)
                            .transform(new CircleTransform()).into(head_img);
                }
            }
        });
    }

    //帖子列表
    private void getNoteList(String page) {
        // noteList keeps the shown rows until the server list replaces it on success.
        // onItemClick indexes into whichever list it holds at the time.
        if (noteList == null) noteList = new ArrayList<>();
        // Load-more passes the same first and third arguments, "4" and "12", so both calls fetch
        // the same listing and differ only in the page.
        HttpUtil.postlist(getActivity(), "4", page, "12", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "营销公司-帖子列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    // A successful reply replaces noteList outright, dropping any pages load-more
                    // appended, and a new adapter is built over the new list.
                    noteList = root.getList();

                    adapter = new NoteAdapter(getActivity(), noteList);
                    consulant_list.setAdapter(adapter);
                }
            }
        });
    }

    //首页广告（轮播图）
    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The banner always has 4 image views; entries beyond the fourth are ignored.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);

        // The banner reply is used without a result-code check. A null list leaves all four views
        // blank, and a shorter list leaves the remaining views blank.
        HttpUtil.getHomePageBanner(getActivity(), 4, new HttpUtil.KWiListener() {

            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                Log.d("tag", "jsonString" + jsonString);
                listBeen = root.getList();

                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                    Log.d("tag", "img = " + listBeen.get(i).getImg_url());
                }
            }
        });
    }

    /**
     * Inflates count separate views from view_image with no parent. The cast requires that
     * layout's root to be an ImageView.
     */
    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    //轮播信息
    private void infoturn() {
        // Requests info entries with argument 4 and shows their content joined into one line in
        // _title.
        HttpUtil.infoturn(getActivity(), 4, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息-工人" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    listBeen = root.getList();
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {
                        list.add(listBeen.get(i).getContent());
                    }
                }
                // list holds the entries of the latest successful response. When it is empty, turnInfo
                // keeps its previous value, which is null before any success.
                if (list.size() > 0) {
                    // The replacements act on the whole joined string, so any bracket or comma
                    // inside an entry's content is replaced as well.
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");
                }
                _title.setText(turnInfo);
            }
        });

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_say:                   //说点什么
                Intent rl_say = new Intent(getActivity(), PostNoteAvtivity.class);
                // The type extra is the same "4" that the post list requests pass.
                rl_say.putExtra("type", "4");
                startActivity(rl_say);

                break;

            case R.id.video:                    //介绍视频
                getVideoData();

                break;

            case R.id.submit:                   //点击申请

                Intent submit = new Intent(getActivity(), BaseInfo.class);
                submit.putExtra("type", "worker");
                startActivity(submit);
                break;
        }

    }

    //视频
    private void getVideoData() {
        // A fresh ObjBean is set before the request, and a successful reply replaces it with the
        // reply's object.
        objBean = new ObjBean();

        HttpUtil.videoturn(getActivity(), "5", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找商品-视频" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                // Nothing is started unless the result code is "0" and the fragment is attached.
                if (result.equals("0") && getActivity() != null) {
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




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing is called in this method, not in the callback, so the header closes
        // without waiting for the reply. pageSize is reset so that load-more starts again at page
        // 2.
        getNoteList("1");
        pageSize = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Example: after page 1, number is 2. On success pageSize becomes 2 and the next call asks
        // for page 3. On failure pageSize stays at 1, so page 2 is asked for again.
        number = pageSize + 1;

        data_list = new ArrayList<>();
        HttpUtil.postlist(getActivity(), "4", String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 -加载 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                // endLoadingMore runs for every result code, so the loading indicator is always
                // closed.
                mRefreshLayout.endLoadingMore();
                if (result.equals("0")) {
                    data_list = root.getList();

                    // The new rows go onto the same noteList that onItemClick reads, so positions
                    // past the first page still map to their posts.
                    noteList.addAll(data_list);
                    // An adapter is built here only when no page-1 reply has created one yet.
                    if (adapter == null) {
                        adapter = new NoteAdapter(getActivity(), noteList);
                        consulant_list.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();

                    pageSize = number;
                }
            }
        });
        // Returns true right away, before the reply arrives. The callback closes the loading state
        // with endLoadingMore.
        return true;
    }

    //跳转到详情页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // position is used directly as an index into noteList, and the post id is sent as a
        // string.
        intent.putExtra("id", String.valueOf(noteList.get(position).getId()));
        startActivity(intent);
    }

}
