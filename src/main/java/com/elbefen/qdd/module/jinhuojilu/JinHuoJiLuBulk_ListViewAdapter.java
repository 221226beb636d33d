/*
 * Adapts a JSONArray of supplier entries to a ListView, one row per element, showing the supplier
 * name, the created_at text and a rounded logo. Callers replace the data with setListData or
 * clearListData, or append with addListData. Every change calls notifyDataSetChanged so the list
 * redraws.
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

public class JinHuoJiLuBulk_ListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty default, so the field can become null if null is passed
     * in.
     */
    JSONArray listData = new JSONArray();

    public JinHuoJiLuBulk_ListViewAdapter(Context context, JSONArray listData)
    {
        this.context = context;
        this.listData = listData;
    }

    public void clearListData() {
        listData = new JSONArray();
        this.notifyDataSetChanged();
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    // 追加数据源
    public void addListData(JSONArray listData) {
        // Items are put into the held array itself, which is the same object the caller passed to
        // the constructor or to setListData, so that caller's array grows too. A null argument or
        // a null held array throws inside the try, and nothing is appended.
        try {
            for (int i = 0; i < listData.length(); i++)
            {
                this.listData.put(listData.get(i));
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        // A null array and an empty array both give 0 rows.
        if (listData == null || listData.length() < 1) {
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the JSON element; rows read listData directly.
        return position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are inflated once and then recycled. The holder is stored in the view's tag, so
        // later calls skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gonghuojilu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            // A non-object element throws here. The exception is printed, and the recycled row
            // keeps whatever it showed before.
            JSONObject jo = listData.getJSONObject(position);

            holder.ghjlItemName.setText(jo.optString("supplier_name"));
            holder.ghjlBatchNum.setText(jo.optString("created_at"));
            //图片默认值
            holder.supplierLogoImg.setImageResource(R.mipmap.supplier_image_normal);
            //加载图片
            GlideUtil.loadRoundImg(context, jo.optString("attachments_1"), holder.supplierLogoImg, R.mipmap.supplier_image_normal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.supplier_logo_img)
        ImageView supplierLogoImg;
        @BindView(R.id.ghjl_item_name)
        TextView ghjlItemName;
        @BindView(R.id.ghjl_batch_num)
        TextView ghjlBatchNum;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
