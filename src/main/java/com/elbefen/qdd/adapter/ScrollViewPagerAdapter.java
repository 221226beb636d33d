/*
 * Drives a ViewPager banner from a fixed list of page views, each carrying its news item as a JSON
 * string tag. With more than one view the pager reports Integer.MAX_VALUE pages and maps each
 * position onto a view by position modulo list size, so pages cycle and one view can back several
 * positions. instantiateItem attaches and fills a view: image from "litpic", caption from "title".
 * Tapping a page opens Activity_Web when its "url" starts with "http".
 */
package com.elbefen.qdd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Web;

import java.util.List;

import org.json.JSONObject;

public class ScrollViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;
    Context context;

    public ScrollViewPagerAdapter(Context _context, List<View> mListViews) {
        context = _context;
        this.mListViews = mListViews;
    }

    // More than one page loops endlessly
    @Override
    public int getCount() {
        // A single view, or none, reports its real count, so an empty list gives zero pages and
        // the modulo by zero below is never reached.
        if (mListViews.size() > 1)
            return Integer.MAX_VALUE;
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // With few views one view serves several positions; it stays while a kept position uses it.
        ViewPager pager = (ViewPager) view;
        int limit = pager.getOffscreenPageLimit();
        // The kept range is the current item plus or minus the offscreen limit, clipped at 0.
        // Example: with 3 views, current item 4 and limit 1, positions 3, 4 and 5 map to views 0,
        // 1 and 2, so no view is removed. Removing a view still in use would blank a visible page.
        for (int i = Math.max(0, pager.getCurrentItem() - limit); i <= pager.getCurrentItem() + limit; i++) {
            if (mListViews.get(i % mListViews.size()) == object) {
                return;
            }
        }
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        try {
            View page = mListViews.get(position % mListViews.size());
            // A view can have only one parent, and addView would throw if the shared view were
            // still attached elsewhere, so it is detached first.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            view.addView(page, 0);
            String news_list_Str = (String) mListViews.get(position % mListViews.size()).getTag();
            JSONObject newsObjectItem = new JSONObject(news_list_Str);
            ImageView img = (ImageView) mListViews.get(position % mListViews.size()).findViewById(R.id.news_items_img);
            TextView tv = (TextView) mListViews.get(position % mListViews.size()).findViewById(R.id.news_items_tv);
            // The placeholder shows until Glide finishes, and DiskCacheStrategy.SOURCE makes Glide
            // cache the downloaded source data on disk.
            img.setImageResource(R.mipmap.error_image_big);
            Glide.with(context).load(newsObjectItem.optString("litpic")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);

            // An empty title hides the caption; otherwise it is shown with the text.
            if (newsObjectItem.optString("title").isEmpty()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(newsObjectItem.optString("title"));
            }
            // The click listener reads the same tag, so the tag must hold the item's JSON string.
            mListViews.get(position % mListViews.size()).setOnClickListener(onClickListener);
        } catch (Exception e) {
        }
        // The returned view is the key object that isViewFromObject compares by identity, and it
        // is returned even when filling failed above.
        return mListViews.get(position % mListViews.size());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String news_list_Str = (String) v.getTag();
                JSONObject newsJson = new JSONObject(news_list_Str);

                // Only urls beginning with "http" open the web screen; any other value is ignored.
                if (newsJson.optString("url").startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", newsJson.optString("title"));
                    bundle.putString("url", newsJson.optString("url"));
                    IntentDispose.startActivity(context, Activity_Web.class, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
