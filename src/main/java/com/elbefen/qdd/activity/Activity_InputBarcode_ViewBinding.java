/*
 * Binds an Activity_InputBarcode to its layout by finding an edit text, an image view and a text
 * view by id and assigning them to the activity's fields. Unlike the contact binding, it attaches
 * no listeners. unbind reverses this once by nulling those fields.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_InputBarcode_ViewBinding implements Unbinder {
    private Activity_InputBarcode target;

    @UiThread
    public Activity_InputBarcode_ViewBinding(Activity_InputBarcode activity) {
        // Searches from the decor view, so the ids may sit anywhere in the activity's window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public Activity_InputBarcode_ViewBinding(Activity_InputBarcode target, View source) {
        this.target = target;
        target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
        target.getscanTv = Utils.findRequiredViewAsType(source, R.id.getscan_tv, "field 'getscanTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_InputBarcode target = this.target;
        if (target == null) {
            // Thrown on a repeat unbind, because the first call clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.inputEt = null;
        target.deleteImg = null;
        target.getscanTv = null;
    }
}
