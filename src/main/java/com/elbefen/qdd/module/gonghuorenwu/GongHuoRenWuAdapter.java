/*
 * Feeds a ListView from a JSONArray of shop records, one row each with name, number, contact name
 * and a rounded image. The array is held by reference: setListData swaps it, addListData appends
 * into the held array, and getListData hands the same object back. Callers and the adapter
 * therefore see the same rows. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.elbefen.qdd.module.gonghuorenwu;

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

public class GongHuoRenWuAdapter extends BaseAdapter {

    private Context context;
    JSONArray listData = new JSONArray();

    public GongHuoRenWuAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held array itself, so the array last passed to setListData or the
     * constructor grows too. If a get fails partway, the items already put stay, and no refresh is
     * sent.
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
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows nothing instead of failing.
        if (listData == null || listData.length() < 1) {
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; row data is read through getListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faqigonghuo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A non-object entry makes getJSONObject throw, and the catch leaves the row with
            // whatever a recycled view already showed.
            JSONObject jo = listData.getJSONObject(position);

            holder.fqghShopName.setText(jo.optString("name"));
            holder.fqghShopNo.setText("编号:" + jo.optString("no"));
            holder.fqghShopUserName.setText("负责人:" + jo.optString("shop_user_name"));

            // The placeholder is set before the load so a recycled row does not show the previous
            // shop's image while the new one loads.
            holder.fqghShopImg.setImageResource(R.mipmap.shop_image_normal);
            GlideUtil.loadRoundImg(context, jo.optString("attachments_1"), holder.fqghShopImg, R.mipmap.shop_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.fqgh_shop_img)
        ImageView fqghShopImg;
        @BindView(R.id.fqgh_shop_name)
        TextView fqghShopName;
        @BindView(R.id.fqgh_shop_no)
        TextView fqghShopNo;
        @BindView(R.id.fqgh_shop_user_name)
        TextView fqghShopUserName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
