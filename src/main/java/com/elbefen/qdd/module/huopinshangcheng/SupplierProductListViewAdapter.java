/*
 * Supplies list rows for supplier products held in a JSONArray, each showing name, price, spec, a
 * selling marker and a picture. getView inflates a row only when no recycled view is given, keeps
 * its ViewHolder in the view tag, and refills every field on each call. setListData swaps the
 * whole array, while addListData appends into the current one; both then call notifyDataSetChanged
 * so the list redraws. An exception while filling one row is printed, and that row keeps whatever
 * values were already set.
 */
package com.elbefen.qdd.module.huopinshangcheng;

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
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierProductListViewAdapter extends BaseAdapter {

    private Context context;
    JSONArray listData = new JSONArray();

    public SupplierProductListViewAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.listData = jsonArray;
    }

    public void setListData(JSONArray jsonArray) {
        this.listData = jsonArray;
        this.notifyDataSetChanged();
    }

    /**
     * Items are put into the array already held, so a reference obtained earlier from getListData
     * sees them too; if an exception interrupts the loop, the items already added stay and no
     * refresh is sent.
     */
    public void addListData(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                listData.put(jsonArray.get(i));
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONArray getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        // A null array, from either setter or the constructor, counts as zero rows.
        if (listData == null || listData.length() < 1) {
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON item, and getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.supplier_product_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag set when it was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            JSONObject item = listData.getJSONObject(i);
            viewHolder.supplierProductName.setText(item.optString("name"));
            // supplier_price is given in hundredths
            viewHolder.supplierProductPrice.setText(Double.valueOf(item.optInt("supplier_price")) / 100 + "");
            // optString yields an empty string for a missing key, so an absent spec falls through
            // to the fallback text.
            if (!item.optString("spec").isEmpty()) {
                viewHolder.supplierProductSpec.setText("规格:" + item.optString("spec"));
            } else {
                viewHolder.supplierProductSpec.setText("规格:暂无");
            }
            // Both branches set visibility, because a recycled row may still show the previous
            // item's state; a missing id reads as 0 and hides the marker.
            if (item.optInt("shop_product_id") > 0) {
                viewHolder.sellingTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sellingTv.setVisibility(View.GONE);
            }
            // The placeholder is set before GlideUtil gets the URL, so the previous row's picture
            // is replaced first.
            viewHolder.supplierProductImg.setImageResource(R.mipmap.product_defaut_img);
            GlideUtil.loadRoundCornerImg(context, item.optString("picture"), viewHolder.supplierProductImg, R.mipmap.product_defaut_img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each field is assigned by the generated binding called from ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.supplier_product_img)
        ImageView supplierProductImg;
        @BindView(R.id.supplier_product_name)
        TextView supplierProductName;
        @BindView(R.id.supplier_product_price)
        TextView supplierProductPrice;
        @BindView(R.id.supplier_product_spec)
        TextView supplierProductSpec;
        @BindView(R.id.selling_tv)
        TextView sellingTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
