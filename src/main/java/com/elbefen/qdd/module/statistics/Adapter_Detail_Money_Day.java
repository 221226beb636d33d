/*
 * Backs a list of per-day amounts. Each row shows a date, the amount with a plus sign, and a bar
 * whose width grows with the amount relative to the value from setMaxProfit. Which JSON field is
 * shown depends on ApplicationApp.status_statics together with the title given to the constructor.
 * setListData replaces the rows, addListData appends to them, and searchWord switches listData
 * between a filtered array and the full one. The width available for bars is measured once, when
 * the first row is bound.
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
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter_Detail_Money_Day
 */
public class Adapter_Detail_Money_Day extends BaseAdapter {
    private Context context;
    /**
     * listData is what the list shows, and allListData is the full set that searchWord filters.
     * The constructor sets only listData; allListData is filled by setListData or addListData.
     */
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();
    JSONArray tempListData = new JSONArray();

    /**
     * The pixels left for a bar once the fixed columns are taken off. It is set while first is
     * true and then kept for the adapter's lifetime.
     */
    int totalwidth = 0;

    Boolean first = true;
    /**
     * The maximum that bars are scaled against, held as a decimal string. It stays empty until
     * setMaxProfit is called.
     */
    String max_profit = "";
    String title = "";

    public Adapter_Detail_Money_Day(Context context, JSONArray listData,String title) {
        this.context = context;
        this.listData = listData;
        this.title = title;
    }

    public void searchWord(String word) {
        try {
            // An empty word brings back the full array. A null word throws here, the exception is
            // caught below, and the list stays as it was.
            if (word.isEmpty()) {
                listData = allListData;
                notifyDataSetChanged();
            } else {
                tempListData = new JSONArray();
                for (int j = 0; j < allListData.length(); j++) {
                    // A row matches when product_name or no contains the word, case-sensitively.
                    // The else-if adds a row that matches both only once, so rows keep their
                    // original order with no duplicates.
                    if (allListData.getJSONObject(j).optString("product_name").contains(word)) {
                        tempListData.put(allListData.get(j));
                    } else if (allListData.getJSONObject(j).optString("no").contains(word)) {
                        tempListData.put(allListData.get(j));
                    }
                }
                // The filtered array is new. Later addListData calls append to it and, separately,
                // to allListData.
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
        // The caller's array is kept by reference, not copied, so later appends also change the
        // caller's array.
        listData = data;
        allListData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends each item to the shown array, and also to the full array when that is a different
     * object, then redraws once at the end.
     */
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
        // A null or empty listData gives zero rows.
        if (listData != null && listData.length() >= 1) {
            count = listData.length();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON row; row data has to be read through
        // getListData.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row carries its holder in its tag, so view lookups happen only for newly
        // inflated rows.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_detail_money_day, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            JSONObject data = listData.getJSONObject(i);
            String money = "";

            // Status 0 reads the shop_profit, total_fee and sale_number fields, and status 1 reads
            // supplier_profit, supply_fee and supply_number. Fee and profit values are divided by
            // 100 at two decimals, so 12345 becomes 123.45; the count fields are shown as they
            // are. Any other status, or a title that matches no branch, leaves money empty.
            if (ApplicationApp.status_statics == 0) {
                if (title.equals("实时收益")) {
                    money = NumAddSubMulDiv.divStr(data.optString("shop_profit"), "100", 2);
                } else if (title.equals("销售额")) {
                    money = NumAddSubMulDiv.divStr(data.optString("total_fee"), "100", 2);
                } else if (title.equals("交易量")) {
                    money = data.optString("sale_number");
                }
            } else if (ApplicationApp.status_statics == 1) {
                if (title.equals("实时收益")) {
                    money = NumAddSubMulDiv.divStr(data.optString("supplier_profit"), "100", 2);
                } else if (title.equals("供货额")) {
                    money = NumAddSubMulDiv.divStr(data.optString("supply_fee"), "100", 2);
                } else if (title.equals("供货量")) {
                    money = data.optString("supply_number");
                }
            }

            holder.time.setText(data.optString("date"));
            // The plus sign is added to every row, counts included.
            holder.money.setText("+" + money);

            // fixed widths taken off the row width; the rest is scaled by money / max_profit
            int timeWidthPx = ScreenUtils.dip2px(context, 90.0F);
            int moneyWidthPx = ScreenUtils.dip2px(context, 85.0F);
            int rowPaddingPx = ScreenUtils.dip2px(context, 16.0F);

            // The width is measured only for the first row bound. If the parent was not laid out
            // yet (0), totalwidth stays 0 and every bar is just timeWidthPx + moneyWidthPx wide.
            if (first) {
                totalwidth = viewGroup.getMeasuredWidth();
                if (totalwidth != 0) {
                    totalwidth -= timeWidthPx;
                    totalwidth -= moneyWidthPx;
                    totalwidth -= rowPaddingPx;
                }
                first = false;
            }

            // Example at density 3 in a 1080 px list: 1080 - 270 - 255 - 48 = 507. A money of
            // 50.00 against max_profit 200 gives 0.250, and 507 × 0.250 = 126.750, cut to 126.
            // Width = 126 + 270 + 255 = 651, with rowPaddingPx not added back.
            String percent = NumAddSubMulDiv.divStr(money, max_profit, 3);
            String eachwidth = NumAddSubMulDiv.mulStr(String.valueOf(totalwidth), percent);

            String realwidth = eachwidth;
            // The product is cut at the decimal point rather than rounded, because Integer.valueOf
            // accepts only a whole number.
            if (eachwidth.indexOf(".") != -1) {
                realwidth = eachwidth.substring(0, eachwidth.indexOf("."));
            }

            ViewGroup.LayoutParams params = holder.detailMoneyWhiteLl.getLayoutParams();
            // The bar always spans the two fixed columns, so a zero share still gives that minimum
            // width.
            params.width = Integer.valueOf(realwidth) + timeWidthPx + moneyWidthPx;
            holder.detailMoneyWhiteLl.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is only one row layout, so every recycled view holds this adapter's holder in its
        // tag.
        return 1;
    }

    /**
     * Holds one row's views so recycled rows skip the lookups. ButterKnife.bind fills the fields
     * in the constructor.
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
