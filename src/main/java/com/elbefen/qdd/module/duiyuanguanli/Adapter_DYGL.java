/*
 * Supplies member rows to a list widget: each row shows a female or other icon chosen from the
 * member's "sex", the real name, a phone line and, at the first row of each letter group, a letter
 * header. listData is what is shown, while allListData keeps the full set so searchWord can filter
 * by name or phone and restore it on an empty query. The SectionIndexer binary-searches listData,
 * which it expects grouped and sorted by the first character of letter, for the first row of a
 * section. getView recycles rows through tagged ViewHolders and hands the filling to disposeData.
 */
package com.elbefen.qdd.module.duiyuanguanli;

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

import java.util.ArrayList;

import org.json.JSONObject;

public class Adapter_DYGL extends BaseAdapter {

    private Context context;
    // 字符列表搜索功能
    private ArrayList<MemberContent> listData = new ArrayList<>(), allListData = null, tempListData = null, searchListData = null;
    /**
     * Public so other code can query it; only getPositionForSection does real work, while
     * getSectionForPosition always returns 0 and getSections null.
     */
    public SectionIndexer sectionIndexer;

    /**
     * Both lists start as the caller's own list object, so a later addListData appends into that
     * same list.
     */
    public Adapter_DYGL(Context context, ArrayList<MemberContent> data) {
        this.context = context;
        listData = data;
        allListData = data;
        sectionIndexer = new SectionIndexer() {
            @Override
            public int getPositionForSection(int sectionIndex) {//分区列表
                try {
                    // The window is [i, j) over the rows currently shown, so during a search it
                    // indexes the filtered list.
                    int i = 0, j = getCount();
                    char c;
                    while (true) {
                        // Example with letters A, A, B, C and section 'B': i=0, j=4, k=2 matches
                        // and row 1 is 'A', so 2 is returned. For 'A': k=2 is 'B', so j=2; k=1
                        // matches but row 0 is also 'A', so j=1; k=0 matches and 0 is returned.
                        int k = (i + j) / 2;//中间
                        // On an empty list or an empty letter string this throws, and the catch
                        // below turns it into -1.
                        c = listData.get(k).letter.charAt(0);
                        // Once the search reaches row 0 it stops: 0 is returned only if row 0
                        // carries the section character, otherwise -1.
                        if (k == 0) {
                            if (sectionIndex == c)
                                return k;
                            else
                                return -1;
                        }
                        // If the window has shrunk to one or zero rows without a match, the
                        // character is absent and -1 is returned.
                        if (c > sectionIndex && ((j == i) || ((j - i) == 1))) {
                            return -1;
                        }
                        if (c < sectionIndex && ((j == i) || ((j - i) == 1))) {
                            return -1;
                        } else if (c == sectionIndex) {
                            // A match is returned only if it is the first row of its group;
                            // otherwise j = k keeps searching the left half toward the group
                            // start.
                            if (j == i) {
                                return k;
                            } else if ((listData.get(k - 1)).letter.charAt(0) != sectionIndex) {
                                return k;
                            } else {
                                j = k;
                                continue;
                            }
                        }
                        // Without a match, larger characters pull the upper bound down and smaller
                        // ones push the lower bound up.
                        if (c > sectionIndex)
                            j = k;
                        else
                            i = k;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only through the catch, so any exception during the search yields -1.
                return -1;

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

    // 清空数据
    public void clearListData() {
        // Both references point at one new list, so later addListData calls append to it and no
        // longer to the list passed to the constructor.
        listData = new ArrayList<MemberContent>();
        allListData = listData;
        notifyDataSetChanged();
    }

    // 加载清空数据
    public void setListData(ArrayList<MemberContent> listdata) {
        // Any active search filter is dropped, and later addListData calls mutate the list passed
        // in here.
        allListData = listdata;
        listData = allListData;
        notifyDataSetChanged();
    }

    // 加载数据
    public void addListData(ArrayList<MemberContent> listdata) {
        // Showing allListData afterwards discards any search filter; if the adapter was built or
        // set with null this throws a NullPointerException.
        allListData.addAll(listdata);
        listData = allListData;
        notifyDataSetChanged();
    }

    /**
     * Returns the rows being shown, which are the filtered subset while a search is active.
     */
    public ArrayList<MemberContent> getListData() {
        return listData;
    }

    /**
     * Each query filters allListData afresh, so queries do not narrow one another. A member is
     * kept if name or phone contains the query (case-sensitive), in original order, and else-if
     * adds a member matching both only once. For example, "138" keeps every member whose phone
     * contains 138. A null query throws.
     */
    public void searchWord(String name) {
        if (name.isEmpty() == true) {
            listData = allListData;
            notifyDataSetChanged();
        } else {
            tempListData = new ArrayList<>();
            for (int i = 0; i < allListData.size(); i++) {
                if (allListData.get(i).name.contains(name)) {
                    tempListData.add(allListData.get(i));
                } else if (allListData.get(i).phone.contains(name)) {
                    tempListData.add(allListData.get(i));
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
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself boxed as an Integer, not the member; use getListData to
        // reach the data.
        return i;
    }

    /**
     * Caches the row's views so a recycled row skips the id lookups; ButterKnife.bind fills the
     * annotated fields through Adapter_DYGL$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.product_img)
        ImageView productImg;
        @BindView(R.id.product_listdata_name)
        TextView productListdataName;
        @BindView(R.id.product_listdata_money)
        TextView productListdataMoney;
        @BindView(R.id.product_listdata_spec)
        TextView productListdataSpec;
        @BindView(R.id.letter_tv)
        TextView letter_tv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // One layout for all rows, so any convertView can be reused at any position.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = convertView;
        // Any exception while filling, such as a member with null data, is printed and the row is
        // still returned, possibly showing values from an earlier position.
        try {
            if (rowView == null) {
                // With a null parent the root's layout_ attributes are not applied.
                rowView = LayoutInflater.from(context).inflate(R.layout.dnhp_product_item, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            rowView = disposeData(holder, position, rowView, parent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowView;
    }

    private View disposeData(ViewHolder holder, final int position, View rowView, ViewGroup parent) {

        if (position == 0) {//当前位置的第一个数据，要显示字母
            holder.letter_tv.setVisibility(View.VISIBLE);
            holder.letter_tv.setText(listData.get(position).letter);//获取首字符并显示
        } else {//判断需要显示的字母和上一个位置是否一样
            // The header shows only where the letter differs from the previous row, which relies
            // on listData being grouped by letter; GONE is needed because a recycled row may still
            // carry a visible header.
            if (!listData.get(position).letter.equals(listData.get(position - 1).letter)) {
                holder.letter_tv.setVisibility(View.VISIBLE);
                holder.letter_tv.setText(listData.get(position).letter);//获取首字符并显示
            } else {
                holder.letter_tv.setVisibility(View.GONE);
            }
        }

        // Display text comes from the member's JSON, not from the name and phone fields that
        // searchWord matches; optString gives empty text for missing keys.
        JSONObject data = listData.get(position).data;
        if (data.optString("sex").equals("女")) {
            holder.productImg.setImageResource(R.mipmap.dianyuan_female);
        } else {
            holder.productImg.setImageResource(R.mipmap.yewuyuan);
        }
        holder.productListdataName.setText(data.optString("realname"));
        // The spec line is hidden for every member.
        holder.productListdataSpec.setVisibility(View.GONE);
        holder.productListdataMoney.setText("手机号:" + data.optString("tel"));
        return rowView;
    }
}
