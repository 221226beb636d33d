/*
 * Binds the text and background image fields of CategoryListViewAdapter.ViewHolder to views inside
 * one inflated category row, and nulls them on unbind.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class CategoryListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryListViewAdapter.ViewHolder target;

  @UiThread
  public CategoryListViewAdapter$ViewHolder_ViewBinding(CategoryListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups are made within source, the row view the holder passes in, so each row gets its own
    // pair of views.
    target.itemProductCategoryText = Utils.findRequiredViewAsType(source, R.id.item_product_category_text, "field 'itemProductCategoryText'", TextView.class);
    target.itemProductCategoryBg = Utils.findRequiredViewAsType(source, R.id.item_product_category_bg, "field 'itemProductCategoryBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListViewAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so unbinding the same holder twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemProductCategoryText = null;
    target.itemProductCategoryBg = null;
  }
}
