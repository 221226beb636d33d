/*
 * Shows records held in a JSONArray; each row gets a name, an "编号:" number, a "负责人:" line from the
 * nested user's realname and a round image loaded from "attachments_1". setListData and
 * clearListData replace the array, addListData appends into it, and each calls
 * notifyDataSetChanged so the list redraws. getView recycles rows through a tagged ViewHolder and
 * fills them in disposeData.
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

public class Adapter_Factory_List extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0.
     */
    private JSONArray listData = null;

    public Adapter_Factory_List(Context context, JSONArray data) {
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
        // go into the current array, which may be the one passed to the constructor or
        // setListData. A null argument throws.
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
        // Always null, so the record for a row must be read through getListData.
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
        // Any exception while filling is printed and the recycled or partly filled row is still
        // returned.
        try {
            if (rowView == null) {
                // With a null parent the root's layout_ attributes are not applied.
                rowView = LayoutInflater.from(context).inflate(R.layout.item_factory_list, null);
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
        // A non-object entry or a missing "user" object gives null here or below, which throws and
        // lands in getView's catch.
        JSONObject data = listData.optJSONObject(position);
        final String name = data.optString("name");
        final String no = data.optString("no");
        String userName = data.optJSONObject("user").optString("realname");


        holder.name.setText(name);
        holder.no.setText("编号:" + no);
        holder.userName.setText("负责人:" + userName);
        // Reset before loading so a recycled row does not keep the previous record's image; the
        // same resource is passed to loadRoundImg.
        holder.img.setImageResource(R.mipmap.supplier_image_normal);
        GlideUtil.loadRoundImg(context,data.optString("attachments_1"),holder.img,R.mipmap.supplier_image_normal);
        return rowView;
    }

    /**
     * ButterKnife.bind fills these fields through Adapter_Factory_List$ViewHolder_ViewBinding, so
     * the row passed in must contain all four ids.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.no)
        TextView no;
        @BindView(R.id.user_name)
        TextView userName;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
