/*
 * Shows records held in a JSONArray; each row gets a name, an "编号:" number, a "负责人:" line from the
 * nested user's realname and a round image loaded from "attachments_1". setListData and
 * clearListData replace the array, addListData appends into it, and each calls
 * notifyDataSetChanged. getView reuses rows through a tagged ViewHolder and fills them in
 * disposeData.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_Shop_List extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0.
     */
    private JSONArray listData = null;

    public Adapter_Shop_List(Context context, JSONArray data) {
        this.context = context;
        this.listData = data;
    }

    // 清空数据
    public void clearListData() {
        listData = new JSONArray();
        notifyDataSetChanged();
    }

    // 加载清空数据
    public void setListData(JSONArray listdata) {
        this.listData = listdata;
        notifyDataSetChanged();
    }

    // 加载数据
    public void addListData(JSONArray listdata) {
        // The array is created on demand so appending works after a null start; otherwise elements
        // are put into the current array, which may be the caller's own. A null argument throws.
        if (this.listData == null) {
            this.listData = new JSONArray();
        }
        for (int i = 0; i < listdata.length(); i++) {
            this.listData.put(listdata.opt(i));
        }
        notifyDataSetChanged();
    }

    public JSONArray getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        if (listData != null) {
            return listData.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null, so the record behind a row must be read through getListData.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = convertView;
        // Any exception while filling is printed and the row is returned anyway, possibly still
        // showing an earlier record.
        try {
            if (rowView == null) {
                // With a null parent the root's layout_ attributes are not applied.
                rowView = LayoutInflater.from(context).inflate(R.layout.item_shop_list, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            rowView = disposeData(holder, position, rowView, parent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowView;
    }

    private View disposeData(ViewHolder holder, final int position, View rowView, ViewGroup parent) {
        // A non-object entry, or a record without a "user" object, yields null and throws on the
        // following calls, ending in getView's catch.
        JSONObject data = listData.optJSONObject(position);
        String shopName = data.optString("name");
        String shopNo = data.optString("no");
        String shopUserName = data.optJSONObject("user").optString("realname");

        holder.shopName.setText(shopName);
        holder.shopNo.setText("编号:" + shopNo);
        holder.shopUserName.setText("负责人:" + shopUserName);
        // Reset before loading so a recycled row drops the previous image; this uses
        // supplier_image_normal, while loadRoundImg receives shop_image_normal.
        holder.shopImg.setImageResource(R.mipmap.supplier_image_normal);

        GlideUtil.loadRoundImg(context, data.optString("attachments_1"), holder.shopImg, R.mipmap.shop_image_normal);
        return rowView;
    }

    /**
     * ButterKnife.bind fills these fields through Adapter_Shop_List$ViewHolder_ViewBinding, so the
     * row passed in must contain all four ids.
     */
    static class ViewHolder {
        @BindView(R.id.shop_img)
        ImageView shopImg;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_no)
        TextView shopNo;
        @BindView(R.id.shop_user_name)
        TextView shopUserName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
