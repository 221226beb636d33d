/*
 * Fills a grid of module tiles from a JSONArray of objects that carry a "description" label, an
 * "icon_path" image loaded through GlideUtil, and a "count" badge. getView builds or reuses a
 * holder and hands binding to disposeData. setListData swaps the array without calling
 * notifyDataSetChanged, so the caller must refresh the grid itself.
 */
package com.elbefen.qdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONArray;

public class ModuleGridViewAdapter extends BaseAdapter {
    private Context context;
    private JSONArray listData = null;
    private final int UPLOAD_DATA1 = 1;
    private final int UPLOAD_DATA2 = 2;

    public JSONArray getListData() {
        return listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
    }

    public ModuleGridViewAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null array yields zero tiles.
        if (listData != null){
            count = listData.length();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView module_text;
        ImageView module_img;
        TextView count_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_main_module, null);
                holder.module_text = (TextView) convertView
                        .findViewById(R.id.module_text);
                holder.count_tv = (TextView) convertView
                        .findViewById(R.id.count_tv);
                holder.module_img = (ImageView) convertView
                        .findViewById(R.id.module_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding errors, such as an entry that is not an object, are caught here and the row
            // is returned partly bound.
            disposeData(holder, position, convertView, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private View disposeData(ViewHolder holder, int position,
                             View convertView, ViewGroup parent) {
        // optJSONObject yields null for a non-object entry, so optString then throws
        // NullPointerException, which is handled by the catch in getView.
        String name = listData.optJSONObject(position).optString("description");
        int count = listData.optJSONObject(position).optInt("count");
        // A missing count reads as 0. Counts of 0 or less hide the badge, 1 to 99 show the number,
        // and anything larger shows "99+", so 7 shows "7" and 150 shows "99+".
        if(count > 0){
            if(count > 99){
                holder.count_tv.setText("99+");
            }else
                holder.count_tv.setText(count + "");

            holder.count_tv.setVisibility(View.VISIBLE);
        }else
            holder.count_tv.setVisibility(View.GONE);

        try {
            holder.module_text.setText(name);
            // Image loading failures are printed only, and the label set just before stays shown.
            GlideUtil.loadImg(context, listData.optJSONObject(position).optString("icon_path"), holder.module_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getView ignores this return value.
        return convertView;
    }
}
