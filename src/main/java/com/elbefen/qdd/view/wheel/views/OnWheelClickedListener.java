package com.elbefen.qdd.view.wheel.views;

/*************************************************************************************************
 * @文件描述：监听器
 ************************************************************************************************/
public interface OnWheelClickedListener {
    /**
     * @Title onItemClicked
     * @Description 指定位置的条目被点击
     * @param wheel 当前滚动条
     * @param itemIndex 点击的位置
     * @return void 【返回类型】
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
