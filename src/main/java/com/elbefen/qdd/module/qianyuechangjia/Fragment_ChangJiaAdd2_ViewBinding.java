/*
 * Looks up ten views of a fragment's layout by resource id, stores them in the target fragment's
 * fields, and routes clicks on six of them to one handler, target.onViewClicked. The constructor
 * does all lookups and listener wiring at once, in layout order; unbind reverses it by clearing
 * the fragment's fields and detaching each listener. The fragment and the six clickable views are
 * kept in fields shared by both methods, so unbind must run exactly once after construction and
 * before the fragment is reused.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

/**
 * Implements ButterKnife's Unbinder so the fragment can hold this object and release its views
 * through one unbind call.
 */
public class Fragment_ChangJiaAdd2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and uses that to detect a
     * second call.
     */
    private Fragment_ChangJiaAdd2 target;

    /**
     * Only the views that got a click listener are remembered here; the plain fields (the three
     * EditTexts and fragment211) need no cleanup beyond nulling.
     */
    private View deleteDetailNameView;
    private View deleteBusinessCodeView;
    private View getAddressView;
    private View ratioView;
    private View forwardView;
    private View nextView;

    /**
     * Must run on the main thread because it touches views and sets listeners; source is the
     * inflated root that holds every id below.
     */
    @UiThread
    public Fragment_ChangJiaAdd2_ViewBinding(final Fragment_ChangJiaAdd2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this description if the id is absent
        // from source, so a layout missing any of these ids stops binding here.
        view = Utils.findRequiredView(source, R.id.detail_name_et, "field 'detailNameEt'");
        // castView checks the found view's type and fails with the same style of message if it
        // isn't an EditText.
        target.detailNameEt = Utils.castView(view, R.id.detail_name_et, "field 'detailNameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.delete_detail_name_img, "field 'deleteDetailNameImg' and method 'onViewClicked'");
        target.deleteDetailNameImg = Utils.castView(view, R.id.delete_detail_name_img, "field 'deleteDetailNameImg'", ImageView.class);
        deleteDetailNameView = view;
        // All six clickable views send clicks to the same onViewClicked, so that method must tell
        // them apart by v's id; the debouncing listener drops a click that arrives before an
        // earlier one has been re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.business_code_et, "field 'businessCodeEt'");
        target.businessCodeEt = Utils.castView(view, R.id.business_code_et, "field 'businessCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.delete_business_code_img, "field 'deleteBusinessCodeImg' and method 'onViewClicked'");
        target.deleteBusinessCodeImg = Utils.castView(view, R.id.delete_business_code_img, "field 'deleteBusinessCodeImg'", ImageView.class);
        deleteBusinessCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt'");
        target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_address_tv, "field 'getAddressTv' and method 'onViewClicked'");
        target.getAddressTv = Utils.castView(view, R.id.get_address_tv, "field 'getAddressTv'", TextView.class);
        getAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ratio_tv, "field 'ratioTv' and method 'onViewClicked'");
        target.ratioTv = Utils.castView(view, R.id.ratio_tv, "field 'ratioTv'", TextView.class);
        ratioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.forward_btn, "field 'forwardBtn' and method 'onViewClicked'");
        target.forwardBtn = Utils.castView(view, R.id.forward_btn, "field 'forwardBtn'", Button.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a field only, with no listener, so unbind has nothing to detach for it.
        view = Utils.findRequiredView(source, R.id.fragment2_11, "field 'fragment211'");
        target.fragment211 = Utils.castView(view, R.id.fragment2_11, "field 'fragment211'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Fragment_ChangJiaAdd2 target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling so a failure partway through still leaves this binding
        // marked as used.
        this.target = null;

        target.detailNameEt = null;
        target.deleteDetailNameImg = null;
        target.businessCodeEt = null;
        target.deleteBusinessCodeImg = null;
        target.addressEt = null;
        target.getAddressTv = null;
        target.ratioTv = null;
        target.forwardBtn = null;
        target.nextBtn = null;
        target.fragment211 = null;

        // Removing listeners drops the anonymous classes that capture target, so the views no
        // longer keep the fragment reachable.
        deleteDetailNameView.setOnClickListener(null);
        deleteDetailNameView = null;
        deleteBusinessCodeView.setOnClickListener(null);
        deleteBusinessCodeView = null;
        getAddressView.setOnClickListener(null);
        getAddressView = null;
        ratioView.setOnClickListener(null);
        ratioView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
