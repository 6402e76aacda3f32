/*
 * Runs the product-introduction screen, where the user picks a category and a subcategory, types a
 * brand and a supplier, and searches for matching goods. On start it loads the top-level category
 * names into spinner1. Each selection there fetches that category's subcategories into spinner2
 * and stores its 1-based number in provincePosition. A search sends that number with both text
 * fields, then shows either the result rows or the empty layout with the submit button. Submit
 * opens DengJiActivity with the typed text, both spinner labels and the stored number.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.RecommendAdapter;
import com.zaldadex.yb.adapter.SpinnerAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.CommodityBean;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.bean.SpinnerBean;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YinjinActivity extends BaseActivity {
    private List<ListBean> listBeen;
    private MyListView mylist;
    private Gson gson;
    private RecommendAdapter recommendAdapter;
    private CommodityBean commodityBean;
    private LinearLayout ll_no_result;
    private LinearLayout ll_has_result;
    private EditText txt_product_brand;
    private EditText txt_product_supplier;
    private Spinner spinner1;
    private Spinner spinner2;
    private Button btn_search;
    private String et_brand;
    private String et_provider;
    private Root roots;
    private String result;
    private Button btn_submit_recommend;
    private LinearLayout v_ll_has_result;
    private SpinnerAdapter spAdapter;
    private RelativeLayout back;
    private TextView share_right;
    private SpinnerBean spinner;
    private List<SpinnerBean> sSpinner1 = new ArrayList<SpinnerBean>();
    private List<String> gData;
    private String jsonString;
    /**
     * Static, so all instances of this screen share it, and it outlives any single one. It holds
     * the 1-based number of the spinner1 selection and starts at 1 before anything is picked. Both
     * the search request and the submit extras read it.
     */
    static int provincePosition = 1;
    ArrayAdapter provinceAdapter = null;
    ArrayAdapter cityAdapter = null;
    ArrayAdapter<String> countyAdapter = null;
    private List<CommodityBean> recommend_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinjin);
        setTitle("商品引进");
        // Views are bound before the first request, because its callback writes into spinner1.
        initview();
        getData();
    }

    /**
     * Requests the top-level categories with id 0 and puts their names, in response order, into
     * spinner1.
     */
    private void getData() {
        HttpUtil.getSpinner1(this, 0, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "jsonString=" + jsonString.toString());
                spinner = gson.fromJson(jsonString, SpinnerBean.class);
                result = spinner.getResult().getResultCode();
                gData = new LinkedList<String>();
                // The string "0" is the success code in every response this class parses; any
                // other code shows only a toast and leaves spinner1 as it was.
                if (result.equals("0")) {
                    for (int i = 0; i < spinner.getList().size(); i++) {
                        gData.add(spinner.getList().get(i).getCategory_name());
                        Log.d("tag", "sSpinner1 = " + gData.get(i).toString());
                        provinceAdapter =
                                new ArrayAdapter<String>(YinjinActivity.this, android.R.layout.simple_spinner_item, gData);

                        spinner1.setAdapter(provinceAdapter);
                    }
                } else {
                    ToastUtil.show("未知错误，请联系管理员");
                }
            }
        });
    }

    private void initview() {
        mylist = (MyListView) findViewById(R.id.mylist);
        ll_has_result = (LinearLayout) findViewById(R.id.ll_has_result);
        btn_submit_recommend = (Button) findViewById(R.id.btn_submit_recommend);
        btn_submit_recommend.setOnClickListener(this);
        ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
        txt_product_brand = (EditText) findViewById(R.id.txt_product_brand);
        txt_product_supplier = (EditText) findViewById(R.id.txt_product_supplier);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        // Android also calls onItemSelected for the first item once spinner1 gets an adapter, so
        // spinner2 fills for the first category with no tap.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions are 0-based and category ids 1-based: picking the third entry
                // (position 2) requests category 3.
                HttpUtil.getSpinner1(view.getContext(), position + 1, new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        Log.d("tag", "Object msg = " + msg.toString());
                        Gson gson = new Gson();
                        String jsonString = msg.toString();
                        spinner = gson.fromJson(jsonString, SpinnerBean.class);
                        Log.d("tag", "userinfo" + spinner.getResult().getResultMessage());
                        result = spinner.getResult().getResultCode();
                        gData = new LinkedList<String>();
                        // An empty subcategory list takes the error branch, so spinner2 keeps the
                        // entries of the previous category.
                        if (result.equals("0") && spinner.getList().size() > 0) {
                            for (int i = 0; i < spinner.getList().size(); i++) {
                                gData.add(spinner.getList().get(i).getCategory_name());
                                Log.d("tag", "sSpinner2 = " + gData.get(i).toString());
                                cityAdapter =
                                        new ArrayAdapter<String>(YinjinActivity.this, android.R.layout.simple_spinner_item, gData);

                                spinner2.setAdapter(cityAdapter);
                            }
                        } else {
                            ToastUtil.show("未知错误，请联系管理员");
                        }
                    }
                });
                // Stored as soon as the request is sent, whatever its outcome.
                provincePosition = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchCommodity();
                break;
            // Carries the form state to DengJiActivity; the brand goes under the key "et_brant"
            // exactly as written, so the receiver must read that key.
            case R.id.btn_submit_recommend:
                Intent intent = new Intent(this, DengJiActivity.class);
                intent.putExtra("et_brant", txt_product_brand.getText().toString());
                intent.putExtra("et_provider", txt_product_supplier.getText().toString());
                // Before a spinner has entries getSelectedItem returns null, and an empty string
                // is passed instead.
                intent.putExtra("spinner1", spinner1.getSelectedItem() == null ? "" : spinner1.getSelectedItem().toString());
                intent.putExtra("spinner2", spinner2.getSelectedItem() == null ? "" : spinner2.getSelectedItem().toString());
                intent.putExtra("Position", provincePosition);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Searches by the stored category number plus the raw brand and supplier text; either field
     * may be empty.
     */
    private void searchCommodity() {

        et_brand = txt_product_brand.getText().toString();
        et_provider = txt_product_supplier.getText().toString();
        Log.d("tag", "provincePosition" + provincePosition);
        listBeen = new ArrayList<>();
        HttpUtil.searchCommodity(this, provincePosition, et_brand, et_provider, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "jsonString" + jsonString);
                // The same JSON is parsed twice: the CommodityBean list decides whether there are
                // hits, and the Root list supplies the rows the adapter shows.
                commodityBean = gson.fromJson(jsonString, CommodityBean.class);
                roots = gson.fromJson(jsonString, Root.class);
                // No hits: the no-result layout appears together with the submit button, so the
                // user can recommend the product instead.
                if (commodityBean.getList().size() == 0) {
                    btn_submit_recommend.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.VISIBLE);
                    ll_has_result.setVisibility(View.GONE);
                } else {
                    // Hits: the rows replace the empty layout of an earlier search without hits.
                    ll_no_result.setVisibility(View.GONE);
                    ll_has_result.setVisibility(View.VISIBLE);
                    // INVISIBLE, not GONE, so the hidden button still takes up its space in the
                    // layout.
                    btn_submit_recommend.setVisibility(View.INVISIBLE);
                    listBeen = roots.getList();
                    Log.d("tag", "listbean1" + listBeen.get(0).getGoodsCategory());
                    Log.d("tag", "listbean2" + listBeen.toString());
                    Log.d("tag", "listbean3" + listBeen.size());
                    recommendAdapter = new RecommendAdapter(YinjinActivity.this, listBeen);
                    mylist.setAdapter(recommendAdapter);
                }

            }
        });
    }

}
