/*
 * Feeds a ListView of push messages, showing each MsgContent's title, scaled creation time,
 * content text and an unread marker. A "view detail" label appears only when the message content's
 * "extra" parses as a JSON object. That JSON is stored as the label's tag, and one shared click
 * listener reads it back and picks a screen by "module_name", passing "var_id" in a Bundle.
 * setListData replaces the rows and addListData appends to them, and both refresh the list.
 */
package com.elbefen.qdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.mipush.MsgContent;
import com.elbefen.qdd.module.duiyuanguanli.Activity_DYGL_Detail;
import com.elbefen.qdd.module.gonghuojilu.Activity_GongHuoJiLu_Detail;
import com.elbefen.qdd.module.gonghuorenwu.Activity_ZhunBeiGongHuo;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Supplier_Product_HPSC;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu_Detail;

import java.util.ArrayList;

import org.json.JSONObject;

public class Adapter_Msg extends BaseAdapter {
    ArrayList<MsgContent> listData = new ArrayList<>();
    private Context context;
    /**
     * One listener serves every row and reads its data only from the tag that getView set on the
     * clicked label. Names matching no branch, and "bind_manager", do nothing. Parse or cast
     * failures are printed and the click is dropped.
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                String extra = (String) view.getTag();
                JSONObject extraObj = new JSONObject(extra);

                if (extraObj.optString("module_name").equals("supplier_supply")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", extraObj.optString("var_id"));
                    // The context must be an Activity, or the cast throws and the click is
                    // dropped.
                    IntentDispose.startActivityForResult((Activity) context, Activity_ZhunBeiGongHuo.class, Activity_ZhunBeiGongHuo.RESULT_ZBGH, bundle);
                } else if (extraObj.optString("module_name").equals("shop_purchase_history")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", extraObj.optString("var_id"));
                    IntentDispose.startActivityForResult((Activity) context, Activity_JinHuoJiLu_Detail.class, Activity_JinHuoJiLu_Detail.RESULT_JHJL_DATAIL, bundle);
                } else if (extraObj.optString("module_name").equals("supplier_supply_history")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", extraObj.optString("var_id"));
                    // This branch uses startActivity with no request code, so unlike the
                    // result-returning branches it does not cast the context.
                    IntentDispose.startActivity(context, Activity_GongHuoJiLu_Detail.class, bundle);
                } else if (extraObj.optString("module_name").equals("dealer_manage")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", extraObj.optString("var_id"));
                    IntentDispose.startActivityForResult((Activity) context, Activity_DYGL_Detail.class, Activity_DYGL_Detail.RESULT_DYGL_DETAIL, bundle);
                } else if (extraObj.optString("module_name").equals("shop_purchase")) {
                    Bundle bundle = new Bundle();
                    // This module passes var_id under the key "supplier_id" rather than "id".
                    bundle.putString("supplier_id", extraObj.optString("var_id"));
                    IntentDispose.startActivity(context, Activity_Supplier_Product_HPSC.class, bundle);
                } else if (extraObj.optString("module_name").equals("bind_manager")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public Adapter_Msg(Context _context, ArrayList<MsgContent> _listData) {
        context = _context;
        // The caller's list is held by reference, so addListData later appends into that same list
        // object.
        listData = _listData;
    }

    public void setListData(ArrayList<MsgContent> _listData) {
        listData = _listData;
        notifyDataSetChanged();
    }

    /**
     * A null argument, or a null held list with a non-empty argument, throws inside the try. The
     * error is printed and notifyDataSetChanged is skipped.
     */
    public void addListData(ArrayList<MsgContent> _listData) {
        try {
            for (int i = 0; i < _listData.size(); i++) {
                listData.add(_listData.get(i));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MsgContent> getListData() {
        return listData;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setListData(null) empties the view instead of
        // crashing getCount.
        if (listData == null || listData.size() < 1) {
            return 0;
        }

        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the MsgContent; callers needing the message should index
        // getListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        MsgContent _msgContent = listData.get(position);
        viewHolder.itemMsgTitle.setText(_msgContent.title);
        // created_at is multiplied by 1000 before formatting, so a stored 5 reaches
        // LongTimetoString as 5000.
        viewHolder.itemMsgTime.setText(DataDispose.LongTimetoString(_msgContent.content.optLong("created_at") * 1000));
        viewHolder.itemMsgContent.setText(_msgContent.content.optString("content"));

        // Only isread 0 shows the marker. Any other value uses INVISIBLE, which keeps the marker's
        // space so row text does not shift.
        if (_msgContent.isread == 0) {
            viewHolder.unreadImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadImg.setVisibility(View.INVISIBLE);
        }

        try {
            // Visibility is reset on every bind because rows are recycled, and a row hidden for an
            // earlier message would otherwise stay GONE.
            viewHolder.viewDetailTv.setVisibility(View.VISIBLE);
            // The constructor throws when the extra text is not a JSON object, and the catch then
            // hides the label for this row.
            JSONObject extraObj = new JSONObject(_msgContent.content.optString("extra"));
            // The object is stored as a string and re-parsed by detailClickListener when the label
            // is tapped.
            viewHolder.viewDetailTv.setTag(extraObj.toString());
            viewHolder.viewDetailTv.setOnClickListener(detailClickListener);
        } catch (Exception e) {
            viewHolder.viewDetailTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Cached as the row view's tag so recycled rows skip the id lookups, and its fields are filled
     * through the generated binding class.
     */
    static class ViewHolder {
        @BindView(R.id.unread_img)
        ImageView unreadImg;
        @BindView(R.id.item_msg_title)
        TextView itemMsgTitle;
        @BindView(R.id.item_msg_content)
        TextView itemMsgContent;
        @BindView(R.id.item_msg_time)
        TextView itemMsgTime;
        @BindView(R.id.view_detail_tv)
        TextView viewDetailTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
