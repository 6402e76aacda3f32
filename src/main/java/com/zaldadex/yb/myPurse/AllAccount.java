/*
 * Shows the user's bills of one type, 12 per request, and lets the user switch type, pull to
 * refresh and load further pages. The intent extra "type" picks the first type code in Title, and
 * a popup fed by the parallel arrays title_name and type_name picks later ones. bill_type and page
 * are shared by the first load, refresh and load-more, so every request targets the type last
 * chosen. getBillData and refresh replace the adapter with a fresh BillAdapter. Load-more appends
 * to listBean and notifies the existing adapter. initview must run before Title, since the
 * requests' callbacks write to views bound there.
 */
package com.zaldadex.yb.myPurse;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.AllcountAdapter;
import com.zaldadex.yb.adapter.BillAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on the popup's rows through onItemClick, and the BGARefreshLayout pull and
 * load-more events through the delegate methods. View clicks arrive at onClick.
 */
public class AllAccount extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout all;
    private ListView zhagndan_list;
    private BillAdapter adapter;
    private Root roots;
    private String jsonString;
    private Gson gson;
    private String result;
    private List<ListBean> listBean;
    private String type;
    private ListView frag_list;
    private LayoutInflater inflater;
    private View view;
    public View defaultView;
    private FrameLayout frame;
    private boolean list_anim;
    private PopupWindow popupWindow;
    private List<HashMap<String, Object>> mData;
    private Context mContext;
    /**
     * The last page taken as loaded: 1 after the first load, a refresh or a type switch, raised
     * only by a non-empty load-more.
     */
    private int page = 1;
    /**
     * The type code sent by refresh and load-more; set in every Title branch and in onItemClick.
     */
    private String bill_type;
    /**
     * The page requested by the current load-more; copied into page only when that page has rows.
     */
    private int number;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private ObjBean obj;
    private List<ListBean> data_list;
    /**
     * Popup row icons, indexed by the same position as title_name; getData reads title_view[i] for
     * every index of title_name, so this array must be at least as long.
     */
    int[] title_view = {
            R.mipmap.account_jinzhang,
            R.mipmap.account_chuzhang,
            R.mipmap.account_meng,
            R.mipmap.account_kaidian,
            R.mipmap.account_daiqueren
    };
    /**
     * Row labels of the popup. onItemClick looks up the same position in type_name; for example,
     * position 1 gives "开店账单" and code "4", the same code Title uses for "store".
     */
    String[] title_name = {"全部账单", "开店账单", "营销公司账单", "引进公司账单", "中奖账单"};
    //0:全部 1:中奖
    String[] type_name = {"0", "4", "6", "5", "1"};

    private RelativeLayout back;
    private TextView share_text;
    private RelativeLayout rl_no;
    private RelativeLayout zhangdan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_account);
        // May be null when the extra is absent; Title compares with "literal".equals(type), so
        // null falls to the last branch, "全部账单" with code "0".
        type = getIntent().getStringExtra("type");
        // initview comes first because Title's request callback uses rl_no and zhagndan_list.
        // Title also binds share_text, which onItemClick needs later.
        initview();
        Title();

    }

    /*
    * 显示不同的标题
    * */
    private void Title() {
        share_text = (TextView) findViewById(R.id.share_text);
        // Each branch sets the heading, requests page 1 of one code and stores that code in
        // bill_type. Unknown or missing types fall back to code "0".
        if ("all".equals(type)) {
            share_text.setText("全部账单");
            getBillData("0", "1");
            bill_type = "0";
        } else if ("store".equals(type)) {
            share_text.setText("开店账单");
            getBillData("4", "1");
            bill_type = "4";
        } else if ("driver".equals(type)) {
            // IncomeType's 驾校收入 code
            share_text.setText("驾校账单");
            getBillData("7", "1");
            bill_type = "7";
        } else if ("yingxiao".equals(type)) {
            share_text.setText("营销公司账单");
            getBillData("6", "1");
            bill_type = "6";
        } else if ("yinjin".equals(type)) {
            share_text.setText("引进公司账单");
            getBillData("5", "1");
            bill_type = "5";
        } else if ("zhongjiang".equals(type)) {
            share_text.setText("中奖账单");
            getBillData("1", "1");
            bill_type = "1";
        } else if ("allback".equals(type)) {
            // IncomeType's 全额返收入 code
            share_text.setText("全额返账单");
            getBillData("3", "1");
            bill_type = "3";
        } else {
            share_text.setText("全部账单");
            getBillData("0", "1");
            bill_type = "0";
        }
    }

    /*
    * 获取数据
    * */
    private void getBillData(String type, String page) {
        // The loading indicator is dismissed in both result branches below.
        loading("");
        // All three requests in this class pass "12" as the argument after the page. The response
        // body comes back as msg and is parsed with Gson.
        HttpUtil.bill(AllAccount.this, type, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int msgCode, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    // An empty result still attaches a new adapter over the empty list, so rows of
                    // an earlier type disappear, and rl_no is shown.
                    if (listBean.size() == 0) {
                        /*
                        * 代码删除 数据
                        * */
                        listBean.clear();
                        adapter = new BillAdapter(AllAccount.this, listBean);
                        zhagndan_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // A new adapter replaces the old one, so the list shows only this first
                        // page; later pages are appended by load-more.
                        adapter = new BillAdapter(AllAccount.this, listBean);
                        zhagndan_list.setAdapter(adapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });

    }


    /*
   * 账单类型选择 PopWindow
   * */
    private void setpopupWindow() {
        // A new popup and adapter are built on each click of all.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_account_listview, null);
        // The final true makes the popup focusable. Together with setOutsideTouchable and the
        // background drawable below, it lets a touch outside close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopData(contentView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Opens just below the zhangdan bar.
        popupWindow.showAsDropDown(zhangdan);
    }

    /*
* 初始化 popupWindow
* */
    private void initPopData(View defaultView) {
        ListView frag_list = (ListView) defaultView.findViewById(R.id.frame_list);
        // No item listener is set on zhagndan_list in this class, so onItemClick only receives
        // rows of this popup list.
        frag_list.setOnItemClickListener(this);
        mContext = this;
        mData = getData();
        AllcountAdapter adapter = new AllcountAdapter(mContext, mData);
        frag_list.setAdapter(adapter);
    }

    /*
    * 填充数据
    * */
    private List<HashMap<String, Object>> getData() {
        // Builds one map per title with keys "img" and "text" for AllcountAdapter: five entries,
        // in popup order.
        List<HashMap<String, Object>> datas = new ArrayList<>();
        for (int i = 0; i < title_name.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("img", title_view[i]);
            map.put("text", title_name[i]);
            datas.add(map);
        }
        return datas;
    }

    private void initview() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // "加载更多" is the idle footer text; load-more replaces it with "没有更多数据" on an empty page,
        // and refresh restores it.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        zhangdan = (RelativeLayout) findViewById(R.id.zhangdan);
        zhagndan_list = (ListView) findViewById(R.id.zhagndan_list);
        frame = (FrameLayout) findViewById(R.id.frame);
        back = (RelativeLayout) findViewById(R.id.back);
        // The activity is passed as click listener for back and all; onClick dispatches on the
        // view id.
        back.setOnClickListener(this);
        all = (RelativeLayout)

                findViewById(R.id.all);

        all.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all:
                setpopupWindow();
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position indexes both arrays; position 4, for example, shows "中奖账单" and
        // requests code "1".
        share_text.setText(title_name[position]);
        // listBean stays null until a successful first response.
        if (listBean != null) {
            listBean.clear();
        }
        getBillData(type_name[position], "1");
        bill_type = type_name[position];
        // Resetting page means the next load-more after switching asks for page 2 of the new type.
        page = 1;
        popupWindow.dismiss();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh resets page to 1 and restores the footer image and text that an earlier empty
        // load-more had changed.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Reloads page 1 of bill_type without the loading dialog and replaces the adapter,
        // dropping pages appended by load-more.
        HttpUtil.bill(AllAccount.this, bill_type, "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int msgCode, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = roots.getList();
                    if (listBean.size() == 0) {
                        adapter = new BillAdapter(AllAccount.this, listBean);
                        zhagndan_list.setAdapter(adapter);
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new BillAdapter(AllAccount.this, listBean);
                        zhagndan_list.setAdapter(adapter);
                    }
                }
                // endRefreshing runs for every result code.
                mRefreshLayout.endRefreshing();
            }
        });

    }

    /**
     * Loads the page after the last one of bill_type, the type last chosen in Title or the popup.
     * page moves to number only when a non-empty page arrives, so an empty or failed response
     * makes the next attempt ask for the same page. Returning true tells the layout that loading
     * more is under way.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Example: after the first load page is 1, so number is 2. If page 2 has rows, page
        // becomes 2 and the next load asks for 3.
        number = page + 1;
        HttpUtil.bill(AllAccount.this, bill_type, number + "", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int msgCode, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 账单 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    if (data_list.size() == 0) {
                        // The text stays "没有更多数据" until a refresh sets it back.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // Appends to listBean and refreshes the current adapter instead of
                        // replacing it, so rows already shown stay in place.
                        // Without a first page yet, this page starts the list.
                        if (adapter == null) {
                            listBean = data_list;
                            adapter = new BillAdapter(AllAccount.this, listBean);
                            zhagndan_list.setAdapter(adapter);
                        } else {
                            listBean.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.endLoadingMore();
                        page = number;
                    }
                } else {
                    // Shows the server's result message.
                    showToast(roots.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returned at once, before the response arrives; endLoadingMore in the callback ends the
        // load-more state.
        return true;
    }
}
