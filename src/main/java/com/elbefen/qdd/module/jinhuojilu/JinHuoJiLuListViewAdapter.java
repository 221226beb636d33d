/*
 * Adapts a JSONArray of purchased products to a ListView and supports filtering by keyword.
 * setListData stores one array as both the shown rows (listData) and the full set (allListData).
 * searchWord replaces listData with a filtered copy or restores the full set, and addListData
 * appends to both. Each row shows the name, purchase count, spec, an image, and an auto label
 * chosen by is_auto.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JinHuoJiLuListViewAdapter extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();
    /**
     * Only setListData fills allListData. Until then it is this empty array, so a search over rows
     * given only through the constructor finds nothing.
     */
    JSONArray allListData = new JSONArray();
    /**
     * Holds the latest search result. A new array is made for each search, so earlier results are
     * not changed.
     */
    JSONArray tempListData = new JSONArray();

    public JinHuoJiLuListViewAdapter(Context context, JSONArray listData)
    {
        this.context = context;
        this.listData = listData;
    }

    /**
     * 搜索
     * @param key
     */
    public void searchWord(String key) {
        try
        {
            // An empty key shows the full set again. A null key throws, is printed, and leaves the
            // rows unchanged.
            if (key.isEmpty()) {
                this.listData = this.allListData;
                this.notifyDataSetChanged();
                return;
            }
            tempListData = new JSONArray();
            // Matching is case-sensitive and checks product_name first. The else-if keeps an item
            // that matches both fields from being added twice. Example: key "12" with product_name
            // "A12" and no "12" adds the item once.
            for (int i=0; i<allListData.length(); i++)
            {
                //判断是否包含关键字 用contains(charSequence)方法
                if (allListData.getJSONObject(i).optString("product_name").contains(key))
                {
                    tempListData.put(allListData.get(i));
                }
                else if (allListData.getJSONObject(i).optString("no").contains(key))
                {
                    tempListData.put(allListData.get(i));
                }
            }
            this.listData = tempListData;
            this.notifyDataSetChanged();
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }

    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.allListData = listData;
        this.notifyDataSetChanged();
    }

    // 追加数据源
    public void addListData(JSONArray listData) {
        try {
            for (int i = 0; i < listData.length(); i++)
            {
                // After a search, listData and allListData are different arrays. New items then
                // join both the full set and the filtered rows, whether or not they match the key.
                this.listData.put(listData.get(i));
                // both fields may point to the same array; append only once then
                if (this.allListData != this.listData) {
                    this.allListData.put(listData.get(i));
                }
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
        if (listData == null || listData.length() < 1) {
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int position)
    {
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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jinhuojilu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {

            JSONObject jo = listData.getJSONObject(position);

            holder.jhjlItemName.setText(jo.optString("product_name"));
            // Only is_auto "0" shows the label. Any other value hides it, and so does a missing
            // field, which optString turns into "".
            if(jo.optString("is_auto").equals("0")){
                holder.autoTv.setVisibility(View.VISIBLE);
            }else{
                holder.autoTv.setVisibility(View.GONE);
            }
            // Example: shop_batch "5" gives "进货数:5件".
            holder.textview1.setText("进货数:"+jo.optString("shop_batch")+"件");
            // A missing or empty product_spec shows "规格:暂无" instead of a bare label.
            if(jo.optString("product_spec").isEmpty()){
                holder.textview2.setText("规格:暂无");
            }else{
                holder.textview2.setText("规格:"+jo.optString("product_spec"));
            }
            // The default image is set before loading, so a recycled row drops the previous
            // product's picture first.
            holder.img.setImageResource(R.mipmap.goods_image_normal);
            GlideUtil.loadRoundImg(context, jo.optString("product_picture"), holder.img,  R.mipmap.goods_image_normal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.jhjl_item_name)
        TextView jhjlItemName;
        @BindView(R.id.textview1)
        TextView textview1;
        @BindView(R.id.textview2)
        TextView textview2;
        @BindView(R.id.auto_tv)
        TextView autoTv;
        @BindView(R.id.jhjl_item_phone)
        LinearLayout jhjlItemPhone;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
