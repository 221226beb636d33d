/*
 * Feeds a ListView with product rows taken from a JSONArray of objects. setListData swaps in a new
 * array, and addListData appends another page's items to the array the adapter already holds.
 * getView fills a recycled row with the name, spec, picture and a price divided by 100. Each data
 * change calls notifyDataSetChanged so the list redraws.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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

public class ChangJiaProductAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty array with the caller's array, so callers should not
     * pass null if they later call addListData.
     */
    JSONArray listData=new JSONArray();

    public ChangJiaProductAdapter(Context context, JSONArray listData){
        this.context = context;
        this.listData = listData;
    }

    /**
     * 设置 商品数据
     */
    public void setListData(JSONArray listData){
        this.listData = listData;

        notifyDataSetChanged();
    }

    /**
     * 追加 商品数据
     * @param xlListData
     */
    public void addListData(JSONArray xlListData){
        try{
            for(int i=0;i<xlListData.length();i++){
                // Items are put into the array object the adapter holds, so getListData and anyone
                // holding that reference see the appended page too.
                listData.put(xlListData.get(i));
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取列表数据
     * @return
     */
    public JSONArray getListData(){
        return  listData;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list rather than throwing.
        if(listData==null || listData.length()<1) return 0;

        return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object, so callers read row data through
        // getListData.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faqigonghuo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // The holder stored in the tag by the branch above lets recycled rows skip a new view
            // lookup.
            holder = (ViewHolder)convertView.getTag();
        }

        try{

            JSONObject data = listData.getJSONObject(position);

            holder.fqghShopName.setText(data.optString("name"));
            // optString yields an empty string when "spec" is missing, so a missing key also shows
            // the placeholder text.
            if (data.optString("spec").isEmpty()){
                holder.fqghShopUserName.setText("规格:暂无");
            }else {
                holder.fqghShopUserName.setText("规格:"+data.optString("spec"));

            }

            // The placeholder is set first so a recycled row does not show the previous product's
            // picture while the new one loads.
            holder.fqghShopImg.setImageResource(R.mipmap.shop_image_normal);
            GlideUtil.loadRoundImg(context,data.optString("picture"), holder.fqghShopImg,R.mipmap.shop_image_normal);

            // Missing "supplier_price" counts as 0, which clears the text below; for example 1250
            // becomes 12.5 and shows "供应价:￥12.5", while 1200 shows "12.0".
            float supplier_price=(float) data.optDouble("supplier_price",0.00)/100;
            if (supplier_price>0){
                holder.fqghShopNo.setText("供应价:￥"+supplier_price);

            }else {
                holder.fqghShopNo.setText("");
            }




        }catch (Exception e){
            // If the item at this position is not an object, the row keeps whatever the recycled
            // view showed before.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The generated binding fills these fields when ButterKnife.bind runs in the constructor.
     */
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
