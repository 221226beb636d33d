package com.elbefen.qdd.view.wheel.views;

/*************************************************************************************************
 * @文件描述：当前条目改变的监听器
 ************************************************************************************************/
public interface OnWheelChangedListener {
    /**
     * Called each time the current item changes, while scrolling or from setCurrentItem.
     *
     * @param wheel 当前滚动条
     * @param oldValue 原来的条目位置
     * @param newValue 新的条目位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
