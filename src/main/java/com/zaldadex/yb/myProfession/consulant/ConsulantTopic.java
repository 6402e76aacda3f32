/*
 * Lists topics for the topic-management screen from a fixed in-memory list of two rows, drawn by
 * the inner MyAdapter, with a back button that closes the screen. initview fills mData before
 * setting the adapter, since getCount and getView read that field directly.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsulantTopic extends BaseActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout back;
    private ImageView search;

    private ListView topic_list;
    private List<HashMap<String, Object>> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulant_topic);
        setTitle("话题管理");
        initview();
    }

    private void initview() {
        search = (ImageView) findViewById(R.id.home_iv_search);

        topic_list = (ListView) findViewById(R.id.topic_list);
        topic_list.setOnItemClickListener(this);
        // mData has to be assigned before setAdapter, because the ListView will call getCount,
        // which reads mData.size().
        mData = getData();
        MyAdapter adapter = new MyAdapter(this);
        topic_list.setAdapter(adapter);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds two identical sample rows; each map holds the keys title, time, info and img that
     * getView reads, with img stored as a drawable resource id.
     */
    public List<HashMap<String, Object>> getData() {
        java.util.ArrayList<HashMap<String, Object>> list = new java.util.ArrayList<HashMap<String, Object>>();

        for (int i = 1; i <= 2; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", "互联网+ 移动医用时长股份的过户都是");
            map.put("time", "互联网+ 移动医用时长股份的过户都是");
            map.put("info", "￥299");
            map.put("img", R.mipmap.head);
            list.add(map);
        }

        return list;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Row count comes straight from the outer activity's mData, so the list shows exactly
            // two rows.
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
            // Each call inflates a new item_topic row and fills its four views from the map at
            // this position.
            View view = mInflater.inflate(R.layout.item_topic, null);

            TextView title = (TextView) view.findViewById(R.id.tv_1);
            // Each toString or cast depends on the key being present; renaming a key in getData
            // without changing it here makes get return null for that key.
            title.setText(mData.get(position).get("title").toString());

            TextView time = (TextView) view.findViewById(R.id.tv2);
            time.setText(mData.get(position).get("time").toString());

            TextView info = (TextView) view.findViewById(R.id.text_jiage);
            info.setText(mData.get(position).get("info").toString());

            ImageView img = (ImageView) view.findViewById(R.id.yuyue_img);
            // img holds an Integer resource id, so it is unboxed and applied as the background
            // rather than as the image source.
            img.setBackgroundResource((Integer) mData.get(position).get("img"));

            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
