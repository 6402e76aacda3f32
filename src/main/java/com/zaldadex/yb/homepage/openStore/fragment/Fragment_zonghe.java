/*
 * Shows a ListView of six identical sample product rows and opens ShangjiaActivity when any row is
 * tapped. onCreateView inflates the layout, registers the fragment as the item click listener,
 * fills mData from getData and attaches the inner MyAdapter, which reads mData by position.
 * Because of this, mData must be assigned before the adapter is set on the list.
 */
package com.zaldadex.yb.homepage.openStore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.homepage.openStore.ShangjiaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_zonghe extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Each map holds the String keys title, time, info and follow, plus img as an Integer drawable
     * resource id. getView calls toString on each string and casts img, so a missing key or a
     * non-Integer img throws.
     */
    private List<HashMap<String, Object>> mData;
    private ImageView search;
    //定义全局变量
    private ListView zonghe_list;
    @Override
    @Nullable
    /**
     * 初始化控件
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zonghe, null);
        //引入fragment_zonghe.xml中的listview控件
        zonghe_list = (ListView) view.findViewById(R.id.zonghe_list);
        //创建列表项的点击事件
        zonghe_list.setOnItemClickListener(this);
        //调用mData创建好的数据源
        mData=getData();
        //把mData数据源加载到MyAdapter适配器中
        MyAdapter adapter = new MyAdapter(getActivity());
        // getCount reads mData.size(), so this only works because mData was assigned just above;
        // with mData still null, the list would throw when it asks for the count.
        zonghe_list.setAdapter(adapter);
        return view;
    }

    //维护一个数据集合，数据集合
    public List<HashMap<String, Object>> getData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        // Runs for i = 1..6 and never reads i, so the list always holds six maps with the same
        // values.
        for (int i = 1; i <= 6; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", "意大利水果壶");
            map.put("time", "佣金￥14.2");
            map.put("info", "￥140.2");
            map.put("img", R.mipmap.applog);
            map.put("follow", "3651人在读");
            list.add(map);
        }

        return list;
    }
    /**
     * 创建监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored, so every row opens the same ShangjiaActivity with no
        // extras.
        Intent intent = new Intent(getActivity(), ShangjiaActivity.class);
        startActivity(intent);

    }

    /**
     * Declared as a non-static inner class so it can read the enclosing fragment's mData directly.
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
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_zonghe row, then fills its four texts and its image
            // from the map at this position.
            convertView = mInflater.inflate(R.layout.item_zonghe, null);
            TextView title = (TextView) convertView.findViewById(R.id.zonghe_text1);
            title.setText(mData.get(position).get("title").toString());
            TextView time =(TextView) convertView.findViewById(R.id.zonghe_text2);
            time.setText(mData.get(position).get("time").toString());
            TextView info =(TextView) convertView.findViewById(R.id.zonghe_text3);
            info.setText(mData.get(position).get("info").toString());
            TextView follow =(TextView) convertView.findViewById(R.id.zonghe_text4);
            follow.setText(mData.get(position).get("follow").toString());
            ImageView img =(ImageView) convertView.findViewById(R.id.zonghe_img);
            // The Integer resource id is set as the ImageView background, not as its image source.
            img.setBackgroundResource((Integer) mData.get(position).get("img"));
            return convertView;
        }

    }
}
