/*
 * Wires an Activity_Creat_Second_Contact to its layout. The constructor finds two edit fields, a
 * button and a text view inside the source view and stores them in the activity's fields. It also
 * routes clicks on the last two to the activity's onViewClicked. unbind can run only once; it
 * nulls those fields and removes both listeners so the views no longer hold the activity through
 * them.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Creat_Second_Contact_ViewBinding implements Unbinder {
    private Activity_Creat_Second_Contact target;
    private View sureBtnView;
    private View getContactsTvView;

    @UiThread
    public Activity_Creat_Second_Contact_ViewBinding(Activity_Creat_Second_Contact activity) {
        // Searches from the window's decor view, so each id may sit anywhere in the activity's
        // whole view tree.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Creat_Second_Contact_ViewBinding(final Activity_Creat_Second_Contact target, View source) {
        this.target = target;
        target.contactNameEt = Utils.findRequiredViewAsType(source, R.id.contact_name_et, "field 'contactNameEt'", EditText.class);
        target.contactPhoneEt = Utils.findRequiredViewAsType(source, R.id.contact_phone_et, "field 'contactPhoneEt'", EditText.class);
        // The raw view is also kept in sureBtnView, because unbind needs it to remove the listener
        // after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
        target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
        this.sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views call the same onViewClicked, so the activity must tell them
                // apart by the passed view's id.
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.get_contacts_tv, "field 'getContactsTv' and method 'onViewClicked'");
        target.getContactsTv = Utils.castView(view2, R.id.get_contacts_tv, "field 'getContactsTv'", TextView.class);
        this.getContactsTvView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Creat_Second_Contact target = this.target;
        // A second unbind call throws here, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contactNameEt = null;
        target.contactPhoneEt = null;
        target.sureBtn = null;
        target.getContactsTv = null;
        this.sureBtnView.setOnClickListener(null);
        this.sureBtnView = null;
        this.getContactsTvView.setOnClickListener(null);
        this.getContactsTvView = null;
    }
}
