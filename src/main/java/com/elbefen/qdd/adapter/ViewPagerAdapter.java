package com.elbefen.qdd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of page views, one page per view, no looping.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;
    Context context;

    public ViewPagerAdapter(List<View> mListViews, Context context) {
        this.mListViews = mListViews;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
