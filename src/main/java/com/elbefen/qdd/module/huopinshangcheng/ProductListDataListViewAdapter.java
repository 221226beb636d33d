/*
 * Shows an array of product JSON objects in a ListView, one row per element, with name, spec, a
 * price built from cents, and a rounded picture. setListData swaps in a new array, and addListData
 * appends into the current one; both call notifyDataSetChanged. getItem and getItemId both return
 * the position, so callers read row data through getListData().
 */
package com.elbefen.qdd.module.huopinshangcheng;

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

public class ProductListDataListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's argument; a null there makes getCount return 0.
     */
    JSONArray listData = new JSONArray();

    public ProductListDataListViewAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    /**
     * Puts each element into the current array object, so the array passed to the constructor or
     * setListData is changed in place.
     */
    public void addListData(JSONArray listData) {
        try {
            for (int i = 0; i < listData.length(); i++) this.listData.put(listData.get(i));
            this.notifyDataSetChanged();
        } catch (Exception e){e.printStackTrace();}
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
        // A null or empty array both count as 0 rows.
        if (null == listData || 1 > listData.length()) return 0;
        return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets its ViewHolder stored as the tag, and a recycled row takes its holder
        // back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_listdata_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // getJSONObject throws for an element that is not an object; the catch then leaves the
            // row as it was.
            JSONObject m = listData.getJSONObject(position);
                    viewHolder.productListdataName.setText(m.optString("name"));
                    viewHolder.tv1.setText(m.optString("spec"));
                    // Prices are whole numbers divided by 100. For example, 1250 shows
                    // "供应价:12.5元". A supplier_price of 0 selects suggest_price, otherwise
                    // supplier_price itself.
                    if (m.optInt("supplier_price") == 0){
                    viewHolder.tv2.setText("供应价:"+ Double.valueOf(m.optInt("suggest_price"))/100+"元");
                    }else {
                        viewHolder.tv2.setText("供应价:"+ Double.valueOf(m.optInt("supplier_price"))/100+"元");
                    }
                    // The placeholder is set before Glide starts, so a recycled row stops showing
                    // its old picture right away.
                    viewHolder.productImg.setImageResource(R.mipmap.goods_image_normal);
                    GlideUtil.loadRoundImg(context, m.optString("picture"),viewHolder.productImg,R.mipmap.goods_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.product_img)
        ImageView productImg;
        @BindView(R.id.product_listdata_name)
        TextView productListdataName;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
