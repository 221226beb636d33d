package com.elbefen.qdd.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/*************************************************************************************************
 * @文件描述：单选滚动条的数据适配器
 ************************************************************************************************/
public interface WheelViewAdapter {
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * @Title getItem
     * @param index 索引值
     * @param convertView 过渡容器
     * @param parent 父容器
     * @return View 【返回类型】
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * @Title getEmptyItem
     * @param convertView 过渡容器
     * @param parent 父容器
     * @return View 【返回类型】
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     * 
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
