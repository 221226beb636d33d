/*
 * Adapter for product rows held as JSONObjects in a JSONArray, with a local name/number filter and
 * a per-row supply quantity. listData is what the list draws, and allListData is the full set that
 * searchWord filters into tempListData. Each row shows the product name, its number, the current
 * "shop_batch" and a badge driven by "is_auto". Tapping the quantity opens a WheelViewDialog
 * offering 0 to "maxnum" and writes the chosen value back into the row. Filtered arrays hold the
 * same row objects as allListData, so a quantity chosen while filtered is also kept in the full
 * list.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.content.Context;
import android.graphics.Color;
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
import com.elbefen.qdd.view.wheel.views.WheelViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhunBeiGongHuoAdapter extends BaseAdapter {
    /**
     * After the constructor or setListData, listData and allListData are the same array object.
     * They differ only after a non-empty search.
     */
    JSONArray listData=new JSONArray();
    JSONArray allListData=new JSONArray();
    JSONArray tempListData=new JSONArray();
    private Context context;

    public ZhunBeiGongHuoAdapter(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
        allListData = listData;

    }
    /**
     * Keeps rows whose "name" or "no" contains the search text as a case-sensitive substring; for
     * example, "12" keeps a row whose "no" is "A123". Empty text restores the full list. A null
     * search throws, and the exception is caught.
     */
    public void searchWord(String search){
        try {
            if(search.isEmpty()){
                this.listData=allListData;
                this.notifyDataSetChanged();
            }
            else{
                tempListData=new JSONArray();
                for(int i=0;i<allListData.length();i++){
                    if(allListData.getJSONObject(i).optString("name").contains(search)){
                        tempListData.put(allListData.get(i));
                    }
                    else if(allListData.getJSONObject(i).optString("no").contains(search)){
                        tempListData.put(allListData.get(i));
                    }
                }
                listData=tempListData;
                this.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any active filter, because both fields now point to the new array.
     */
    public void setListData(JSONArray listData) {
        this.listData = listData;
        this.allListData = listData;
        notifyDataSetChanged();
    }

    /**
     * When no filter is active, both fields are the same array, so the check below prevents each
     * row from being added twice. While a filter is active, new rows go into both the shown list
     * and the full list, whether or not they match the search.
     */
    public void addListData(JSONArray listData) {
        try {
            for (int i=0;i<listData.length();i++){
                this.listData.put(listData.get(i));
                // both fields may point to the same array; avoid adding the item twice
                if (this.allListData != this.listData) {
                    this.allListData.put(listData.get(i));
                }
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
    public int getViewTypeCount() {

        return 1;
    }
    @Override
    public int getCount() {
        // A null or empty array yields 0 rows.
        if(listData==null||listData.length()<1){
            return 0;
        }
        return listData.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row. Code that needs the row reads it from
        // getListData().
        return position;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    View.OnClickListener onClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // The tag is the row position set in getView, so the dialog edits the row that was
            // tapped.
            int position=(int)view.getTag();
            int shopBatch = listData.optJSONObject(position).optInt("shop_batch");
            chooseGoodsNum(position,shopBatch);
        }
    };
    JSONArray numArray=null;
    public void chooseGoodsNum(final int pos, int shopBatch){
        try {
            // Builds one option for each value from 0 through maxnum; for example, maxnum 3 gives
            // the four options 0, 1, 2 and 3. A missing "maxnum" reads as 0 and gives only the
            // option 0.
            numArray=new JSONArray();
            int int_maxnum = listData.optJSONObject(pos).optInt("maxnum");
            for(int i=0;i<=int_maxnum;i++){
                JSONObject job=new JSONObject();
                job.put("showtext",""+i);
                job.put("shop_batch",i);
                numArray.put(job);
            }
            WheelViewDialog wheelViewDialog = new WheelViewDialog(context, numArray, new WheelViewDialog.WheelDialogListener() {
                @Override
                public void choose(boolean okClick, String text, int shop_bath) {
                    // Only a confirmed choice is stored. notifyDataSetChanged then redraws the row
                    // with the new count.
                    if(okClick){
                        try {
                            listData.optJSONObject(pos).put("shop_batch", shop_bath);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Picks the value passed to showChoosePriceDialog: 1 when no quantity is set, maxnum
            // when the quantity exceeds it, and the quantity otherwise. For example, maxnum 5 with
            // shopBatch 8 passes 5.
            if(shopBatch==0){wheelViewDialog.showChoosePriceDialog(1);}
            else{
                if(shopBatch>int_maxnum) {
                    wheelViewDialog.showChoosePriceDialog(int_maxnum);
                }else {
                    wheelViewDialog.showChoosePriceDialog(shopBatch);
                }
            }
            wheelViewDialog.basedialog.titleline.setVisibility(View.VISIBLE);
            wheelViewDialog.basedialog.titleline.setBackgroundColor(Color.parseColor("#22ac38"));
            wheelViewDialog.basedialog.dialogsure.setTextColor(Color.parseColor("#22ac38"));
            wheelViewDialog.basedialog.setTitleText("请设置供货数量");
            wheelViewDialog.basedialog.dialogtitle.setTextColor(Color.parseColor("#22ac38"));

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates and binds a row only when there is no recycled view to reuse. A reused view
        // already carries its holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhunbeigonghuo_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject job = listData.getJSONObject(position);
            holder.fqghProductName.setText(job.optString("product_name"));
            holder.fqghProductSpec.setText("货号:"+job.optString("product_no", ""));
            try {
                // optInt gives 0 when the key is missing or not numeric, which shows "0". A
                // positive value n shows as "+n".
                int nn = job.optInt("shop_batch");
                if(nn==0){
                    holder.gonghuoNumTv.setText("0");
                }
                else{
                    holder.gonghuoNumTv.setText("+"+nn);
                }
            } catch (Exception e) {
                holder.gonghuoNumTv.setText("0");
                job.put("shop_batch", 0);
            }
            // The badge appears only when "is_auto" is exactly the string "0".
            if(job.optString("is_auto").equals("0")){
                holder.dpbjTv.setVisibility(View.VISIBLE);
            }
            else{
                holder.dpbjTv.setVisibility(View.GONE);
            }
            // The position tag is set again on every bind because a recycled view may now show a
            // different row.
            holder.gonghuoNumTv.setTag(position);
            holder.gonghuoNumTv.setOnClickListener(onClickListener);
            // The placeholder is set before the Glide load so that a recycled view does not keep
            // showing the previous row's image.
            holder.fqghProductImg.setImageResource(R.mipmap.goods_image_normal);
            GlideUtil.loadRoundImg(context,job.optString("product_picture"),holder.fqghProductImg,R.mipmap.goods_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Its fields are filled by ButterKnife.bind through the generated
     * ZhunBeiGongHuoAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.fqgh_product_img)
        ImageView fqghProductImg;
        @BindView(R.id.dpbj_tv)
        TextView dpbjTv;
        @BindView(R.id.fqgh_product_name)
        TextView fqghProductName;
        @BindView(R.id.fqgh_product_spec)
        TextView fqghProductSpec;
        @BindView(R.id.gonghuo_num_tv)
        TextView gonghuoNumTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
