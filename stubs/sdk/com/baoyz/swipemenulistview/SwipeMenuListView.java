/* Replacement for SwipeMenuListView: a ListView whose rows have a menu built by the creator.
 * The swipe itself is not drawn here: performMenuItemClick(position, index) does what a swipe
 * that opens row position's menu and a tap on its button index would do. Item clicks stay
 * ListView's. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu after the tap. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int swipeDirection = DIRECTION_LEFT;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    /** The menu the creator builds for the row at position (of the adapter's rows). */
    public SwipeMenu buildMenu(int position) {
        SwipeMenu menu = new SwipeMenu(getContext());
        ListAdapter adapter = getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            menu.setViewType(adapter.getItemViewType(position));
        }
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /** Swipe open row position's menu and tap its button index; false when there is no such button. */
    public boolean performMenuItemClick(int position, int index) {
        SwipeMenu menu = buildMenu(position);
        if (index < 0 || index >= menu.getMenuItems().size() || menuItemClickListener == null) {
            return false;
        }
        menuItemClickListener.onMenuItemClick(position, menu, index);
        return true;
    }
}
