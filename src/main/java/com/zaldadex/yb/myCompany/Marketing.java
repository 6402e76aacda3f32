/*
 * Lists company members from HttpUtil.diremployee in pages of 12, filtered by the mobile number
 * typed in the search box, in a pull-to-refresh ListView. Create, search and pull-down refresh all
 * reload page 1 through getData, which replaces both the list and the adapter. Pull-up load-more
 * fetches the next page and appends it to listBeen, the list the adapter holds.
 */
package com.zaldadex.yb.myCompany;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CompanyAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Marketing extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private RelativeLayout back;

    private EditText mobile;
    private TextView search;
    private ListView mylist;


    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private List<ListBean> listBeen;
    private CompanyAdapter adapter;
    /**
     * The number sent by the last getData call. Load-more reuses it, so paging follows the last
     * search rather than whatever is typed now.
     */
    private String mobileNumber;
    private PullToRefreshLayout ptrl;
    /**
     * Static, so it is shared by every instance of this activity; getData sets it back to 1 on
     * each load.
     */
    private static int page = 1;
    private int number;
    private List<ListBean> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);

        setTitle("营销公司");

        initview();
        getData("1");
    }

    private void initview() {
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        mobile = (EditText) findViewById(R.id.mobile);
        mylist = (ListView) findViewById(R.id.mylist);

        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                getData("1");
                break;
        }
    }

    private void getData(String page) {
        // Every call loads page 1 (create, search, refresh), so load more starts again at page 2.
        Marketing.page = 1;
        mobileNumber = mobile.getText().toString();
        listBeen = new ArrayList<>();
        HttpUtil.diremployee(this, mobileNumber, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "公司-成员列表" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                // Each reply replaces listBeen and the adapter, so pages appended earlier are
                // dropped.
                listBeen = roots.getList();
                adapter = new CompanyAdapter(Marketing.this, listBeen);
                mylist.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getData("1");
        // The refresh indicator is closed right after the request is sent, without waiting for the
        // reply.
        ptrl.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: after a search, page is 1, so this asks for page 2; page becomes 2 only once a
        // non-empty reply arrives.
        number = page + 1;
        data_list = new ArrayList<>();
        HttpUtil.diremployee(this, mobileNumber, String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 公司-成员列表 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page leaves the list, the adapter and page unchanged, so the next
                    // pull asks for the same page again.
                    if (data_list.size() != 0) {
                        // adapter is null only if no getData reply has arrived yet; in that case
                        // this page starts the list.
                        if (adapter == null) {
                            listBeen = data_list;
                            adapter = new CompanyAdapter(Marketing.this, listBeen);
                            mylist.setAdapter(adapter);
                        } else {
                            listBeen.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        ptrl.loadmoreFinish(0);
                        page = number;
                    }
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
        // The footer is closed as soon as the request is sent. The callback closes it again after
        // a non-empty page.
        ptrl.loadmoreFinish(0);
    }
}
