/*
 * Shows PinYinContent entries grouped by their letter, with a header letter on the first row of
 * each group, plus a name, a code and an image. allListData holds the complete set and listData
 * the shown rows; these are the same list unless searchWord has built a filtered copy.
 * sectionIndexer's getPositionForSection runs a binary search over listData for the first entry
 * whose letter begins with the given character. That search relies on listData being sorted by
 * letter.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;
import com.elbefen.qdd.module.qianyuedianpu.PinYinContent;

import org.json.JSONObject;

import java.util.ArrayList;

public class ChangJiaViewAdapter extends BaseAdapter
{

    private Context context;
    /**
     * The rows currently shown; this points to the same list as allListData unless a filter is
     * active.
     */
    private ArrayList<PinYinContent> listData = null;
    private ArrayList<PinYinContent> allListData = null;
    /**
     * Holds the last filtered result; it becomes listData while the search word is not empty.
     */
    private ArrayList<PinYinContent> tempListData = null;
    private ArrayList<PinYinContent> searchListData = null;
    public SectionIndexer sectionIndexer = null;

    public ChangJiaViewAdapter(Context context, ArrayList<PinYinContent> listData)
    {
        this.context = context;
        this.listData = listData;
        allListData = listData;

        sectionIndexer = new SectionIndexer()
        {   
            /**
             * 该方法被调用说明需要执行与section对应的操作了  最终会把该section对应的位置返回给postion,然后修改listview显示的位置为这个postion
             */
            @Override  
            public int getPositionForSection(int section)
            {   
                try{
                    //获取最大的位置索引
                    int maxposition = getCount();

                    //二分查找,分别从首,尾给位置给赋值
                    int start = 0;
                    // end starts as the row count, an exclusive bound, so middle stays below it.
                    // An empty list makes get(0) throw, and the catch returns -1.
                    int end = maxposition;

                    while(true){

                        // Example with letters A,A,B,C and section 'A': middle 2 is 'B', which is
                        // greater, so end=2. Then middle 1 is 'A' and index 0 is also 'A', so
                        // end=1. Then middle 0 matches, and the search returns 0.
                        int middle = (start+end)/2;

                        // Only the first character's code is compared with section, so section
                        // must be a character value such as 'B'.
                        int nextCode=ChangJiaViewAdapter.this.listData.get(middle).letter.charAt(0);

                        //中间索引已到0索引时,只判断该位置是否就是section
                        if(middle==0){
                            if(section==nextCode){
                                return middle;
                            }else{
                                return -1;
                            }
                        }

                        //若首尾重合或相差为1,则说明没有该分类,返回-1即可
                        if(nextCode>section){
                            if(start==end){
                                return -1;
                            }
                            if(end-start==1){
                                return -1;
                            }
                            end=middle;

                        }else if(nextCode<section){
                            if(start==end){
                                return -1;
                            }
                            if(end-start==1){
                                return -1;
                            }
                            start = middle;

                        }else{
                            //若中间位置向前一位不等于section,说明中间位置就是section的第一个值
                            if(start==end){
                                return middle;
                            }
                            // middle is at least 1 here, because middle 0 returned above, so
                            // middle-1 is a valid index.
                            if(ChangJiaViewAdapter.this.listData.get(middle-1).letter.charAt(0)!=section){
                                return middle;
                            }
                            // An equal letter just before middle means the group starts earlier,
                            // so the search continues in the left half.
                            end = middle;
                        }
                    }

                }catch (Exception e){
                    // An empty or null letter on a probed entry throws inside the loop, and the
                    // search ends with -1.
                    e.printStackTrace();
                }

                return -1;
            }

            @Override
            public int getSectionForPosition(int position)
            {
                // Only getPositionForSection gives real results; these two methods return fixed
                // values.
                return 0;
            }

            @Override
            public Object[] getSections()
            {
                return null;
            }
        };
    }

    /**
     * 清除本地数据
     */
    public void clearListData()
    {
        listData = new ArrayList<PinYinContent>();
        // Both references point to the same new list, so a later addListData appends to what is
        // shown.
        allListData = listData;
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setListData(ArrayList<PinYinContent> listData)
    {
        this.listData = listData;
        allListData = listData;
        notifyDataSetChanged();
    }

    /**
     * 后续跟新数据
     *
     * @param listData
     */
    public void addListData(ArrayList<PinYinContent> listData)
    {
        // Appends in place to the full list, which is the caller's list from setListData or the
        // constructor, and then shows it. This drops any active filter.
        allListData.addAll(listData);
        this.listData = allListData;
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     * 
     * @return
     */
    public ArrayList<PinYinContent> getListData()
    {
        return listData;
    }

    @Override
    public int getCount()
    {
        if (listData != null)
            return listData.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Row data is read through getListData, because this method returns null.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        try{

            if (convertView == null){

                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_dianpu, null);

                viewHolder.letter_tv = (TextView)convertView.findViewById(R.id.letter_tv);
                viewHolder.shopimg_img = (ImageView)convertView.findViewById(R.id.shopimg_img);
                viewHolder.itemName1 = (TextView)convertView.findViewById(R.id.shop_name);
                viewHolder.shopkeeper_tv = (TextView)convertView.findViewById(R.id.shopkeeper_tv);
                viewHolder.shop_code_tv = (TextView)convertView.findViewById(R.id.shop_code_tv);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // An exception while filling a row is printed, and the recycled view keeps its
            // previous content.
            disposeData( viewHolder,  position,  convertView,  parent);

        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * On UPLOAD_DATA1 this handler calls notifyDataSetChanged on the thread that owns it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_DATA1:{
                    notifyDataSetChanged();

                    break;
                }
            }
        }
    };
    private final int UPLOAD_DATA1 = 1;
    private final int UPLOAD_DATA2 = 2;

    private View disposeData(ViewHolder viewHolder, int position, View convertView, ViewGroup parent){
        //因为一个分类,只有第一个展示字母,故做判断
        if(position==0){
            viewHolder.letter_tv.setVisibility(View.VISIBLE);
            viewHolder.letter_tv.setText(listData.get(position).letter);
        }else if(!listData.get(position).letter.equals(listData.get(position-1).letter)){
            viewHolder.letter_tv.setVisibility(View.VISIBLE);
            viewHolder.letter_tv.setText(listData.get(position).letter);
        }else{
            viewHolder.letter_tv.setVisibility(View.GONE);
        }

        String name = listData.get(position).data.optString("name");
        // optString gives an empty string for a missing key, so the row then shows "编号:" with
        // nothing after it.
        String code = listData.get(position).data.optString("no");


        viewHolder.itemName1.setText(name);
        viewHolder.shop_code_tv.setText("编号:"+code);

        // The placeholder is set before loading so a recycled row does not keep the previous
        // entry's image.
        viewHolder.shopimg_img.setImageResource(R.mipmap.supplier_image_normal);
        GlideUtil.loadRoundImg(context,listData.get(position).data.optString("attachments_1"), viewHolder.shopimg_img,R.mipmap.supplier_image_normal);

        return  convertView;
    }

    /**
     * 根据名称或编号过滤
     */
    public void searchWord(String searchWord)

    {
        // searchWord must not be null, because isEmpty would throw. An empty word restores the
        // full list.
        if(searchWord.isEmpty()) {
            listData = allListData;
            notifyDataSetChanged();
            return;
        }

        tempListData = new ArrayList<>();
        JSONObject data;
        for (int i = 0; i < allListData.size(); i++) {
            data=allListData.get(i).data;
            // Matching is a case-sensitive substring test on "name" and then on the entry's no
            // field. Because of else-if, each entry is added at most once; for example, "12"
            // matches no "A123".
            if (data.optString("name").contains(searchWord))  {
                tempListData.add(allListData.get(i));
            }else  if(allListData.get(i).no.contains(searchWord)){
                tempListData.add(allListData.get(i));
            }
        }

        //更新数据
        listData = tempListData;
        notifyDataSetChanged();

    }


    class ViewHolder
    {
        TextView letter_tv;
        ImageView shopimg_img;
        TextView itemName1;
        TextView shopkeeper_tv;
        TextView shop_code_tv;
    }
}
