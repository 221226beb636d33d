/*
 * List adapter that turns a JSONArray of product objects into rows showing name, supplier, price,
 * spec, picture and a sold marker. getView reuses recycled rows through ViewHolder and refills
 * every field from that row's JSON on each bind. Tapping the supplier area opens
 * Activity_Supplier_Product_HPSC for the row's supplier. setListData and clearData replace the
 * array and addListData grows it in place; each of them notifies the list to redraw.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuoPingShangChengAdapter extends BaseAdapter {
    private Context context;
    JSONArray listData = new JSONArray();

    public HuoPingShangChengAdapter(Context context, JSONArray listData) {
        this.context = context;
        // The caller's array is used directly; null is allowed and counts as an empty list in
        // getCount.
        this.listData = listData;
    }

    public void setListData(JSONArray data) {
        listData = data;
        notifyDataSetChanged();
    }

    public void addListData(JSONArray data) {
        try {
            // Appends to the current array in place, so an array returned earlier by getListData
            // sees the new rows too.
            for (int i = 0; i < data.length(); i++) {
                listData.put(data.get(i));
            }
            notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public JSONArray getListData() {
        return listData;
    }

    public void clearData() {
        // Swaps in a new empty array rather than emptying the old one, so an array obtained
        // earlier from getListData keeps its rows.
        listData = new JSONArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (listData == null || listData.length() < 1) {
            return 0;
        } else {
            return listData.length();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product object; callers read the row from getListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_listdata_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject jo = listData.getJSONObject(position);
            //商品名称
            holder.productListdataName.setText(jo.optString("name"));
            //厂家名称
            holder.factoryName.setText(jo.optString("supplier_name"));
            try{
                //价格
                int rm_price=jo.optInt("supplier_price");
                Double d=Double.valueOf(rm_price);
                double t=d/100.0;
                holder.productListdataPrice.setText(""+t);
            }catch(Exception e){
                e.printStackTrace();
            }
            //商品规格
            if(!jo.optString("spec").isEmpty()) {
                holder.productListdataSpec.setText("规格:" + jo.optString("spec"));
            }else{
                holder.productListdataSpec.setText("规格:暂无");
            }
            //商品图片
            holder.productImg.setImageResource(R.mipmap.product_defaut_img);
            GlideUtil.loadRoundCornerImg(context,jo.optString("picture"),holder.productImg,R.mipmap.product_defaut_img);

            // The sold badge is shown only when shop_product_id is positive; a missing field or 0
            // hides it.
            if(jo.optInt("shop_product_id")>0){
                holder.sellingTv.setVisibility(View.VISIBLE);
            }else{
                holder.sellingTv.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures this row's jo, so a recycled row
            // always opens the supplier of its current product.
            holder.supplierLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // supplier_id is sent as a string: 37 becomes "37" and a missing id becomes
                    // "0". These keys match the ones Activity_Supplier_Product_HPSC.init reads,
                    // where an empty supplier_name lets the loaded name set the title.
                    b.putString("supplier_id", jo.optInt("supplier_id") + "");
                    b.putString("title",jo.optString("supplier_name"));
                    IntentDispose.startActivity(context, Activity_Supplier_Product_HPSC.class, b);
                }
            });
        } catch (Exception e) {
            // If the element is not a JSON object, the recycled view keeps the previous product's
            // contents.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        //商品图片
        @BindView(R.id.product_img)
        ImageView productImg;
        //商品名称
        @BindView(R.id.product_listdata_name)
        TextView productListdataName;
        //商品规格
        @BindView(R.id.product_listdata_spec)
        TextView productListdataSpec;
        //商品价格
        @BindView(R.id.product_listdata_price)
        TextView productListdataPrice;
        //厂家名称
        @BindView(R.id.factory_name)
        TextView factoryName;
        //进入厂家
        @BindView(R.id.enter_factory)
        TextView enterFactory;
        //厂家
        @BindView(R.id.supplier_ll)
        LinearLayout supplierLl;
        //已出售
        @BindView(R.id.selling_tv)
        TextView sellingTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
