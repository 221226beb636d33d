package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter_Withdraw_History: one withdrawal a row - time, card, amount paid out and its status.
 */
public class Adapter_Withdraw_History extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();
    JSONArray allListData = new JSONArray();

    public Adapter_Withdraw_History(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Keeps the rows whose withdrawal number contains the word; an empty word shows all.
     */
    public void searchWord(String word) {
        if (word.isEmpty()) {
            listData = allListData;
        } else {
            JSONArray found = new JSONArray();
            for (int i = 0; i < allListData.length(); i++) {
                if (allListData.optJSONObject(i).optString("no").contains(word)) {
                    found.put(allListData.optJSONObject(i));
                }
            }
            listData = found;
        }
        notifyDataSetChanged();
    }

    public void setListData(JSONArray data) {
        listData = data;
        allListData = data;
        notifyDataSetChanged();
    }

    public void addListData(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            listData.put(data.opt(i));
            // after setListData both fields may point to the same array
            if (allListData != listData) {
                allListData.put(data.opt(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject data = listData.optJSONObject(i);
        String card = data.optString("card");
        holder.time.setText(data.optString("created_at"));
        // the bank and the card's last three digits, as the withdraw screen shows a card
        holder.card.setText(data.optString("address") + "  (" + card.substring(Math.max(0, card.length() - 3)) + ")");
        // amounts come in fen
        holder.money.setText("￥" + NumAddSubMulDiv.divStr(data.optString("real_amount"), "100", 2));
        holder.status.setText(data.optString("apply_status_name"));
        return view;
    }

    static class ViewHolder {
        TextView time, card, money, status;

        ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.time);
            card = (TextView) view.findViewById(R.id.card);
            money = (TextView) view.findViewById(R.id.money);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
