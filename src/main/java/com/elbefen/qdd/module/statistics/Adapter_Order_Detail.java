/*
 * Feeds a list of order lines. Each row shows product_name, total_number, and total_fee divided by
 * 100 at two decimals. setListData replaces the rows and addListData appends to them. There is no
 * search and no bar, and the amount has no plus sign.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter_Order_Detail
 */
public class Adapter_Order_Detail extends BaseAdapter {
    private Context context;
    /**
     * The constructor's array is shown as given. setListData makes allListData point to the same
     * array as listData.
     */
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();
    JSONArray tempListData = new JSONArray();

    public Adapter_Order_Detail(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
        allListData = listData;
        notifyDataSetChanged();
    }

    public void addListData(JSONArray data) {
        try {
            for (int i = 0; i < data.length(); i++) {
                listData.put(data.get(i));
                // after setListData both fields may point to the same array
                if (allListData != listData) {
                    allListData.put(data.get(i));
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONArray getListData() {
        return listData;
    }


    @Override
    public int getCount() {
        int count = 0;
        // No rows when listData is null or empty.
        if (listData != null && listData.length() >= 1) {
            count = listData.length();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the row object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder; a recycled row reuses the holder in
        // its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            JSONObject data = listData.getJSONObject(i);
            holder.name.setText(data.optString("product_name"));
            holder.num.setText(data.optString("total_number"));
            String totalMoney = data.optString("total_fee");
            // Divided by 100 at two decimals, so 9900 becomes 99.00.
            totalMoney = NumAddSubMulDiv.divStr(totalMoney, "100", 2);
            holder.totalMoney.setText(totalMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.total_money)
        TextView totalMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
