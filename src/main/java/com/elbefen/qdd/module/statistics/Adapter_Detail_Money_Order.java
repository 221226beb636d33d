/*
 * Backs a list of per-order profit rows. Each row shows created_at, and shop_profit divided by 100
 * at two decimals with a plus sign. It also shows a bar scaled by that amount over the value set
 * with setMaxProfit. Rows are kept as a full array and a shown array; searchWord narrows the shown
 * one by product_name or no, and an empty word restores it. Unlike the daily adapter, the amount
 * field never depends on a title or a status. The date column is also wider, so less width is left
 * for the bar.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter_Detail_Money_Order
 */
public class Adapter_Detail_Money_Order extends BaseAdapter {
    private Context context;
    /**
     * listData feeds the list and allListData is what searchWord filters. The constructor fills
     * only listData.
     */
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();
    JSONArray tempListData = new JSONArray();

    /**
     * The pixels left for the bar after the fixed columns. It is computed once, on the first bound
     * row, and kept for the adapter's lifetime.
     */
    int totalwidth = 0;

    Boolean first = true;
    /**
     * The maximum that bars are scaled against, held as a decimal string. It stays empty until
     * setMaxProfit is called.
     */
    String max_profit = "";

    public Adapter_Detail_Money_Order(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    public void searchWord(String word) {
        try {
            // An empty word shows allListData again. A null word throws, the exception is caught,
            // and the list stays as it was.
            if (word.isEmpty()) {
                listData = allListData;
                notifyDataSetChanged();
            } else {
                tempListData = new JSONArray();
                for (int j = 0; j < allListData.length(); j++) {
                    // The check is a case-sensitive contains on product_name, then on no. The
                    // else-if adds a row that matches both only once, and rows keep their original
                    // order.
                    if (allListData.getJSONObject(j).optString("product_name").contains(word)) {
                        tempListData.put(allListData.get(j));
                    } else if (allListData.getJSONObject(j).optString("no").contains(word)) {
                        tempListData.put(allListData.get(j));
                    }
                }
                // Later addListData calls append to this filtered array and, separately, to
                // allListData.
                listData = tempListData;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxProfit(String max_profit) {
        this.max_profit = max_profit;
        notifyDataSetChanged();
    }

    public void setListData(JSONArray data) {
        // The caller's array is kept, not copied, so appends made here also change it.
        listData = data;
        allListData = data;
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
        // Zero rows when listData is null or empty.
        if (listData != null && listData.length() >= 1) {
            count = listData.length();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the JSON object; callers read rows through getListData.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse the holder in their
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_detail_money, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            JSONObject data = listData.getJSONObject(i);
            String money = data.optString("shop_profit");
            // Divides by 100 at two decimals, so 2550 becomes 25.50.
            money = NumAddSubMulDiv.divStr(money, "100", 2);

            holder.time.setText(data.optString("created_at"));
            holder.money.setText("+" + money);

            // fixed widths taken off the row width; the rest is scaled by money / max_profit
            int timeWidthPx = ScreenUtils.dip2px(context, 140.0F);
            int moneyWidthPx = ScreenUtils.dip2px(context, 85.0F);
            int rowPaddingPx = ScreenUtils.dip2px(context, 16.0F);

            // The width is measured only for the first row bound. A 0 width at that time stays 0,
            // and every bar is then timeWidthPx + moneyWidthPx wide.
            if (first) {
                totalwidth = viewGroup.getMeasuredWidth();
                if (totalwidth != 0) {
                    totalwidth -= timeWidthPx;
                    totalwidth -= moneyWidthPx;
                    totalwidth -= rowPaddingPx;
                }
                first = false;
            }

            // These two calls use the helper in com.elbefen.qdd.helper, not the library class
            // imported above.
            String percent = com.elbefen.qdd.helper.NumAddSubMulDiv.divStr(money, max_profit, 3);
            // Example at density 3 in a 1080 px list: 1080 - 420 - 255 - 48 = 357. A money of
            // 30.00 against a max_profit of 120 gives 0.250, and 357 × 0.250 = 89.25.
            String eachwidth = com.elbefen.qdd.helper.NumAddSubMulDiv.mul(String.valueOf(totalwidth), percent);

            String realwidth = eachwidth;
            // The product is cut at the point, not rounded, so that Integer.valueOf can parse it.
            // 89.25 becomes 89, and the bar is 89 + 420 + 255 = 764 px.
            if (eachwidth.indexOf(".") != -1) {
                realwidth = eachwidth.substring(0, eachwidth.indexOf("."));
            }

            ViewGroup.LayoutParams params = holder.detailMoneyWhiteLl.getLayoutParams();
            params.width = Integer.valueOf(realwidth) + timeWidthPx + moneyWidthPx;
            holder.detailMoneyWhiteLl.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is a single row type, so the tag cast in getView only ever meets this adapter's
        // holder.
        return 1;
    }

    /**
     * Holds the views of one row, found once for each inflated row by ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.detail_money_rl)
        RelativeLayout detailMoneyRl;
        @BindView(R.id.detail_money_white_ll)
        LinearLayout detailMoneyWhiteLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
