package com.elbefen.qdd.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header and footer rows. Each header or footer takes one row: its first
 * cell holds the view stretched over the grid's width, the other cells are blank with the same
 * height. Item clicks report the position in the caller's adapter; header, footer and blank cells
 * are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<FullWidthLayout> headerCells = new ArrayList<>();
    private final ArrayList<FullWidthLayout> footerCells = new ArrayList<>();
    private HeaderFooterAdapter wrapperAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headerCells.add(new FullWidthLayout(getContext(), v));
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        footerCells.add(new FullWidthLayout(getContext(), v));
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - wrapperAdapter.headerCellCount();
                if (dataPosition >= 0 && dataPosition < wrapperAdapter.adapter.getCount()) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /** Holds a header or footer and measures it over the whole grid width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context, View child) {
            super(context);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int height = lp != null && lp.height >= 0 ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /** Blank cell as tall as the first cell of its row, so the row keeps that height. */
    private static class BlankCell extends View {
        View rowStart;

        BlankCell(Context context, View rowStart) {
            super(context);
            this.rowStart = rowStart;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = rowStart != null ? rowStart.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /** Caller's adapter with header rows before it, footer rows after it. */
    private class HeaderFooterAdapter extends BaseAdapter {
        final ListAdapter adapter;
        private View lastRowStart;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        int headerCellCount() {
            return headerCells.size() * columns();
        }

        // Data cells, padded to whole rows when footers follow.
        private int dataCellCount() {
            int count = adapter.getCount();
            if (footerCells.isEmpty()) {
                return count;
            }
            int cols = columns();
            return (count + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            return headerCellCount() + dataCellCount() + footerCells.size() * columns();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = position - headerCellCount();
            return index >= 0 && index < adapter.getCount() && adapter.isEnabled(index);
        }

        @Override
        public Object getItem(int position) {
            int index = position - headerCellCount();
            return index >= 0 && index < adapter.getCount() ? adapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = position - headerCellCount();
            return index >= 0 && index < adapter.getCount() ? adapter.getItemId(index) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - headerCellCount();
            if (index >= 0 && index < adapter.getCount()) {
                return adapter.getItemViewType(index);
            }
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cols = columns();
            int headerCount = headerCellCount();
            if (position < headerCount) {
                return fixedCell(headerCells.get(position / cols), position % cols);
            }
            int index = position - headerCount;
            int dataCells = dataCellCount();
            if (index < dataCells) {
                if (index < adapter.getCount()) {
                    View view = adapter.getView(index, convertView, parent);
                    if (index % cols == 0) {
                        lastRowStart = view;
                    }
                    return view;
                }
                return new BlankCell(getContext(), lastRowStart);
            }
            index -= dataCells;
            return fixedCell(footerCells.get(index / cols), index % cols);
        }

        private View fixedCell(FullWidthLayout cell, int column) {
            return column == 0 ? cell : new BlankCell(getContext(), cell);
        }
    }
}
