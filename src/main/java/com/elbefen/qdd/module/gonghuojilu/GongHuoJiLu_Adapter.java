/*
 * Backs a ListView of supply records held in a JSONArray; each row shows the shop name, the
 * creation time and a rounded shop image. Callers replace, clear or append the array, and each
 * change calls notifyDataSetChanged so the list redraws. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.elbefen.qdd.module.gonghuojilu;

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

public class GongHuoJiLu_Adapter extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();

    /**
     * Stores the caller's array without copying, so changes the caller later makes to it appear
     * after the next refresh.
     */
    public GongHuoJiLu_Adapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void clearListData() {
        this.listData = new JSONArray();
        notifyDataSetChanged();
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current array in place. If either array is null, the exception is caught
     * and printed and no refresh is requested.
     */
    public void addListData(JSONArray listData) {
        try {
            for (int i = 0; i < listData.length(); i++) {
                this.listData.put(listData.get(i));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        // Null and empty arrays both give zero rows.
        if (listData == null || listData.length() < 1)
            return 0;
        return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON row; getView reads listData directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {

            // This a new view we inflate the new layout
                view = LayoutInflater.from(context).inflate(R.layout.item_gonghuojilu, null);
                holder = new ViewHolder(view);
                view.setTag(holder); // Used to recycle the view

        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            final JSONObject jsonObject = listData.getJSONObject(position);
            holder.ghjl_item_name.setText(jsonObject.optString("shop_name"));
            holder.ghjl_batch_num.setText(jsonObject.optString("created_at"));
                // The placeholder is set first so a recycled row does not keep the previous shop's
                // image while the new one loads.
                holder.supplier_logo_img.setImageResource(R.mipmap.shop_image_normal);
                GlideUtil.loadRoundImg(context, jsonObject.optString("attachments_1"), holder.supplier_logo_img, R.mipmap.shop_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.supplier_logo_img)
        ImageView supplier_logo_img;
        @BindView(R.id.ghjl_item_name)
        TextView ghjl_item_name;
        @BindView(R.id.ghjl_batch_num)
        TextView ghjl_batch_num;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
