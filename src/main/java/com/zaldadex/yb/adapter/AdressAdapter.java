/*
 * Binds address rows from a shared list and turns row actions into server calls. Checking the
 * default box sends a set-default request, the delete area asks for confirmation and then sends a
 * delete request, and the edit area hands the row position to a registered callback. Each response
 * is parsed into a Root, and only result code "0" changes mData, after which notifyDataSetChanged
 * rebinds the rows. The list passed in is kept by reference, so the caller and this adapter see
 * the same changes.
 */
package com.zaldadex.yb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class AdressAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    /**
     * Parse state for responses, overwritten by every set-default and delete callback rather than
     * kept per row.
     */
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private ObjBean obj;
    private List<ListBean> listbean;

    public void setonCheck(final View.OnClickListener oncheckbox) {
        this.onCheck = oncheckbox;
    }

    private View.OnClickListener onCheck;

    public AdressAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }


    @Override
    public int getCount() {
        // mData is the caller's list, so its size is read live on every call.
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

    /**
     * Callback for the edit area; it receives the row's position as of its latest bind.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int position);
    }

    private ModifyCountInterface modifyCountInterface;

    /**
     * Must be set before any edit area is tapped, because the click calls it without a null check.
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh row inflates item_address and caches its views in a
        // ViewHolder tag, and a reused row reads that tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
            holder.address_phone = (TextView) convertView.findViewById(R.id.address_phone);
            holder.address_address = (TextView) convertView.findViewById(R.id.address_address);
            holder.cb_default = (CheckBox) convertView.findViewById(R.id.cb_default);
            holder.address_delete = (RelativeLayout) convertView.findViewById(R.id.address_delete);
            holder.address_edit = (RelativeLayout) convertView.findViewById(R.id.address_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so each callback below acts on this bean, not on whatever the row shows after it
        // is recycled.
        final ListBean listbean = mData.get(position);
        holder.address_name.setText(listbean.getRelation_name());// 联系人
        holder.address_phone.setText(listbean.getRelation_tel());// 电话号码
        holder.address_address.setText(listbean.getAddress());// 具体地址

        // Cleared before setChecked so that binding a recycled row does not fire the previous
        // row's listener and send a set-default request for the wrong address.
        holder.cb_default.setOnCheckedChangeListener(null);
        if (listbean.getIs_default() == 1) {
            holder.cb_default.setChecked(true);
        } else {
            holder.cb_default.setChecked(false);
        }

        holder.cb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking sends a request; unchecking changes neither the bean nor the
                // server.
                if (b) {
                    HttpUtil.setdefault(context, listbean.getId(), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object response) {
                            gson = new Gson();
                            jsonString = response.toString();
                            Log.d("tag", "AdressAdapter =" + jsonString);
                            roots = gson.fromJson(jsonString, Root.class);
                            // Example: three rows with row 0 as default, and the user checks row
                            // 2; on code "0" row 0 becomes 0, row 2 becomes 1, and the redraw
                            // shows only row 2 checked.
                            result = roots.getResult().getResultCode();
                            // On success exactly one entry ends with is_default 1: all are
                            // cleared, then the bean captured at bind is set, then the list
                            // redraws. Other codes leave mData unchanged.
                            if (result.equals("0")) {
                                obj = roots.getObjBean();
                                for (int i = 0; i < mData.size(); i++) {
                                    mData.get(i).setIs_default(0);
                                }
                                listbean.setIs_default(1);
                                notifyDataSetChanged();
                            }

                        }
                    });
                }
            }
        });

        holder.address_delete.setOnClickListener(new View.OnClickListener() {// 地址删除
            @Override
            public void onClick(View view) {
                // 弹出对话框: the address is deleted only after the user chooses 删除; 暂不 keeps
                // the row and sends nothing.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除该地址~")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog closes at once; the row stays until the delete
                                // request answers with code "0".
                                dialogInterface.dismiss();
                                HttpUtil.deleteaddress(context, listbean.getId(), new HttpUtil.KWiListener() {
                                    @Override
                                    public void onResult(int ret, Object response) {
                                        gson = new Gson();
                                        jsonString = response.toString();
                                        Log.d("tag", "地址删除 =" + jsonString);
                                        roots = gson.fromJson(jsonString, Root.class);
                                        result = roots.getResult().getResultCode();
                                        // Removes the bean captured at bind, so positions
                                        // shifted by notifyDataSetChanged do not matter.
                                        if (result.equals("0")) {
                                            mData.remove(listbean);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        });

        // 编辑地址
        holder.address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at this bind; every list change here is followed by
                // a redraw, so it matches the row currently shown.
                modifyCountInterface.doIncrease(position);
            }
        });

        // 为checkbox设置tag
        holder.cb_default.setTag(position);
        return convertView;
    }

    /**
     * Holds the six views looked up once per inflated row, so rebinding skips findViewById.
     */
    final class ViewHolder {
        private TextView address_name;
        private TextView address_phone;
        private TextView address_address;
        private CheckBox cb_default;
        private RelativeLayout address_delete;
        private RelativeLayout address_edit;
    }
}
