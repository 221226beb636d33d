/*
 * Backs the manager list with a JSONArray of user objects, showing each entry's name, phone and a
 * sex-dependent icon in a recycled row. setListData swaps in a new array for a fresh first page.
 * addListData appends later pages into the array currently held, so that array is shared with
 * whoever passed it in and grows in place. Row views are reused through a ViewHolder stored in
 * each view's tag.
 */
package com.elbefen.qdd.module.bangdingjingli;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class BDJL_Adapter extends BaseAdapter {


    private Context context;

    JSONArray listData = new JSONArray();

    public BDJL_Adapter(Context context, JSONArray new_listData) {
        this.context = context;
        listData = new_listData;
    }

    public void setListData(JSONArray new_listData) {
        listData = new_listData;
        BDJL_Adapter.this.notifyDataSetChanged();
    }

    public void addListData(JSONArray new_listData) {
        try {
            for (int i = 0; i < new_listData.length(); i++) {
                listData.put(new_listData.get(i));
            }
            // One notify after the loop redraws the list once per page rather than once per row.
            BDJL_Adapter.this.notifyDataSetChanged();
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
        if (listData == null || (listData.length() < 1))
            return 0;
        else
            return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row object; callers read rows through getListData
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gonghuojilu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject userObj = listData.getJSONObject(position);
            holder.ghjl_item_name.setText(userObj.optString("realname"));
            holder.ghjl_batch_num.setText("手机号:"+ userObj.optString("tel"));
            // Only the exact value "女" picks the female icon. A missing sex makes optString return
            // an empty string, which falls to the other icon.
            if(userObj.optString("sex").equals("女")){
                holder.supplier_logo_img.setImageResource(R.mipmap.clerk_female_nomal);
            }else{
                holder.supplier_logo_img.setImageResource(R.mipmap.yewujingli);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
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
