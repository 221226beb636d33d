/*
 * Adapter for the shop list. It keeps allListData as the full set and listData as the shown rows;
 * the two are one object except after a non-empty searchWord, when listData is a filtered copy.
 * sectionIndexer binary-searches listData for the first row whose letter starts with a given char,
 * which relies on rows being sorted by letter. getView reuses rows through ViewHolder, and
 * disposeData fills in a letter header where the letter changes, plus the name, keeper, code and
 * image. Every setter and searchWord calls notifyDataSetChanged so the list redraws.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

/**
 * @desc 店铺列表适配器
 */
public class DianPuViewAdapter extends BaseAdapter {
    /**
     * Sending UPLOAD_DATA1 to the handler redraws the list on the main thread; handleMessage
     * ignores other codes.
     */
    private final int UPLOAD_DATA1 = 1;
    private final int UPLOAD_DATA2 = 2;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPLOAD_DATA1: {
                    //修改数据
                    notifyDataSetChanged();
                    break;
                }
            }
        };
    };

    private Context context;
    /**
     * searchWord filters allListData; getCount and getView read only listData.
     */
    private ArrayList<PinYinContent> allListData = null;
    private ArrayList<PinYinContent> listData = null;
    private ArrayList<PinYinContent> tempListData = null;
    private ArrayList<PinYinContent> searchListData = null;

    public SectionIndexer sectionIndexer;

    public DianPuViewAdapter(Context context, ArrayList<PinYinContent> listData) {
        this.context=context;
        this.listData = listData;
        // Both fields refer to the caller's list, so addListData later appends into that same list
        // object.
        this.allListData = listData;
        sectionIndexer = new SectionIndexer() {
            // 二分查找首字母为section的第一项,找不到返回-1
            public int getPositionForSection(int section) {
                int position = -1;
                try {
                    int start_search = 0;
                    // end_search is an exclusive bound. With no rows, index 0 is read, get throws,
                    // the catch runs and -1 is returned.
                    int end_search = DianPuViewAdapter.this.getCount();
                    while (true) {
                        // Trace with letters A,A,B,C and section 'B': start 0, end 4, idx 2 is
                        // 'B', the row before is 'A', so 2 is returned.
                        int tmpIdx = (start_search + end_search) / 2;
                        PinYinContent tmpC = DianPuViewAdapter.this.listData.get(tmpIdx);

                        char tmpCc = tmpC.letter.charAt(0);
                        // Reaching index 0 ends the search: 0 is returned only when the first
                        // row's letter matches.
                        if (tmpIdx == 0) {
                            if (section == tmpCc) {
                                position = tmpIdx;
                            }
                            break;
                        }

                        // Moves left; stops with -1 once the bounds are equal or adjacent, meaning
                        // no row is left to check.
                        if (tmpCc > section) {
                            if (start_search == end_search) {
                                break;
                            } else if (end_search - start_search == 1) {
                                break;
                            }
                            end_search = tmpIdx;
                            continue;
                        }

                        // Trace for 'D' over A,A,B,C: idx 2 moves start to 2; idx 3 moves start to
                        // 3; then the bounds are adjacent, so -1 is returned.
                        if (tmpCc < section) {
                            if (start_search == end_search) {
                                break;
                            } else if (end_search - start_search == 1) {
                                break;
                            }
                            start_search = tmpIdx;
                            continue;
                        }

                        if (tmpCc == section) {
                            if (start_search == end_search) {
                                position = tmpIdx;
                                break;
                            }
                            // tmpIdx is above 0 here because index 0 was handled earlier; if the
                            // row before also matches, the search continues left to find the first
                            // row of the run.
                            char lastCc = DianPuViewAdapter.this.listData.get(tmpIdx - 1).letter.charAt(0);
                            if (lastCc != section) {
                                position = tmpIdx;
                                break;
                            }
                            end_search = tmpIdx;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return position;
            }

            // Only getPositionForSection carries data; this method always returns 0 and
            // getSections returns null.
            public int getSectionForPosition(int position) {
                return 0;
            }
            public Object[] getSections() {
                return null;
            }
        };
    }

    public void clearListData() {
        // A new empty list is given to both fields; the list passed in earlier is left as it was.
        this.listData = new ArrayList<>();
        this.allListData = listData;//同步
        notifyDataSetChanged();
    }

    public void setListData(ArrayList<PinYinContent> arrayList) {
        // Both fields take the new list, so any active search filter is dropped.
        this.allListData = arrayList;
        this.listData = arrayList;//显示搜索到的
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<PinYinContent> arrayList) {
        // Appends to the full list and then shows the full list, which also drops any filter.
        this.allListData.addAll(arrayList);
        this.listData = allListData;//同步
        notifyDataSetChanged();
    }

    public ArrayList<PinYinContent> getListData() {
        return this.listData;
    }
    
    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    public void searchWord(String str) {
        // str must be non-null; an empty string restores the full list.
        if (str.isEmpty()) {
            listData = allListData;
            notifyDataSetChanged();
        }
        else {
            tempListData = new ArrayList<PinYinContent>();
            for (int m=0;m<allListData.size();m++){
                //按名称搜索
                if(allListData.get(m).data.optString("name").contains(str)){
                    tempListData.add(allListData.get(m));
                    continue;
                }
                //按编号搜索
                if(allListData.get(m).no.contains(str)){
                    tempListData.add(allListData.get(m));
                    continue;
                }
            }
            listData = tempListData;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public Object getItem(int i) {
        // Always returns null; callers read rows through getListData.
        return null;
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        try {
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_dianpu, null);
                viewHolder.letter_tv = (TextView) convertView.findViewById(R.id.letter_tv);
                viewHolder.shopimg_img = (ImageView) convertView.findViewById(R.id.shopimg_img);
                viewHolder.itemName1 = (TextView) convertView.findViewById(R.id.shop_name);
                viewHolder.shopkeeper_tv = (TextView) convertView.findViewById(R.id.shopkeeper_tv);
                viewHolder.shop_code_tv = (TextView) convertView.findViewById(R.id.shop_code_tv);

                convertView.setTag(viewHolder);
            }
            convertView =disposeData(viewHolder, position, convertView, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    private View disposeData(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {
        try {
            // A header shows on the first row and wherever the letter changes: letters A,A,B give
            // headers on rows 0 and 2.
            if (position == 0) {
                viewHolder.letter_tv.setVisibility(View.VISIBLE);
                viewHolder.letter_tv.setText(listData.get(position).letter);
            }
            else {
                if (!listData.get(position).letter.equals(listData.get(position - 1).letter)) {
                    viewHolder.letter_tv.setVisibility(View.VISIBLE);
                    viewHolder.letter_tv.setText(listData.get(position).letter);
                } else {
                    viewHolder.letter_tv.setVisibility(View.GONE);
                }
            }
            
            String shop_name = listData.get(position).data.optString("name");
            // The keeper shows as blank when the shop has no "user" object.
            String shopkeeper = listData.get(position).data.optJSONObject("user") != null
                    ? listData.get(position).data.optJSONObject("user").optString("realname") : "";
            String shop_code = listData.get(position).data.optString("no");
            viewHolder.itemName1.setText(shop_name);
            viewHolder.shopkeeper_tv.setText("负责人: " + shopkeeper);
            viewHolder.shop_code_tv.setText("编号:" + shop_code);
            // The placeholder is set first so a recycled row does not show the previous shop's
            // image while Glide loads.
            viewHolder.shopimg_img.setImageResource(R.mipmap.shop_image_normal);
            GlideUtil.loadRoundImg(context, listData.get(position).data.optString("attachments_1"), viewHolder.shopimg_img, R.mipmap.shop_image_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row; it is stored in the row's tag.
     */
    class ViewHolder {
        TextView letter_tv;
        ImageView shopimg_img;
        TextView itemName1;
        TextView shopkeeper_tv;
        TextView shop_code_tv;
    }
}
