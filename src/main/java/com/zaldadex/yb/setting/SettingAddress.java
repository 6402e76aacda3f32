/*
 * Shows the user's delivery addresses and hands off to EditAddress for adding or changing one.
 * onCreate wires the views, reads the type extra, then requests the list with
 * HttpUtil.addresslist. On result code "0", the returned list feeds a new AdressAdapter that calls
 * back into this activity. The add row opens an empty add form unless four addresses are already
 * loaded, and the adapter's doIncrease callback opens the same form filled from the chosen entry.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.AdressAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAddress extends BaseActivity implements AdressAdapter.ModifyCountInterface {
    private ListView list_address;
    private List<HashMap<String, Object>> mData;
    private AdressAdapter addressAdapter;
    private RelativeLayout back;
    private RelativeLayout add_address;
    private Root roots;
    private Gson gson;
    private String jsonString, result;
    private List<ListBean> listbean;
    private String type;
    private ObjBean obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_address);
        setTitle("收货地址管理");
        initview();
        judge();
        getData();
    }

    private void getData() {
        // Set to an empty list before the request, so the size check in onClick works if add is
        // tapped before the response arrives; a request without result code "0" keeps it empty.
        listbean = new ArrayList<>();
        // The "0" argument is passed as-is to the list request.
        HttpUtil.addresslist(SettingAddress.this, "0", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "地址管理 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    // The server list replaces the placeholder and is handed to the adapter, so
                    // the positions given to doIncrease index this same list.
                    listbean = roots.getList();
                    addressAdapter = new AdressAdapter(SettingAddress.this, listbean);
                    // Registers this activity for the adapter's callbacks; doIncrease below is the
                    // one implemented here.
                    addressAdapter.setModifyCountInterface(SettingAddress.this);
                    list_address.setAdapter(addressAdapter);
                    addressAdapter.setonCheck(SettingAddress.this);
                }
            }
        });
    }

    private void judge() {
        type = getIntent().getStringExtra("type");
    }

    private void initview() {
        add_address = (RelativeLayout) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        list_address = (ListView) findViewById(R.id.list_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_address:
                // At most four addresses: with four loaded, add only shows a toast; with three,
                // the form opens.
                if (listbean.size() >= 4) {
                    showToast("最多只能添加四个地址");
                } else {
                    // Every field extra is empty and both type and way are "add", giving the edit
                    // screen a blank form.
                    Intent add_address = new Intent(SettingAddress.this, EditAddress.class);
                    add_address.putExtra("address_id", "");
                    add_address.putExtra("relation_name", "");
                    add_address.putExtra("sexs", "");
                    add_address.putExtra("relation_tel", "");
                    add_address.putExtra("address_address", "");
                    add_address.putExtra("type", "add");
                    add_address.putExtra("way", "add");
                    startActivity(add_address);
                    // The list screen closes after launching the add form, unlike the update path
                    // in doIncrease, which keeps it open.
                    finish();
                }
                break;
        }
    }

    @Override
    public void doIncrease(int position) {
        Intent intent = new Intent(SettingAddress.this, EditAddress.class);
        intent.putExtra("address_id", String.valueOf(listbean.get(position).getId()));
        intent.putExtra("relation_name", listbean.get(position).getRelation_name());
        intent.putExtra("sexs", "");
        intent.putExtra("relation_tel", listbean.get(position).getRelation_tel());
        intent.putExtra("address_address", listbean.get(position).getAddress());
        intent.putExtra("type", "update");
        intent.putExtra("way", "update");
        startActivity(intent);
    }
}
