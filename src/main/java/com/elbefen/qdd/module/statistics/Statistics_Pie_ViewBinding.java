/*
 * Looks up each annotated view of Statistics_Pie in the inflated card by id and assigns it to the
 * matching field, then nulls all those fields on unbind. It runs when Statistics_Pie.initView
 * binds itself. The legend arrays and the chart field are not covered here and stay set after
 * unbind.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.elbefen.qdd.R;

public class Statistics_Pie_ViewBinding implements Unbinder {
  private Statistics_Pie target;

  @UiThread
  public Statistics_Pie_ViewBinding(Statistics_Pie target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message, so a layout change fails at bind time rather than at
    // first use.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleArrowImg = Utils.findRequiredViewAsType(source, R.id.title_arrow_img, "field 'titleArrowImg'", ImageView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.chartPie = Utils.findRequiredViewAsType(source, R.id.chart_pie, "field 'chartPie'", PieChart.class);
    target.historyScaleTv = Utils.findRequiredViewAsType(source, R.id.history_scale_tv, "field 'historyScaleTv'", TextView.class);
    target.contentInLl = Utils.findRequiredViewAsType(source, R.id.content_in_ll, "field 'contentInLl'", LinearLayout.class);
    target.pieRl = Utils.findRequiredViewAsType(source, R.id.pie_rl, "field 'pieRl'", RelativeLayout.class);
    target.historyRanking0 = Utils.findRequiredViewAsType(source, R.id.history_ranking0, "field 'historyRanking0'", TextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.payDescribeRight = Utils.findRequiredViewAsType(source, R.id.pay_describe_right, "field 'payDescribeRight'", LinearLayout.class);
    target.chartPieText = Utils.findRequiredViewAsType(source, R.id.chart_pie_text, "field 'chartPieText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Statistics_Pie target = this.target;
    // A second unbind throws; the target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.titleArrowImg = null;
    target.titleRl = null;
    target.chartPie = null;
    target.historyScaleTv = null;
    target.contentInLl = null;
    target.pieRl = null;
    target.historyRanking0 = null;
    target.emptyImg = null;
    target.payDescribeRight = null;
    target.chartPieText = null;
  }
}
