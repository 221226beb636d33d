/*
 * Backs a ListView of supplied products from a JSONArray and lets the list be filtered by a search
 * word. allListData holds the full set and listData holds the rows shown. setListData points both
 * at one array, searchWord swaps listData for a filtered copy or back to the full set, and
 * addListData appends to both. Each row shows the product name, the item number, the quantity with
 * a leading plus sign and a rounded product picture.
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

public class GongHuoJiLu_DetailAdapter extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();

    /**
     * Only listData is set here; allListData stays an empty array until setListData runs, so any
     * search before that shows no rows.
     */
    public GongHuoJiLu_DetailAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }


    /**
     * Scratch array rebuilt on every non-empty search; listData refers to it while a filter is
     * active.
     */
    JSONArray tempListData = new JSONArray();

    /**
     * An empty key restores the full set. Otherwise a row matches when its shop_name or its no
     * field contains the key as a case-sensitive substring; for example, key "A1" keeps a row
     * whose no is "XA12". A null key throws and is caught, leaving the current rows in place.
     */
    public void searchWord(String key) {
        try {
            if (key.isEmpty()) {
                listData = allListData;
                notifyDataSetChanged();
            } else {
                tempListData = new JSONArray();
                for (int i = 0; i < allListData.length(); i++) {
                    // The else-if adds a row that matches both fields only once.
                    if (allListData.getJSONObject(i).optString("shop_name").contains(key)) {
                        tempListData.put(allListData.get(i));
                    } else if (allListData.getJSONObject(i).optString("no").contains(key)) {
                        tempListData.put(allListData.get(i));
                    }
                }
                listData = tempListData;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        // Both fields now share one array, so addListData has to avoid adding each row twice.
        this.allListData = listData;
        notifyDataSetChanged();
    }

    /**
     * While a filter is active, listData is tempListData, so new rows go into the visible list
     * without being checked against the key, and also into the full set.
     */
    public void addListData(JSONArray listData) {
        try {
            for (int i = 0; i < listData.length(); i++) {
                this.listData.put(listData.get(i));
                // both fields may point at the same array; add only once then
                if (this.allListData != this.listData) {
                    this.allListData.put(listData.get(i));
                }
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
                view = LayoutInflater.from(context).inflate(R.layout.item_gonghuojilu_detail, null);
                holder = new ViewHolder(view);
                view.setTag(holder); // Used to recycle the view

        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            final JSONObject jsonObject = listData.getJSONObject(position);
            holder.ghjl_item_name.setText(jsonObject.optString("product_name"));
            holder.ghjl_batch_num.setText("货号:" + jsonObject.optString("product_no"));
            // supplier_batch is shown with a plus prefix, so "5" becomes "+5"; a missing key
            // yields "+" alone, because optString returns an empty string.
            holder.gonghuo_num_tv.setText("+" + jsonObject.optString("supplier_batch"));
                // The placeholder is set first so a recycled row does not keep the previous
                // product's picture while the new one loads.
                holder.supplier_logo_img.setImageResource(R.mipmap.goods_image_normal);
                GlideUtil.loadRoundImg(context, jsonObject.optString("product_picture"), holder.supplier_logo_img, R.mipmap.goods_image_normal);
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
        @BindView(R.id.gonghuo_num_tv)
        TextView gonghuo_num_tv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
