/*
 * Lists contacts supplied by Activity_ChooseContacts, showing a letter header above the first
 * contact of each letter run, the name, the number, and a contact photo or a default image. An
 * anonymous SectionIndexer finds the first row for a letter by binary search, which is correct
 * only when the list is sorted by the first character of each letter string. Only
 * getPositionForSection does work: getSections returns null and getSectionForPosition returns 0.
 * setListData swaps the list and refreshes.
 */
package com.elbefen.qdd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.BitmapDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_ChooseContacts;

import java.io.InputStream;
import java.util.ArrayList;

public class ChooseContactsAdapter extends BaseAdapter {
    public static final int CHOOSE_RESULT = 1557;
    public SectionIndexer sectionIndexer;
    private Context context;
    private ArrayList<Activity_ChooseContacts.ContactData> listData = null;

    public ChooseContactsAdapter(Context context,
                                 ArrayList<Activity_ChooseContacts.ContactData> listData) {
        this.context = context;
        this.listData = listData;
        sectionIndexer = new SectionIndexer() {

            @Override
            public Object[] getSections() {
                return null;
            }

            @Override
            public int getSectionForPosition(int position) {
                return 0;
            }

            // Binary search for the first contact whose letter equals the section character
            @Override
            public int getPositionForSection(int sectionIndex) {
                // -1 is the result when no row starts with the requested character, and also when
                // an exception is caught, as with an empty list where get(0) throws.
                int position = -1;
                try {
                    // The search window is min inclusive to max exclusive, and sectionIndex is
                    // compared with the character code, so callers pass a value such as 'B'.
                    int max = getCount();
                    int min = 0;
                    while (true) {
                        int index = (min + max) / 2;
                        char ch = ChooseContactsAdapter.this.listData.get(index).letter.charAt(0);
                        // Index 0 is handled first, so the group-start check below never reads
                        // position -1.
                        if (index == 0) {
                            if (sectionIndex == ch) {
                                position = index;
                            } else {
                                position = -1;
                            }
                            break;
                        } else if (ch > sectionIndex) {
                            if (min == max) {
                                position = -1;
                                break;
                            }
                            // A window of width one has no other candidates left, so the character
                            // is absent.
                            if (max - min == 1) {
                                position = -1;
                                break;
                            }
                            max = index;
                        } else if (ch < sectionIndex) {
                            if (min == max) {
                                position = -1;
                                break;
                            }
                            if (max - min == 1) {
                                position = -1;
                                break;
                            }
                            min = index;
                        } else if (ch == sectionIndex) {
                            if (min == max) {
                                position = index;
                                break;
                            } else if (ChooseContactsAdapter.this.listData.get(index - 1).letter
                                    .charAt(0) == sectionIndex) {
                                max = index;
                            } else {
                                position = index;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return position;
            }
        };
    }

    public ArrayList<Activity_ChooseContacts.ContactData> getListData() {
        return listData;
    }

    public void setListData(ArrayList<Activity_ChooseContacts.ContactData> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null list throws here and is swallowed, so the count stays 0.
            count = listData.size();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Always null; the contact for a row must be read through getListData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView letter_tv;
        ImageView contacts_face_img;
        TextView name_tv;
        TextView number_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_choose_contacts, null);
                holder.letter_tv = (TextView) convertView
                        .findViewById(R.id.letter_tv);
                holder.name_tv = (TextView) convertView
                        .findViewById(R.id.name_tv);
                holder.number_tv = (TextView) convertView
                        .findViewById(R.id.number_tv);
                holder.contacts_face_img = (ImageView) convertView
                        .findViewById(R.id.contacts_face_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // The header shows on the first row and wherever the letter differs from the
                // previous row. Each branch sets visibility explicitly because recycled rows keep
                // their old state.
                if (position == 0) {
                    holder.letter_tv.setVisibility(View.VISIBLE);
                    holder.letter_tv.setText(listData.get(position).letter);
                } else if (!listData.get(position).letter
                        .equals(listData.get(position - 1).letter)) {
                    holder.letter_tv.setVisibility(View.VISIBLE);
                    holder.letter_tv.setText(listData.get(position).letter);
                } else
                    holder.letter_tv.setVisibility(View.GONE);

                holder.name_tv.setText(listData.get(position).name);
                holder.number_tv.setText(listData.get(position).number);

                // The photo is opened and decoded on every bind. A contact without faceUri, or a
                // photo that decodes to no bitmap, gets the default image, which also overwrites
                // any bitmap left from a recycled row.
                if (listData.get(position).faceUri != null) {
                    InputStream input = ContactsContract.Contacts
                            .openContactPhotoInputStream(context
                                            .getContentResolver(),
                                    listData.get(position).faceUri);
                    Bitmap photo = BitmapFactory.decodeStream(input);
                    if (photo != null) {
                        holder.contacts_face_img
                                .setImageBitmap(BitmapDispose.toRoundBitmap(photo));
                    } else {
                        holder.contacts_face_img
                                .setImageResource(R.mipmap.default_contacts);
                    }
                } else
                    holder.contacts_face_img
                            .setImageResource(R.mipmap.default_contacts);

            } catch (Exception e) {
                // A failure binding this contact is printed, and the row is still returned as far
                // as it was filled.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
