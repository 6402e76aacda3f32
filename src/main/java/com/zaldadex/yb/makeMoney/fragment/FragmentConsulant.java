/*
 * Shows the consultant section: a four-page image banner, one line of rotating notices, the user's
 * round avatar and a paged list of posts. All requests use type 2 and parse into Root, with result
 * code "0" treated as success. Page one replaces noteList and gets a new NoteAdapter. Load-more
 * appends the next page to the same list and counts pages in the static pageSize, so item clicks
 * index the list the adapter shows. Pull-to-refresh and onResume both reset it to page one.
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

public class FragmentConsulant extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;
    private BGARefreshLayout mRefreshLayout;
    private ImageView search;
    private RelativeLayout video;
    private RelativeLayout rl_say;
    private RelativeLayout submit;
    private ImageView head_img;
    private ListView consulant_list;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private ObjBean obj;
    private Kw mApp = Kw.getInstance();
    private List<HashMap<String, Object>> mData;
    private List<ListBean> listBeen;
    private NoteAdapter adapter;
    private String turnInfo;
    private ObjBean objBean;
    private TextView _title;
    private List<ListBean> data_list;
    private int number;
    /**
     * Number of the last post page loaded. It is static, so it is shared by every instance and
     * persists between them.
     */
    private static int pageSize = 1;
    private List<ListBean> noteList;
    private List<String> list = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulant, null);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        rl_say = (RelativeLayout) view.findViewById(R.id.rl_say);
        rl_say.setOnClickListener(this);
        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        consulant_list = (ListView) view.findViewById(R.id.consulant_list);
        consulant_list.setOnItemClickListener(this);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        _title = (TextView) view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();
        // onResume runs after onCreateView, so page one is requested here and again there on first
        // display.
        getNoteList("1");
        initBanner();
        infoturn();
        getUserInfo();
        return view;
    }

    //刷新数据
    @Override
    public void onResume() {
        // Reloads page one on each return to the fragment and resets the counter, so the next
        // load-more asks for page 2.
        super.onResume();
        getNoteList("1");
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
                // The avatar loads only on success while the fragment is attached, since
                // Picasso.with needs the activity as context.
                if (result.equals("0") && getActivity() != null) {
                    obj = root.getObjBean();
                    Picasso.with(getActivity()).load(obj.getHead_img()).placeholder(R.mipmap.applog).error(R.mipmap.applog)
                            .transform(new CircleTransform()).into(head_img);
                }
            }
        });
    }

    /**
     * Requests one page of type-2 posts and, on success, makes that page the whole list with a new
     * adapter, discarding pages that were appended before.
     */
    private void getNoteList(String page) {
        if (noteList == null) {
            noteList = new ArrayList<>();
        }
        // The first page asks for 12 items, and load-more pages ask for 12 too.
        HttpUtil.postlist(getActivity(), "2", page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "营销公司-帖子列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    noteList = root.getList();
                    adapter = new NoteAdapter(getActivity(), noteList);
                    consulant_list.setAdapter(adapter);
                }
            }
        });
    }

    private void initBanner() {
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The four pages exist before the response arrives, so the banner can be laid out empty
        // and filled later.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        HttpUtil.getHomePageBanner(getActivity(), 2, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                listBeen = root.getList();
                // Bounded by both sizes: with 6 entries only the first 4 are loaded, and with 2
                // entries pages 3 and 4 stay blank. The application context is used, so no attach
                // check is made.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });
    }

    private List<ImageView> getViews(int length) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Inflated without a parent, so the root of view_image must itself be an ImageView for
            // this cast.
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    private void infoturn() {
        HttpUtil.infoturn(getActivity(), 2, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息-顾问" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // list is a field, so it is cleared before the new entries are added.
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {
                        list.add(listBeen.get(i).getContent());
                    }
                }
                if (list.size() > 0) {
                    // Joins the contents into one line: ["Sale", "New"] prints as "[Sale, New]",
                    // brackets are removed, and each comma becomes six spaces, giving "Sale" then
                    // seven spaces then "New". Commas inside an entry are replaced as well.
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");
                }
                // After a failed or empty response turnInfo keeps its earlier value, or null if no
                // notice has loaded yet.
                _title.setText(turnInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_say:
                Intent intent = new Intent(getActivity(), PostNoteAvtivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.submit:
                Intent intent_post = new Intent(getActivity(), BaseInfo.class);
                intent_post.putExtra("type", "consulant");
                startActivity(intent_post);
                break;
            case R.id.video:
                getVideoData();
                break;
        }
    }

    private void getVideoData() {
        objBean = new ObjBean();
        // The response content is opened as a URL in WebViewActivity.
        HttpUtil.videoturn(getActivity(), "2", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找顾问-视频" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // The video page opens only on success while the fragment is attached; the response
                // content is passed as the URL.
                if (result.equals("0") && getActivity() != null) {
                    objBean = root.getObjBean();
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "commend_video");
                    intent.putExtra("url", objBean.getContent());
                    Log.d("tag", "url = " + objBean.getContent());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getNoteList("1");
        pageSize = 1;
        // Called right after the request is sent, so the indicator closes before page one arrives.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The next page is the last loaded one plus one: with pageSize 1 this asks for page 2.
        number = pageSize + 1;
        data_list = new ArrayList<>();
        HttpUtil.postlist(getActivity(), "2", String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 -加载 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Ended before the result is checked, so the indicator stops on failure too.
                mRefreshLayout.endLoadingMore();
                if (result.equals("0")) {
                    data_list = root.getList();
                    // Appended to the same list the adapter holds, so notifyDataSetChanged shows
                    // the new rows below the old ones.
                    noteList.addAll(data_list);
                    // Covers a load-more reply that arrives before any page-one reply has set up
                    // the adapter.
                    if (adapter == null) {
                        adapter = new NoteAdapter(getActivity(), noteList);
                        consulant_list.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced only on success, so a failed page is requested again with the same
                    // number next time.
                    pageSize = number;
                }
            }
        });
        // Returning true tells the layout that more is loading and keeps the indicator until
        // endLoadingMore.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // noteList is the list the current adapter shows, so the clicked position maps directly to
        // its post; the id is passed as a string.
        intent.putExtra("id", String.valueOf(noteList.get(position).getId()));
        startActivity(intent);
    }
}
