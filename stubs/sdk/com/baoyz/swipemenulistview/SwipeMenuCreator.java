/* Stand-in for SwipeMenuListView's SwipeMenuCreator: fills the menu for an item view type. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
