/*
 * Fills a row holder's image and three text fields from its row view by id, and nulls them on
 * unbind so the holder no longer points at those views.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class GongHuoRenWuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GongHuoRenWuAdapter.ViewHolder target;

    @UiThread
    public GongHuoRenWuAdapter$ViewHolder_ViewBinding(GongHuoRenWuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.fqghShopImg = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_img, "field 'fqghShopImg'", ImageView.class);
        target.fqghShopName = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_name, "field 'fqghShopName'", TextView.class);
        target.fqghShopNo = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_no, "field 'fqghShopNo'", TextView.class);
        target.fqghShopUserName = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_user_name, "field 'fqghShopUserName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GongHuoRenWuAdapter.ViewHolder target = this.target;
        // Unbinding twice throws. this.target is cleared before the fields, so the binding stops
        // keeping the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fqghShopImg = null;
        target.fqghShopName = null;
        target.fqghShopNo = null;
        target.fqghShopUserName = null;
    }
}
