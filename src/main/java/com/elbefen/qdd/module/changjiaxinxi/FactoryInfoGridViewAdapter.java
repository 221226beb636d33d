/*
 * Feeds a grid of staff rows from a JSONArray. getView inflates item_factory_info only for new
 * cells, caches its three views in a ViewHolder tag, then disposeData fills the name, role label
 * and icon. Rows whose type is add_btn become an add tile after the role step. A main-thread
 * Handler maps three message codes to re-posting a dismiss, closing loadingDialog and showing
 * toastStr.
 */
package com.elbefen.qdd.module.changjiaxinxi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;

public class FactoryInfoGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * May stay null; getCount then reports zero rows and the grid is empty.
     */
    private JSONArray listData = null;
    private QDDProgressDialog loadingDialog;

    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;

    public FactoryInfoGridViewAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Returns the same array instance the adapter renders, so edits made through it appear on the
     * next getView for that row.
     */
    public JSONArray getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        if (listData != null) {
            return listData.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so row data has to be read from listData by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Exceptions are printed and swallowed so one bad row does not stop the grid from drawing.
        try {
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_factory_info, null);
                holder.item_shop_info_img = (ImageView) convertView.findViewById(R.id.item_shop_info_img);

                holder.item_shop_info_name = (TextView) convertView.findViewById(R.id.item_shop_info_name);
                // The default name colors are captured once at inflation so disposeData can
                // restore them after an add_btn row turned the text green and the view was
                // recycled.
                holder.item_shop_info_name_colors = holder.item_shop_info_name.getTextColors();
                holder.item_shop_info_role = (TextView) convertView.findViewById(R.id.item_shop_info_role);

                convertView.setTag(holder);
            }
            disposeData(holder, position, convertView, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View disposeData(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // opt calls give 0 or an empty string for a missing key, so a row without role_id matches
        // neither role branch below.
        int role = listData.optJSONObject(position).optInt("role_id");
        String name = listData.optJSONObject(position).optString("realname");
        listData.optJSONObject(position).optString("sex");
        try {
            holder.item_shop_info_name.setText(name);
            holder.item_shop_info_name.setTextColor(holder.item_shop_info_name_colors);
            // Role 2 shows the orange admin label and factory icon; role 6 hides the label and
            // uses the courier icon.
            if (role == 2) {
                //管理员
                holder.item_shop_info_role.setText("(管理员)");
                holder.item_shop_info_role.setVisibility(View.VISIBLE);
                holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
                holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.cangjia));
            } else if (role == 6) {
                //送货员
                holder.item_shop_info_role.setVisibility(View.GONE);
                holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.courier_img));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked last so an add_btn row overrides whatever the role step drew: label hidden, name
        // visible in green with the add text and icon.
        if (listData.optJSONObject(position).optString("type").equals("add_btn")) {
            holder.item_shop_info_role.setVisibility(View.GONE);
            holder.item_shop_info_name.setVisibility(View.VISIBLE);
            holder.item_shop_info_name.setText("新增派送员");
            holder.item_shop_info_name.setTextColor(Color.parseColor("#22ac38"));
            holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_employeer_normal));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_shop_info_img;
        TextView item_shop_info_name, item_shop_info_role;
        ColorStateList item_shop_info_name_colors;
    }

    /**
     * Set before HANDLER_SHOW_TOAST is posted; the handler reads it when the message is processed.
     */
    String toastStr = "";

    /**
     * Built without a Looper argument, so messages run on the thread that created the adapter.
     * SAVE_SUCCESS only re-posts DISMISS_DIALOG, so the dialog closes one message later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SAVE_SUCCESS:
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context, toastStr);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };
}
