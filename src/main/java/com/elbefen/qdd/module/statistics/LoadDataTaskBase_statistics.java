/*
 * Drives paged loading for a ListView: it listens to scrolling, and when few rows remain below the
 * visible ones it asks the subclass to load the next page through startLoad. loadpage holds the
 * next page to fetch, with -1 meaning there are no more pages. isLoading blocks a second request
 * until the subclass reports back through loadFinish or loadOver.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

public abstract class LoadDataTaskBase_statistics  implements AbsListView.OnScrollListener 
{
	// 剩余条数少于此值时自动触发加载
	private int forLoadCount = 10;
	private boolean isLoading = false;
	
	/**
	 * Next page to request; reload sets it to 1, loadFinish(true) increments it, and loadOver sets
	 * it to -1.
	 */
	public int loadpage = 1;
	public final int pageSize = 20;

	private ListView listView;
	private View footer;

    protected Context context;

	public  LoadDataTaskBase_statistics(Context context, ListView listView) {
		super();

        this.context     = context;
		this.listView    = listView;

		footer = LayoutInflater.from(this.context).inflate(R.layout.loading_more, null);
	}

    public void addListener()
    {
        listView.setOnScrollListener(this);
    }



	public void setForLoadCount(int value) {
		forLoadCount = value;
	}
	
	/**
	 * Cancels any running load through stopLoad before restarting at page 1; without a token it
	 * only shows a toast.
	 */
	public void reload()
	{
        if (ApplicationApp.token.isEmpty() ==false) {
            stopLoad();
            listView.removeFooterView(footer);
            loadpage 	= 1;
            isLoading 	= true;
            startLoad(loadpage);
        }else {
            DataDispose.showToast(context,"请先登录！");
        }
	}

    public void loadFinish(boolean flag)
	{
		if (flag) {
			// The footer appears once the second page finishes: page 1 moves loadpage from 1 to 2
			// without it, and page 2 adds it and moves to 3.
			if (loadpage==2)listView.addFooterView(footer);
			loadpage++;
		}

        isLoading =false;
	}
	
	public void loadOver()
	{
		try {
			if (loadpage>1) listView.removeFooterView(footer);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadpage =-1;
		isLoading =false;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        if (listView!=null)
        {
            if (listView.getChildCount() > 0)
            {
                boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                if (firstItemVisible && topOfFirstItemVisible)
                {
                } else
                {
                }
            }
            else
            {
                if (isLoading)return;
            }
        }
		

		// Rows left below the screen are total minus visible minus first; for example, 20 rows
		// with 8 visible from index 5 leave 7, under the default 10, so the next page loads.
		if ((isLoading==false) && ((forLoadCount)>(totalItemCount-visibleItemCount-firstVisibleItem)))
		{
			if (loadpage==-1) {
				
			}else{
				isLoading =true;
				startLoad(loadpage);
			}
		}
	}
	
	protected abstract void stopLoad();
	
	protected abstract void startLoad(int page);
}
