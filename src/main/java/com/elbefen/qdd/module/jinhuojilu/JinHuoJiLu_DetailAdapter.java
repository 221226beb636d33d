/*
 * Fills list rows from a JSONArray of product objects: each row shows product_name, a "货号:" label
 * with product_no, a supplier_batch count and a rounded product_picture image loaded through
 * GlideUtil with a placeholder. Callers either replace the whole array with setListData or append
 * to it with addListData, and both notify the list so visible rows are rebuilt. getItem returns
 * only the position, so callers read row data through getListData.
 */
package com.elbefen.qdd.module.jinhuojilu;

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

public class JinHuoJiLu_DetailAdapter extends BaseAdapter {
    JSONArray listData = new JSONArray();
    private Context context;

    public JinHuoJiLu_DetailAdapter(Context context, JSONArray listData) {
        this.context = context;
        // The array is kept as passed, not copied; a null array makes getCount report 0 rows.
        this.listData = listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Elements are put into the current array object, so anyone holding the result of getListData
     * sees them too; an exception inside the loop stops it and skips the notify.
     */
    public void addListData(JSONArray addData) {
        try {
            for (int i = 0; i < addData.length(); i++)
                listData.put(addData.get(i));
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
        if (listData == null || listData.length() < 1)
            return 0;
        else
            return listData.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSONObject at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as tag, so inflating and view lookups
        // happen only for new rows.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_gonghuojilu_detail, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) itemView.getTag();
        try {
            // If this element is not a JSONObject the outer catch skips all binding, and a
            // recycled row keeps the text and image of its previous position.
            JSONObject json = listData.getJSONObject(i);
            viewHolder.ghjlItemName.setText(json.optString("product_name"));
            viewHolder.ghjlBatchNum.setText("货号:" + json.optString("product_no"));
            //供货批次
            try {
                // optInt gives 0 when supplier_batch is missing or not a number; for example 3 is
                // shown as "+3", while 0 or a negative value is shown as "0".
                int gonghuo_num = json.optInt("supplier_batch", 0);
                if (gonghuo_num > 0)
                    viewHolder.gonghuoNumTv.setText("+" + gonghuo_num);
                else
                    viewHolder.gonghuoNumTv.setText("0");
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.gonghuoNumTv.setText("0");
            }
            // The placeholder is set before the Glide request so a recycled row does not show the
            // previous product's picture while the new one loads.
            viewHolder.supplierLogoImg.setImageResource(R.mipmap.goods_image_normal);
            GlideUtil.loadRoundImg(context, json.optString("product_picture"), viewHolder.supplierLogoImg, R.mipmap.goods_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    static class ViewHolder {
        @BindView(R.id.supplier_logo_img)
        ImageView supplierLogoImg;
        @BindView(R.id.ghjl_item_name)
        TextView ghjlItemName;
        @BindView(R.id.ghjl_batch_num)
        TextView ghjlBatchNum;
        @BindView(R.id.gonghuo_num_tv)
        TextView gonghuoNumTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
