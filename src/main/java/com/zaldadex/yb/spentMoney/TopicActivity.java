/*
 * Displays the latest topic. onCreate binds three text views and then calls getTopic. Its
 * HttpUtil.lasttopic callback parses the reply with Gson into Root and fills the title, creation
 * time and content from its ObjBean. A result code other than "0", or a missing object, shows the
 * server's result message as a toast instead. The back view finishes the activity.
 */
package com.zaldadex.yb.spentMoney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

/**
 * 顾问的话题（ConsulantDetils 的话题行打开，不带参数）：显示 mine/lasttopic 给的最新话题，
 * 标题、时间和内容。
 */
public class TopicActivity extends BaseActivity {

    private TextView topic_title, topic_time, topic_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setTitle("话题");
        findViewById(R.id.back).setOnClickListener(this);
        topic_title = (TextView) findViewById(R.id.topic_title);
        topic_time = (TextView) findViewById(R.id.topic_time);
        topic_content = (TextView) findViewById(R.id.topic_content);
        getTopic();
    }

    private void getTopic() {
        HttpUtil.lasttopic(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // The reply is parsed from msg.toString(). The three views keep their layout text
                // until this callback runs.
                Root root = new Gson().fromJson(msg.toString(), Root.class);
                // Both conditions must hold, so a "0" reply without an object also ends in the
                // toast branch.
                if (root.getResult().getResultCode().equals("0") && root.getObjBean() != null) {
                    ObjBean obj = root.getObjBean();
                    topic_title.setText(obj.getTitle());
                    topic_time.setText(obj.getCreate_time());
                    topic_content.setText(obj.getContent());
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
