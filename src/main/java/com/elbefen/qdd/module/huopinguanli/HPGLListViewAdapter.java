/*
 * Shows an alphabetically grouped list of supplier products, with rows carrying a letter header,
 * name, spec, price and picture taken from a PinYinContent's JSON data. The adapter keeps two
 * lists: allListData holds everything loaded, and listData is what the ListView currently shows,
 * either that same list or a filtered copy made by searchWord. The sectionIndexer finds the first
 * row for a letter by binary search over listData, so it expects rows ordered by their letter's
 * first character, as the "order by letter" query in LoadDataTask_HPGL.initData provides. Callers
 * load data with setListData or addListData and filter with searchWord, and every change ends in
 * notifyDataSetChanged.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.Glide.GlideUtil;
import com.elbefen.qdd.module.qianyuedianpu.PinYinContent;

import java.util.ArrayList;

import org.json.JSONObject;

public class HPGLListViewAdapter extends BaseAdapter {
    /**
     * This is the very list object passed to the constructor or setListData, since neither makes a
     * copy.
     */
    private ArrayList<PinYinContent> allListData = null;
    /**
     * Rows currently displayed; getCount, getView and getListData all read this list.
     */
    private ArrayList<PinYinContent> listData = new ArrayList<PinYinContent>();
    private ArrayList<PinYinContent> tempListData = null;
    private ArrayList<PinYinContent> searchListData = null;
    private Context context;
    public SectionIndexer sectionIndexer;

    /**
     *
     * @param c
     * @param list
     */
    public HPGLListViewAdapter(Context c, ArrayList<PinYinContent> list) {
        context = c;
        listData = list;
        allListData = list;
        sectionIndexer = new SectionIndexer() {

            // 二分查找首字母为 section 的第一项位置
            @Override
            public int getPositionForSection(int section) {
                // Compares section as a character code with the first char of each row's letter,
                // narrowing [begin, end) and, on a match, moving left until the row above has a
                // different letter. Example with letters A,A,B,C: for 'B', pre=2 matches and row 1
                // is 'A', so 2 is returned. For 'A', pre=2 gives 'B' so end=2, pre=1 matches but
                // row 0 is also 'A' so end=1, then pre=0 matches and 0 is returned. An absent
                // letter gives -1, and so does an empty list, whose get(0) throws into the catch.
                try {
                    int end = getCount();
                    int begin = 0;
                    int pre = 0;

                    while (true) {
                        pre = (begin + end) / 2;
                        int num = listData.get(pre).letter.charAt(0);
                        if (pre == 0) {
                            if (section == num)
                                return pre;
                            else
                                return -1;
                        }

                        if (num > section) {
                            if (begin == end)
                                return -1;

                            if (end - begin == 1)
                                return -1;

                            end = pre;

                        } else if (num < section) {
                            if (begin == end)
                                return -1;

                            if (end - begin == 1)
                                return -1;

                            begin = pre;

                        } else if (num == section) {
                            if (begin == end)
                                return pre;

                            // pre is above 0 here because index 0 always returns earlier, so pre -
                            // 1 is a valid row.
                            int up = listData.get(pre - 1).letter.charAt(0);
                            if (up != section)
                                return pre;

                            end = pre;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            @Override
            public int getSectionForPosition(int position) {
                return 0;
            }

            @Override
            public Object[] getSections() {
                return null;
            }
        };
    }

    /**
     * Both lists become one new empty list, so a list handed in earlier is left untouched.
     */
    public void clearListData() {
        listData = new ArrayList<PinYinContent>();
        allListData = listData;
        notifyDataSetChanged();
    }

    public void setListData(ArrayList<PinYinContent> list) {
        allListData = list;
        listData = allListData;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to allListData and points listData back at it, so an active search filter
     * is dropped and the caller's earlier list object grows too.
     */
    public void addListData(ArrayList<PinYinContent> list) {
        allListData.addAll(list);
        listData = allListData;
        notifyDataSetChanged();
    }

    public ArrayList<PinYinContent> getListData() {
        return listData;
    }

    /**
     * An empty word restores the full list. Otherwise a row is kept when its JSON name or its no
     * field contains the word as a case-sensitive substring. The kept rows go into a new list, so
     * allListData stays intact. Example: the word "12" keeps a row named "Tea" whose no is "A123".
     */
    public void searchWord(String word) {
        if (word.isEmpty()) {
            listData = allListData;
            notifyDataSetChanged();
        } else {
            tempListData = new ArrayList<PinYinContent>();
            for (int i = 0; i < allListData.size(); i++) {
                JSONObject item = allListData.get(i).data;
                if (item.optString("name").contains(word)) {
                    tempListData.add(allListData.get(i));
                } else {
                    if (allListData.get(i).no.contains(word)) {
                        tempListData.add(allListData.get(i));
                    }
                }
            }
            listData = tempListData;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    /**
     * getItem and getItemId both return the position itself, not the row; the click handler reads
     * rows through getListData instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the view tag: a view is inflated and given a ViewHolder only when
     * none is passed in. Exceptions are printed, and the view is returned as it stands.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder;

            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.hpgl_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            view = disposeData(holder, position, view, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 将列表项数据绑定到 item 视图上
     *
     * @param holder
     * @param position
     * @param convertView
     * @param parent
     */
    private View disposeData(ViewHolder holder, final int position,
                             View convertView, final ViewGroup parent) {
        // 首项或首字母与上一项不同时显示字母标题
        if (position == 0) {
            holder.letter_tv.setVisibility(View.VISIBLE);
            holder.letter_tv.setText(listData.get(position).letter);
        } else {
            if (!listData.get(position).letter.equals(listData.get(position - 1).letter)) {
                holder.letter_tv.setVisibility(View.VISIBLE);
                holder.letter_tv.setText(listData.get(position).letter);
            } else
                holder.letter_tv.setVisibility(View.GONE);
        }

        JSONObject itemData = listData.get(position).data;
        holder.hpglProductName.setText(itemData.optString("name"));

        // supplier_price is read as an integer in hundredths, so 1250 becomes 12.5 and shows as
        // "供应价:12.5元"; a missing value reads as 0 and shows 0.0.
        double price = Double.valueOf(itemData.optInt("supplier_price"));
        holder.hpglProductPrice.setText("供应价:" + (price / 100) + "元");

        // optString gives an empty string for a missing spec, so absent and blank specs both get
        // the placeholder text.
        if (itemData.optString("spec").isEmpty()) {
            holder.hpglProductSpec.setText("规格:暂无");
        } else {
            holder.hpglProductSpec.setText("规格:" + itemData.optString("spec"));
        }
        // The placeholder is set before the image load starts, so a recycled row does not keep
        // showing the previous product's picture.
        holder.hpglProductImg.setImageResource(R.mipmap.goods_image_normal);
        GlideUtil.loadRoundImg(context, itemData.optString("picture"), holder.hpglProductImg, R.mipmap.goods_image_normal);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Holds the views of one row; the generated HPGLListViewAdapter$ViewHolder_ViewBinding fills
     * its fields when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.hpgl_product_img)
        ImageView hpglProductImg;
        @BindView(R.id.hpgl_product_name)
        TextView hpglProductName;
        @BindView(R.id.hpgl_product_spec)
        TextView hpglProductSpec;
        @BindView(R.id.hpgl_product_price)
        TextView hpglProductPrice;
        @BindView(R.id.letter_tv)
        TextView letter_tv;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
