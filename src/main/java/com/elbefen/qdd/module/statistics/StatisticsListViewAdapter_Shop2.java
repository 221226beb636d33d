/*
 * Feeds a BaseAdapter list of shop sales rows from a JSONArray, with a text search that narrows
 * the rows shown. Two arrays are kept: listData is what the list draws, and allListData is the
 * full set the search filters. setListData points both at one array, searchWord swaps listData for
 * a filtered copy or back to the full set, and addListData appends to both. Each row shows its
 * 1-based rank, a name and a plus-prefixed sale number, with a crown only on the first row.
 */
package com.elbefen.qdd.module.statistics;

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

public class StatisticsListViewAdapter_Shop2 extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();
    JSONArray tempListData = new JSONArray();

    /**
     * Only sets the shown array; allListData stays empty until setListData runs, so a search
     * before that finds no rows.
     */
    public StatisticsListViewAdapter_Shop2(Context context ,JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }
    /**
     * Keeps items whose product_name or no field contains the word, in their original order; an
     * empty word restores the full set. A null word throws inside the try and is only logged,
     * leaving the list unchanged.
     */
    public void searchWord(String word){
        try{
            if(word.isEmpty()){
                listData = allListData;
                notifyDataSetChanged();
            }else{
                tempListData = new JSONArray();
                for(int i=0;i<allListData.length();i++){
                    if(allListData.getJSONObject(i).optString("product_name").contains(word)){
                        tempListData.put(allListData.get(i));
                    }else if(allListData.getJSONObject(i).optString("no").contains(word)){
                        tempListData.put(allListData.get(i));
                    }
                }
                listData = tempListData;
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Both fields then refer to the same array, which addListData relies on so that it does not
     * add each item twice.
     */
    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.allListData = listData;
        notifyDataSetChanged();
    }

    public void addListData(JSONArray listData) {
        try{
            for(int i=0;i<listData.length();i++){
                this.listData.put(listData.get(i));
                // the shown list and the full list may be the same array
                if(this.allListData != this.listData){
                    this.allListData.put(listData.get(i));
                }
            }

            notifyDataSetChanged();
        }catch (Exception e){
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
        if(listData == null || listData.length() < 1){
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON item at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored in the tag so that recycled rows
            // skip the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_shop, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject json1 = listData.getJSONObject(position);
            String name1 = json1.optString("name");
            // Rank is position plus one, so position 0 shows 1 and is the only row that gets the
            // crown.
            holder.num.setText((position+1)+"");
            holder.name.setText(name1);
            holder.price.setText("+"+json1.optString("sale_number"));
            if(position == 0){
                holder.crown.setVisibility(View.VISIBLE);
            }else{
                holder.crown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.crown)
        ImageView crown;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
