/*
 * Shows an array of supplier JSON objects in a ListView, one row per element, with the "name" text
 * and a round-cornered "picture". setListData swaps in a new array, addListData appends into the
 * current one, and clearData starts a new empty array; each of them calls notifyDataSetChanged.
 * getItem and getItemId both return the position, so callers read row data through getListData().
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

public class SupplierListDataListViewAdapter extends BaseAdapter {

    private Context context;
    JSONArray listData = new JSONArray();

    public SupplierListDataListViewAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    public void addListData(JSONArray listData) {
        try {
            // Puts each element into the current array object, so an array passed in earlier is
            // changed in place.
            for (int i = 0; i < listData.length(); i++) this.listData.put(listData.get(i));
            this.notifyDataSetChanged();
        } catch (Exception e){e.printStackTrace();}
    }

    public JSONArray getListData() {
        return listData;
    }

    public void clearData(){
        // Swaps in a new array instead of emptying the old one, so an array returned earlier by
        // getListData keeps its items.
        this.listData = new JSONArray();
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.supplier_listdata_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject m = listData.getJSONObject(position);
            viewHolder.supplierName.setText(m.optString("name"));
            // The default image is set before Glide starts, so a recycled row stops showing the
            // previous supplier's picture.
            viewHolder.supplierImg.setImageResource(R.mipmap.factory_default_img);
            GlideUtil.loadRoundCornerImg(context, m.optString("picture"),viewHolder.supplierImg,R.mipmap.factory_default_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.supplier_name)
        TextView supplierName;
        @BindView(R.id.supplier_img)
        ImageView supplierImg;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
