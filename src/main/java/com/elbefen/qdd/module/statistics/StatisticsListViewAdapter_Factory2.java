/*
 * List adapter for a ranked list of JSON objects whose rows show a 1-based rank, the name, a
 * "+"-prefixed supply_number and a crown on the first row only. listData is what the list
 * displays, allListData holds the unfiltered set, and searchWord points listData at a filtered
 * copy of allListData. The constructor sets only listData, so a search before setListData filters
 * an empty array and shows nothing.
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

public class StatisticsListViewAdapter_Factory2  extends BaseAdapter {

    /**
     * Rows currently displayed; it is the same array object as allListData after setListData or an
     * empty search.
     */
    JSONArray listData = new JSONArray();
    /**
     * Full row set used by searchWord; empty until setListData runs.
     */
    JSONArray allListData = new JSONArray();
    /**
     * Working array that each non-empty search replaces with a new one.
     */
    JSONArray tempListData = new JSONArray();
    private Context context;

    /**
     * A null keyWord throws within the try; the exception is printed and the list is left as it
     * was.
     */
    public void searchWord(String keyWord){//传入关键字，进行搜索

        try {
            if(keyWord.isEmpty()) {//如果关键字为空则不过滤
                listData = allListData;

                notifyDataSetChanged();
            }else {//否则过滤，以tempListData为媒介
                tempListData = new JSONArray();
                for (int i = 0; i<allListData.length();i++) {
                    // An object is kept when product_name or no contains keyWord,
                    // case-sensitively, and else-if keeps it only once; missing fields read as ""
                    // and never match a non-empty keyword.
                    if(allListData.getJSONObject(i).optString("product_name").contains(keyWord)) {
                        tempListData.put(allListData.get(i));


                    }else if (allListData.getJSONObject(i).optString("no").contains(keyWord)) {
                        tempListData.put(allListData.get(i));


                    }
                }

                // From here listData and allListData are different arrays, so addListData writes
                // to both.
                listData = tempListData;
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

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

    public StatisticsListViewAdapter_Factory2(Context context,JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Both fields get the same array, so any later put appears in both.
     */
    public void setListData(JSONArray listData) {

        this.listData = listData;
        this.allListData = listData;
        notifyDataSetChanged();

    }
    /**
     * If the two fields share one array each element is put once; otherwise it goes into both, and
     * the shown list gets it whether or not it matches the current keyword. An exception stops the
     * loop and skips notifyDataSetChanged.
     */
    public void addListData(JSONArray listDataNew){
        try {
            for(int i=0;i<listDataNew.length();i++){
                listData.put(listDataNew.get(i));
                // listData and allListData may be the same array
                if (allListData != listData) allListData.put(listDataNew.get(i));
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
    public int getCount() {
        // A null listData is treated as an empty list.
        if (listData == null || listData.length() < 1)
            return 0;
        return  listData.length();
    }

    @Override
    public Object getItem(int position) {
        // The boxed position is returned instead of the JSON row; getListData() gives access to
        // the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StatisticsListViewAdapter_Factory2.ViewHolder holder = null;
        if (null == view) {
            // A null parent is passed, so layout params from the XML root are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_statistics_shop,null);
            holder = new StatisticsListViewAdapter_Factory2.ViewHolder(view);
            // Storing the holder in the tag lets recycled rows reuse the looked-up views.
            view.setTag(holder);
        } else
            holder = (StatisticsListViewAdapter_Factory2.ViewHolder) view.getTag();

        try {
            JSONObject json = listData.getJSONObject(position);
            // Rank is position+1; the third row shows "3".
            holder.num.setText(""+(position+1));
            holder.name.setText(json.optString("name"));
            // A supply_number of 40 is shown as "+40"; an absent field leaves just "+".
            holder.price.setText("+"+json.optString("supply_number"));
            // Visibility is set in both cases so a recycled first row doesn't keep its crown.
            if(position==0){
                holder.crown.setVisibility(View.VISIBLE);
            }else {
                holder.crown.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // On a read failure the row keeps the texts of the recycled view.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one layout.
        return 1;
    }
}
