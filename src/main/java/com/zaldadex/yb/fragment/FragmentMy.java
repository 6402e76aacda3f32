/*
 * Builds the my tab. Fourteen rows share one click listener that opens a screen per row. The
 * header shows the user's name and avatar, fetched from baseinfo on every onResume. The reply is
 * parsed as Root, and its shared ObjBean supplies the name and head_img; the avatar loads through
 * Picasso with a circle transform. Three of the rows open CompanyType, each on a different page.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.homepage.ShareListActivity;
import com.zaldadex.yb.myCollection.MyCollection;
import com.zaldadex.yb.myCompany.CompanyType;
import com.zaldadex.yb.myCompany.Marketing;
import com.zaldadex.yb.myCompany.MyCompany;
import com.zaldadex.yb.myOrder.MoreOrderActivity;
import com.zaldadex.yb.myProfession.MyProfession;
import com.zaldadex.yb.myPurse.MyPurse;
import com.zaldadex.yb.setting.AccountActivity;
import com.zaldadex.yb.setting.FeedBackActivity;
import com.zaldadex.yb.setting.PersonalActivity;
import com.zaldadex.yb.setting.SettingHelp;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

/**
 * MainActivity 的标签页：我的。头像和名字，下面是各个“我的”页面的入口
 */
public class FragmentMy extends Fragment implements View.OnClickListener {
    private ImageView my_head;
    private TextView my_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        my_head = (ImageView) view.findViewById(R.id.my_head);
        my_name = (TextView) view.findViewById(R.id.my_name);
        // Each id is looked up in fragment_my and its result used directly, so each one must exist
        // in that layout. A new row needs its id here and a case in onClick.
        int[] rows = {R.id.my_personal, R.id.my_all_order, R.id.my_share, R.id.my_purse, R.id.my_profession,
                R.id.my_company, R.id.my_marketing, R.id.my_assess, R.id.my_member, R.id.my_publish,
                R.id.my_collection, R.id.my_account, R.id.my_feedback, R.id.my_help};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 改名、换头像之后回到这里时重新取
        getBaseInfo();
    }

    /**
     * The reply can arrive after the user has left this screen, so views are touched only while
     * the fragment is still added.
     */
    private void getBaseInfo() {
        HttpUtil.baseinfo(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root root = new Gson().fromJson(msg.toString(), Root.class);
                // isAdded is tested after the code check; if the fragment has left its activity,
                // the reply is dropped without touching my_name or my_head.
                if (root.getResult().getResultCode().equals("0") && isAdded()) {
                    // This is the shared bean.ObjBean, not UserInfo.ObjBean, which is why the
                    // getter is getHead_img.
                    ObjBean obj = root.getObjBean();
                    my_name.setText(obj.getName());
                    // A null or empty head_img leaves my_head showing whatever it had. Otherwise
                    // head22 is shown while loading and again if the load fails.
                    if (!TextUtils.isEmpty(obj.getHead_img())) {
                        Picasso.with(getActivity()).load(obj.getHead_img()).placeholder(R.mipmap.head22)
                                .error(R.mipmap.head22).transform(new CircleTransform()).into(my_head);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_personal:
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                break;
            case R.id.my_all_order:
                startActivity(new Intent(getActivity(), MoreOrderActivity.class));
                break;
            case R.id.my_share:
                startActivity(new Intent(getActivity(), ShareListActivity.class));
                break;
            case R.id.my_purse:
                startActivity(new Intent(getActivity(), MyPurse.class));
                break;
            case R.id.my_profession:
                startActivity(new Intent(getActivity(), MyProfession.class));
                break;
            case R.id.my_company:
                startActivity(new Intent(getActivity(), MyCompany.class));
                break;
            case R.id.my_marketing:
                startActivity(new Intent(getActivity(), Marketing.class));
                break;
            // CompanyType 的三页：0 我的评论，1 我的成员，2 我的发表
            case R.id.my_assess:
            case R.id.my_member:
            case R.id.my_publish:
                Intent type = new Intent(getActivity(), CompanyType.class);
                // For example, tapping my_member puts id 1. Any id other than my_assess and
                // my_member yields 2, which here can only be my_publish.
                type.putExtra("id", v.getId() == R.id.my_assess ? 0 : v.getId() == R.id.my_member ? 1 : 2);
                // FragmentMypublish sends it as mypost's type: "" lists all of the user's posts
                type.putExtra("type", "");
                startActivity(type);
                break;
            case R.id.my_collection:
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;
            case R.id.my_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            case R.id.my_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.my_help:
                startActivity(new Intent(getActivity(), SettingHelp.class));
                break;
        }
    }
}
