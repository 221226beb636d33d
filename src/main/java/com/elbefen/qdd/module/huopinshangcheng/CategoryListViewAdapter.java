/*
 * List adapter for category rows, backed by a JSONArray of objects whose "name" field is shown.
 * The row at selectIndex is highlighted: its background is made visible and plays the show
 * animation, and its text takes the app color. Every other row plays the hide animation and gets
 * white text. Writing selectIndex does not notify the list, so callers must also trigger a redraw,
 * for example through setListData or notifyDataSetChanged.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.qdd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with its argument, which may be null; getCount treats null as
     * an empty list.
     */
    JSONArray listData = new JSONArray();
    public int selectIndex=0;

    public CategoryListViewAdapter(Context context,JSONArray jo){
        this.context = context;
        listData=jo;
    }

    public void setListData(JSONArray data){
        // The caller's array is kept by reference, so later changes the caller makes to it show up
        // on the next redraw.
        listData=data;
        notifyDataSetChanged();
    }

    public void addListData(JSONArray data){
        try {
            // Appends into the current array in place, so an array obtained earlier from
            // getListData also gains the new rows.
            for (int i = 0; i < data.length(); i++) {
                listData.put(data.get(i));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getListData(){
        return listData;
    }

    @Override
    public int getCount() {
        if(listData == null || listData.length() < 1){
            return 0;
        }else{
            return listData.length();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object; read row data through getListData
        // instead.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.product_category_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The animation restarts every time a row is bound, including rebinds while scrolling, and
        // a recycled view takes the state that matches its new position.
        if(selectIndex==position){
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.itemshow_anim);
            holder.itemProductCategoryBg.startAnimation(animation);
            holder.itemProductCategoryBg.setVisibility(View.VISIBLE);
            holder.itemProductCategoryText.setTextColor(context.getResources().getColor(R.color.app_color));
        }else{
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.itemhidden_anim);
            holder.itemProductCategoryBg.startAnimation(animation);
            holder.itemProductCategoryBg.setVisibility(View.GONE);
            holder.itemProductCategoryText.setTextColor(context.getResources().getColor(R.color.white));
        }
        try {
            // If this element is not a JSON object, the text keeps whatever the recycled view
            // showed before.
            JSONObject jo=listData.getJSONObject(position);
            holder.itemProductCategoryText.setText(jo.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.item_product_category_text)
        TextView itemProductCategoryText;

        @BindView(R.id.item_product_category_bg)
        ImageView itemProductCategoryBg;

         ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
