/*
 * Shows the user's collected posts in a list and lets each row cancel its collection. getData
 * fetches page 1 through HttpUtil.collectionlist, parses the reply with Gson into Root, and sets a
 * new MyAdapter when the result code is "0". A pull-down repeats getData, and pull-up loading is
 * turned off. A row's delete button opens a confirmation dialog, then calls HttpUtil.postcancel
 * and removes that row from the adapter's list once the server returns "0". Tapping a row opens
 * NoteDetailsActivity with the post id.
 */
package com.zaldadex.yb.myCollection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子收藏
 */

public class FragmentNote extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    public ListView commofity_list;
    private ObjBean obj;
    /**
     * Static, so every FragmentNote instance shares this one value. Only the refresh callback
     * writes it.
     */
    private static int page = 1;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private int number;
    private List<ListBean> listBean;
    private List<ListBean> data_list;
    private BGARefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, null);
        commofity_list = (ListView) view.findViewById(R.id.commofity_list);
        commofity_list.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        // Only page 1 is ever requested, because no load-more is supported.
        getData("1");
        return view;
    }

    private void getData(String page) {
        // listBean is replaced by an empty list before the request. The adapter on screen keeps
        // its own list until a successful reply sets a new one.
        listBean = new ArrayList<>();
        HttpUtil.collectionlist(getActivity(), page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "帖子收藏列表 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // A result code other than "0" is ignored: no message is shown and the list stays
                // as it was.
                if (result.equals("0")) {
                    listBean = roots.getList();
                    // Each successful load builds a fresh adapter over the returned list, so
                    // nothing is appended or merged.
                    MyAdapter adapter = new MyAdapter(getActivity(), listBean);
                    commofity_list.setAdapter(adapter);

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // The row is read through the adapter via parent.getItemAtPosition, and its id is passed
        // as a String.
        intent.putExtra("id", String.valueOf(((ListBean) parent.getItemAtPosition(position)).getId()));
        startActivity(intent);
    }

    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        getData("1");
        // endRefreshing runs right after getData returns, from this method rather than from the
        // reply callback.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout not to start loading more, so pull-up never
        // issues a request.
        return false;
    }

    //帖子收藏列表适配器
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ListBean> mData;

        public MyAdapter(Context context, List<ListBean> mData) {

            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_note, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ListBean list = mData.get(position);
            holder.title.setText(list.getTitle());
            holder.name.setText(list.getUser_name());
            holder.number.setText(list.getReply_num());
            // The click listener is set again on every bind, so a recycled row deletes the post it
            // now shows rather than the one it showed before.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(String.valueOf(list.getId()), position);
                }
            });
            return convertView;
        }

        /**
         * 弹出取消收藏
         *
         * @param id 帖子的ID
         */
        private void delete(final String id, final int position) {
            // Only the 删除 button goes on to the server call. 暂不 and the delete button just close
            // the dialog.
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle("是否删除帖子！");
            builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleatnote(id, position);
                }
            });

            String imagurl = "";
            builder.setDeleteButton(imagurl, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * 取消收藏帖子http
         *
         * @param id
         */
        private void deleatnote(final String id, final int position) {
            // The reply callback writes the fragment's gson, jsonString, roots and result fields,
            // the same ones getData's callback uses.
            HttpUtil.postcancel(context, id, new HttpUtil.KWiListener() {
                @Override
                public void onResult(int ret, Object msg) {
                    gson = new Gson();
                    jsonString = msg.toString();
                    Log.d("tag", "取消收藏帖子" + jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    // On success, the row whose id was sent is removed, so an earlier removal
                    // cannot shift it. mData is the same list as listBean, so onItemClick
                    // positions stay aligned.
                    if (result.equals("0")) {
                        ToastUtil.show("已删除");
                        for (int i = 0; i < mData.size(); i++) {
                            if (String.valueOf(mData.get(i).getId()).equals(id)) {
                                mData.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // On failure the server's result message is shown as a toast, and the row
                        // stays in the list.
                        ToastUtil.show(roots.getResult().getResultMessage());
                    }
                }
            });
        }


        class ViewHolder {
            TextView title, name, number;
            RelativeLayout delete;
        }

    }
}
