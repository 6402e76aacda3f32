/*
 * Runs a recommendation screen as a support Fragment that shows the user's avatar, a four-page
 * image banner, a one-line text ticker and a paged list of posts, each filled by its own HttpUtil
 * callback. onCreateView binds the views before it starts any request, because every callback
 * writes straight into those views. Pull-to-refresh reloads page 1 and load-more appends the next
 * page, with the static pageSize recording the last page appended. The callbacks share the gson,
 * jsonString, root and result fields and overwrite them in turn, so each handler reads them right
 * after its own parse.
 */
package com.zaldadex.yb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.zaldadex.yb.homepage.openStore.AddCommodity;
import com.zaldadex.yb.homepage.openStore.OpenStore;
import com.zaldadex.yb.homepage.openStore.RealName;
import com.zaldadex.yb.makeMoney.BaseInfo;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.makeMoney.PostNoteAvtivity;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;
import com.zaldadex.yb.view.DialogLoading;
import com.zaldadex.yb.view.DialogStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentTuijian extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView head_img, search;
    private ListView tuijian_list;
    /**
     * Overwritten by whichever HttpUtil callback runs last; only read within the callback that
     * just assigned it.
     */
    private Root root;
    private String result,jsonString;
    /**
     * Rows shown by the list and indexed by onItemClick; a page-1 load replaces it, while
     * load-more appends to it.
     */
    private List<ListBean> noteList;
    private Kw mApp = Kw.getInstance();
    private ObjBean obj,objBean;
    private NoteAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    private List<HashMap<String, Object>> mData;
    private PullToRefreshLayout ptrl;
    private List<ListBean> data,data_list,listBeen;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the last page
     * successfully loaded, starting at 1.
     */
    private static int pageSize=1;
    private Root roots;
    private Gson gson;
    /**
     * Page requested by the load-more in flight; it is copied into pageSize only when that request
     * succeeds.
     */
    private int number;
    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;
    private TextView _title;
    private String turnInfo;
    /**
     * Ticker texts gathered by infoturn, joined into turnInfo for _title.
     */
    private List<String> list = new ArrayList<>();
    private RelativeLayout rl_say,video,submit;
    /**
     * Dismissed only by a successful post-list response.
     */
    DialogLoading loading;
    int positionNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the requests below start, since each callback sets text,
        // images or adapters on them.
        View view = inflater.inflate(R.layout.fragment_tuijian, null);
        loading = new DialogLoading(getActivity());
        head_img = (ImageView) view.findViewById(R.id.head_img);
        rl_say = (RelativeLayout) view.findViewById(R.id.rl_say);
        rl_say.setOnClickListener(this);
        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        tuijian_list = (ListView) view.findViewById(R.id.consulant_list);
        tuijian_list.setOnItemClickListener(this);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        _title = (TextView) view.findViewById(R.id._title);
        // Gives the ticker TextView focus when the screen is built.
        _title.setFocusable(true);
        _title.requestFocus();
        getNoteList("1");
        initBanner();
        infoturn();
        getUserInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreateView on first display, so page 1 is requested twice
        // then; on later returns it throws away appended pages and restarts paging at 1.
        getNoteList("1");
        pageSize=1;
    }

    //获取用户头像
    private void getUserInfo() {
        HttpUtil.baseinfo(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // Callbacks may arrive after the fragment has detached; getActivity() is then null
                // and the response is ignored.
                if (getActivity() == null) return;
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的 ： " + jsonString);
                roots = gson.fromJson(jsonString,Root.class);
                result = roots.getResult().getResultCode();
                // Any result code other than "0" leaves the avatar view unchanged.
                if (result.equals("0")){
                    obj = roots.getObjBean();
                    //加载个人头像
                    Picasso.with(getActivity()).load(obj.getHead_img())
                            .placeholder(R.mipmap.applog)
                            .error(R.mipmap.applog)
                            .transform(new CircleTransform()).into(head_img);
                }
            }
        });
    }

    //获取帖子列表
    private void getNoteList(String page) {
        // Ensures onItemClick and load-more see a non-null list before the first response arrives.
        if (noteList == null) noteList = new ArrayList<>();
        HttpUtil.postlist(getActivity(), "1", page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                if (getActivity() == null) return;
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "产品公司-帖子列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    loading.dismiss();
                    // Builds a fresh adapter over the new list, so everything appended by
                    // load-more is replaced by this page.
                    noteList = root.getList();
                    adapter = new NoteAdapter(getActivity(), noteList);
                    tuijian_list.setAdapter(adapter);

                }
            }
        });
    }

    //推荐-视频
    private void getVideoData(){
        objBean = new ObjBean();
        HttpUtil.videoturn(getActivity(), "1", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","找商品-视频"+jsonString);
                root = gson.fromJson(jsonString,Root.class);
                result = root.getResult().getResultCode();
                // On "0" the response's content field is opened as the url in WebViewActivity,
                // titled "commend_video"; other codes do nothing visible.
                if (result.equals("0")){
                    objBean = root.getObjBean();
                    Intent video = new Intent(getActivity(),WebViewActivity.class);
                    video.putExtra("title","commend_video");
                    video.putExtra("url",objBean.getContent());
                    Log.d("tag","url = " + objBean.getContent());
                    startActivity(video);
                }

            }
        });
    }

    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // 用来设置每一页的View
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        HttpUtil.getHomePageBanner(getActivity(), 1, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                listBeen = root.getList();
                // Fills pages up to the shorter of the two sizes: six banner entries fill all four
                // views, two entries leave the last two views blank; a null list fills none. No
                // result code is checked here.
                for (int i = 0;listBeen != null && i<listBeen.size() && i<mAccordionViews.size();i++){
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));

                }
            }
        });
    }

    /**
     * Inflates i separate ImageViews from view_image, one per banner page; i of 0 yields an empty
     * list.
     */
    private List<ImageView> getViews(int i) {
        List<ImageView> views = new ArrayList<ImageView>();
        for (int j = 0; j < i; j++) {
            ImageView item = (ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null);
            views.add(item);
        }
        return views;
    }

    private void infoturn() {
        listBeen = new ArrayList<>();
        HttpUtil.infoturn(getActivity(), 1, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","轮播信息"+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {
                        list.add(listBeen.get(i).getContent());
                    }
                }
                // list is a field that is cleared only on a "0" response. When it is
                // empty, turnInfo keeps its earlier value.
                if(list.size()>0) {
                    // Joins the texts through List.toString: ["a", "b"] becomes "[a, b]", brackets
                    // are stripped to "a, b", and the comma becomes six spaces, leaving seven
                    // spaces before "b". Brackets or commas inside a text are changed the same
                    // way.
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");
                }
                _title.setText(turnInfo);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // position is used as the index into noteList, so it relies on the adapter showing
        // noteList in order; the detail screen gets the post id as a String.
        intent.putExtra("id", String.valueOf(noteList.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_say:
                Intent rl_say = new Intent(getActivity(), PostNoteAvtivity.class);
                // Opens the post editor with type "1".
                rl_say.putExtra("type","1");
                startActivity(rl_say);
                break;
            case R.id.video:
                // Nothing opens until the video request returns a "0" code.
                getVideoData();
                break;
            case R.id.submit:
                Intent submit = new Intent(getActivity(),BaseInfo.class);
                // BaseInfo receives this channel's role, "tuijian" (我要推商品).
                submit.putExtra("type","tuijian");
                startActivity(submit);
                break;
            default:
                break;
        }
    }

    private void judge() {
        // Reset before the request, so a failed parse leaves a blank ObjBean rather than the
        // avatar response.
        obj = new ObjBean();
        HttpUtil.isshop(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "是否已申请开店" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    // When the code is "0" and it carries a shop id (an absent id reads as 0), this
                    // opens AddCommodity; any other code leads to the real-name prompt instead.
                    if (obj.getId() != 0) {
                        Intent intent = new Intent(getActivity(), AddCommodity.class);

                        startActivity(intent);
                    }

                } else {
                    getDialog();
                }
            }
        });
    }

    /**
     * Three-button shop prompt: the positive button opens OpenStore, the negative one chains to
     * the real-name prompt in getDialog, and the delete button only closes it.
     */
    private void dialog() {
        DialogStore.Builder builder = new DialogStore.Builder(getActivity());
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), OpenStore.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getDialog();
            }
        });
        builder.setDeleteButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Real-name prompt: "去认证" starts RealName before closing the dialog, "知道了" just closes it.
     */
    public void getDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("亲爱的用户，为了保障消费者的权益，您需要【实名认证】后进行操作哦~").setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), RealName.class);
                startActivity(intent);
                dialog.dismiss();
            }
        }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // As in onResume, page 1 replaces the list and paging restarts from 1.
        getNoteList("1");
        pageSize=1;
        // Ends the refresh animation at once, before the page-1 response arrives.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 1 this asks for page 2; pageSize becomes 2 only on success, so a failed
        // load retries the same page next time.
        number = pageSize+1;
        data_list = new ArrayList<>();
        HttpUtil.postlist(getActivity(), "1", String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","产品公司 -加载 ="+jsonString);
                // Called before parsing so the loading footer stops whatever the result code is.
                mRefreshLayout.endLoadingMore();
                root = gson.fromJson(jsonString,Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")){
                    data_list = root.getList();
                    // When page 1 has not loaded yet, the new page becomes the whole list and gets
                    // its own adapter.
                    if (adapter == null) {
                        noteList = data_list;
                        adapter = new NoteAdapter(getActivity(), noteList);
                        tuijian_list.setAdapter(adapter);
                    } else {
                        // Appends to noteList, the list handed to the current adapter, and
                        // notifyDataSetChanged then redraws the rows.
                        noteList.addAll(data_list);
                    }
                    adapter.notifyDataSetChanged();
                    pageSize = number;
                }
            }
        });

        // Returning true tells BGARefreshLayout that loading more has started; endLoadingMore is
        // called when the response arrives.
        return true;
    }
}
