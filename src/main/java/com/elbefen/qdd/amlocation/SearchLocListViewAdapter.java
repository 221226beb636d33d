/*
 * List adapter that shows one row per object in a JSONArray, with the object's showtext and detail
 * values in two TextViews; setListData swaps the array and refreshes the list.
 */
package com.elbefen.qdd.amlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbefen.qdd.R;

import org.json.JSONArray;

public class SearchLocListViewAdapter extends BaseAdapter {
   private  JSONArray listData=null;
   private Context context;
    public SearchLocListViewAdapter(Context context,JSONArray listData){
        super();
        this.context=context;
        this.listData=listData;
    }

    public JSONArray getListData() {
        return listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array throws inside the try, and the count falls back to 0.
        try{
            return listData.length();
        }catch (Exception e){
            return  0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data is reachable only through getListData.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemview, ViewGroup viewGroup) {
        ViewHolder ViewHolder=null;
        try{
            // A row is inflated and its two TextViews cached in a ViewHolder tag only when no
            // recycled view is given; reused views read the holder back from the tag.
            if(itemview==null){
                ViewHolder=new ViewHolder();
                itemview= LayoutInflater.from(context).inflate(R.layout.item_searchloc,null);
                ViewHolder.pos_content_title=(TextView)itemview.findViewById(R.id.pos_content_title);
                ViewHolder.pos_content_address=(TextView)itemview.findViewById(R.id.pos_content_address);
                itemview.setTag(ViewHolder);
            }else{
                ViewHolder=(com.elbefen.qdd.amlocation.SearchLocListViewAdapter.ViewHolder) itemview.getTag();
            }
            // If the object lacks either key, the JSONException is caught and printed, and a
            // reused view keeps its previous text.
            ViewHolder.pos_content_title.setText(listData.getJSONObject(i).getString("showtext"));
            ViewHolder.pos_content_address.setText(listData.getJSONObject(i).getString("detail"));
        }catch (Exception  e){
            e.printStackTrace();
        }

        return itemview;
    }
    class ViewHolder {
        TextView pos_content_title,pos_content_address;
    }
}
