/*
 * Connects Activity_Order_Detail's annotated fields to views in its layout and sends clicks on
 * copy_no to onViewClicked; unbind undoes both. The one-argument constructor searches the window's
 * decor view, so the activity's content view must already be set. Every lookup is required: a
 * missing id or a view of the wrong type throws during binding instead of leaving a null field.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Order_Detail_ViewBinding implements Unbinder {
    private Activity_Order_Detail target;

    private View copyNoView;

    @UiThread
    public Activity_Order_Detail_ViewBinding(Activity_Order_Detail target) {
        // Uses the whole window as the search root, so views anywhere in the content view are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Order_Detail_ViewBinding(final Activity_Order_Detail target, View source) {
        this.target = target;

        View view;
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.orderPayway = Utils.findRequiredViewAsType(source, R.id.order_payway, "field 'orderPayway'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.orderCashier = Utils.findRequiredViewAsType(source, R.id.order_cashier, "field 'orderCashier'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.orderSales = Utils.findRequiredViewAsType(source, R.id.order_sales, "field 'orderSales'", TextView.class);
        target.orderTotalProfit = Utils.findRequiredViewAsType(source, R.id.order_total_profit, "field 'orderTotalProfit'", TextView.class);
        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
        // copy_no is both a bound field and a click target, so it is fetched untyped and cast
        // separately. The raw view is kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.copy_no, "field 'copyNo' and method 'onViewClicked'");
        target.copyNo = Utils.castView(view, R.id.copy_no, "field 'copyNo'", TextView.class);
        copyNoView = view;
        // The debouncing listener ignores further clicks that arrive before the main thread next
        // runs its queue, so a fast double tap copies only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Order_Detail target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNo = null;
        target.orderPayway = null;
        target.orderTime = null;
        target.orderCashier = null;
        target.listview = null;
        target.orderSales = null;
        target.orderTotalProfit = null;
        target.emptyImg = null;
        target.copyNo = null;

        // Removing the listener stops the view from calling back into the activity; clearing the
        // references lets both be garbage-collected.
        copyNoView.setOnClickListener(null);
        copyNoView = null;
    }
}
