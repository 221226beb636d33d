package com.elbefen.qdd.view.wheel.views;

/*************************************************************************************************
 * @文件描述：滚动开始与结束的监听器
 ************************************************************************************************/
public interface OnWheelScrollListener {
    /** A drag or fling has started. */
    void onScrollingStarted(WheelView wheel);

    /** The wheel has come to rest with its current item centred. */
    void onScrollingFinished(WheelView wheel);
}
