/*
 * Feeds the in-store product list view from a list of ProductContent rows and filters it by name
 * or barcode. Two references are kept: allListData holds everything loaded and listData holds what
 * is shown. Setting, adding or clearing data points both at the same list, while a search points
 * listData at a new filtered list. getView fills each row and draws a letter header where the
 * letter changes. sectionIndexer lets a caller jump to the first row of a letter by binary search,
 * which relies on the rows being sorted by letter.
 */
package com.elbefen.qdd.module.dianneihuoping;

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
import com.elbefen.qdd.module.qianyuedianpu.ProductContent;

import java.util.ArrayList;

import org.json.JSONObject;

public class Adapter_DNHP extends BaseAdapter {
    private Context context;//上下文
    private ArrayList<ProductContent> allListData = null;//已加载所有数据
    private ArrayList<ProductContent> listData = null;//显示的数据
    private ArrayList<ProductContent> tempListData = null;//搜索时的临时数据
    private ArrayList<ProductContent> searchListData = null;//搜索数据
    /**
     * Only getPositionForSection does any work; the other two methods return fixed values.
     */
    public SectionIndexer sectionIndexer = null;   //用来根据首字母的数据获取相应的选择项

//构造函数
    public Adapter_DNHP(Context context, ArrayList<ProductContent> listData) {
        this.listData = new ArrayList<>();
        this.context = context;
        // listData and allListData are both the list passed in, so later additions through
        // addListData also grow the caller's list.
        this.listData = listData;
        this.allListData = listData;
        sectionIndexer = new SectionIndexer() {
            @Override
            public int getPositionForSection(int section) {
                try {
                    // Binary search for the first row whose letter starts with section, over i..j
                    // with j starting at getCount(). Example with letters A,A,B,C and section 'A':
                    // index 2 gives B > A, so j=2. Index 1 gives A, but row 0 is also A, so j=1.
                    // Index 0 matches and 0 is returned. An empty list makes get(0) throw, which
                    // the catch turns into -1.
                    int i = 0, j = getCount();
                    // 简单的二分查找算法
                    while (true) {
                        int index = (i + j) / 2;
                        char c = Adapter_DNHP.this.listData.get(index).letter.charAt(0);
                        // Reaching index 0 ends the search either way, since there is no earlier
                        // row to check.
                        if (index == 0) {
                            // 第一行数据
                            if (section == c) {
                                return index;
                            } else {
                                return -1;
                            }
                        }
                        if (c > section) {
                            if (i == j) {
                                // 相同的情况
                                return -1;
                            } else {
                                // Once the range has narrowed to one row that did not match,
                                // section is not in the list. Example: A,A,B,C with 'D' moves i to
                                // 2, then to 3, and then index 3 with j-i==1 returns -1.
                                if (j - i == 1) {
                                    // 只差一个的情况
                                    return -1;
                                }
                                j = index;
                                continue;
                            }
                        } else if (c < section) {
                            if (i == j) {
                                // 相同的情况
                                return -1;
                            } else {
                                if (j - i == 1) {
                                    // 只差一个的情况
                                    return -1;
                                }
                                i = index;
                                continue;
                            }
                        }
                        if (c == section) {
                            if (i == j) {
                                return index;
                            } else if (Adapter_DNHP.this.listData.get(index - 1).letter.charAt(0) != section) {
                                return index;
                            } else {
                                j = index;
                                continue;
                            }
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

    //清除数据
    public void clearListData() {
        this.listData = new ArrayList<>();
        this.allListData = listData;
        notifyDataSetChanged();
    }
//设置数据
    public void setListData(ArrayList<ProductContent> listData) {
        this.allListData = listData;
        this.listData = allListData;
        notifyDataSetChanged();
    }
//添加数据
    public void addListData(ArrayList<ProductContent> listData) {
        // Appends into allListData, which is the list last given to setListData or the
        // constructor. It then shows the full list again, dropping any active search filter.
        this.allListData.addAll(listData);
        this.listData = allListData;
        notifyDataSetChanged();
    }
//获取当前数据列表
    public ArrayList<ProductContent> getListData() {
        return listData;
    }
//按名称或条码搜索
    public void searchWord(String letter) {
        // An empty keyword restores the full list. Otherwise a new list holds every row whose data
        // name or barcode contains the keyword, case-sensitively, and allListData is left
        // untouched.
        if (letter.isEmpty()) {
            listData = allListData;
            notifyDataSetChanged();
        } else {
            tempListData = new ArrayList<ProductContent>();
            for (int i = 0; i < allListData.size(); i++) {
                if (allListData.get(i).data.optString("name").contains(letter)) {
                    tempListData.add(allListData.get(i));
                } else if (allListData.get(i).barcode.contains(letter)) {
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
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product. The click handler in LoadDataTask_DNHP
        // reads the row through getListData() instead.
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
    public View getView(int position, View view, ViewGroup parent) {
        View item_view = view;
        ViewHolder holder;
        try {
            // A null view means there is no row to recycle, so a new one is inflated and its
            // holder is stored as the tag. A recycled view brings its holder back from the tag.
            if (item_view == null) {
                item_view = LayoutInflater.from(context).inflate(R.layout.dnhp_product_item, null);
                holder = new ViewHolder(item_view);
                item_view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            item_view = disposeData(holder, position, item_view, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item_view;
    }
//数据处理
    private View disposeData(ViewHolder holder, int position, View view, ViewGroup parent) {
        //分类字母显示
        if (position == 0) {
            // The header shows on the first row and wherever the letter differs from the row
            // above. For example, letters A,A,B show headers on rows 0 and 2 and hide it on row 1.
            // Visibility is set on every call because the view may be recycled.
            holder.letter_tv.setVisibility(View.VISIBLE);
            holder.letter_tv.setText(listData.get(position).letter);
        } else if (!listData.get(position).letter.equals(listData.get(position - 1).letter)) {
            holder.letter_tv.setVisibility(View.VISIBLE);
            holder.letter_tv.setText(listData.get(position).letter);
        } else {
            holder.letter_tv.setVisibility(View.GONE);
        }
//表单数据显示
        JSONObject dict = listData.get(position).data;
        holder.productListdataName.setText(dict.optString("name"));//商品名称
        if (dict.optString("spec").isEmpty()) {
            // A missing or empty spec prints a fixed placeholder text instead of an empty value.
            holder.productListdataSpec.setText("规格：暂无");
        } else {
            holder.productListdataSpec.setText("规格：" + dict.optString("spec"));
        }
        // shop_price is divided by 100 as a double, so 1250 prints as 12.5 and 100 prints as 1.0.
        // A missing price gives 0.0.
        holder.productListdataMoney.setText("销售价：" + (double) dict.optInt("shop_price") / 100 + "元");
        // Resets the image to the default first, so a recycled row does not keep the previous
        // product's picture before GlideUtil loads the new one.
        holder.productImg.setImageResource(R.mipmap.goods_image_normal);
        GlideUtil.loadRoundImg(context, dict.optString("picture"), holder.productImg, R.mipmap.goods_image_normal); //商品图片
        return view;
    }


}
