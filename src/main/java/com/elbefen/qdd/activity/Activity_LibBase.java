/*
 * Base activity that gives each subclass a shared title bar and a slide-in search bar, with the
 * subclass's own layout placed in a main area beneath them. onCreate sets the shared frame layout,
 * looks up all bar views and installs default handlers: back finishes the activity, the search
 * button shows the bar and keyboard, cancel hides the bar, clears its text and calls the
 * subclass's searchCancel, and scan starts Activity_Scan with request code SCAN_CODE. Subclasses
 * must call super.onCreate before their own setContentView, since that override appends into
 * mainlayout, which is only found during onCreate. The remaining setters fill or resize the title
 * and right-side views on demand.
 */
package com.elbefen.qdd.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;

public abstract class Activity_LibBase extends Activity {
    /**
     * Holds the most recent content view passed through setContentView; earlier ones stay in
     * mainlayout but are no longer referenced here.
     */
    public View addView;
    public RelativeLayout app_title_main;
    /**
     * Set to this activity in onCreate and used as the context for animations, inflation and
     * keyboard hiding.
     */
    public Context base_context;
    public View base_title_bottom_line;
    public View leftView;
    public ImageView left_img;
    public TextView left_text;
    public LinearLayout mainlayout;
    public LinearLayout rightView;
    public LinearLayout rightView1;
    public TextView rightView1_text;
    public TextView rightView_text;
    public RelativeLayout search_view;
    public ImageView search_view_btn;
    public TextView search_view_cancel;
    public ImageView search_view_del;
    public EditText search_view_edit;
    public ImageView search_view_scan;
    public ImageView title_img;
    public TextView title_text;

    /**
     * Called after the cancel button has hidden the search bar and emptied its text, so the
     * subclass can restore its unfiltered content.
     */
    public abstract void searchCancel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes to Activity's own setContentView on purpose, because the override below would add
        // the frame into mainlayout, which is still null at this point.
        super.setContentView(R.layout.activity_libbase);
        this.base_context = this;
        // Must run after the frame layout is set; otherwise each findViewById here returns null
        // and the first setOnClickListener throws.
        findViewID();
    }

    private void findViewID() {
        this.search_view = (RelativeLayout) findViewById(R.id.search_view);
        this.search_view_edit = (EditText) findViewById(R.id.search_view_edit);
        this.search_view_btn = (ImageView) findViewById(R.id.search_view_btn);
        this.search_view_cancel = (TextView) findViewById(R.id.search_view_cancel);
        this.search_view_del = (ImageView) findViewById(R.id.search_view_del);
        this.search_view_scan = (ImageView) findViewById(R.id.search_view_scan);
        this.mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
        this.app_title_main = (RelativeLayout) findViewById(R.id.app_title_main);
        this.leftView = findViewById(R.id.leftView);
        this.left_img = (ImageView) findViewById(R.id.left_img);
        this.left_text = (TextView) findViewById(R.id.left_text);
        this.title_text = (TextView) findViewById(R.id.title_text);
        this.title_img = (ImageView) findViewById(R.id.title_img);
        this.base_title_bottom_line = findViewById(R.id.base_title_bottom_line);
        this.rightView = (LinearLayout) findViewById(R.id.rightView);
        this.rightView1 = (LinearLayout) findViewById(R.id.rightView1);
        this.rightView_text = (TextView) findViewById(R.id.rightView_text);
        this.rightView1_text = (TextView) findViewById(R.id.rightView1_text);
        // Default back behaviour; setBackListener replaces this listener.
        this.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_LibBase.this.finish();
            }
        });
        this.search_view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from clickInterval(500) makes this tap a no-op, so rapid repeated
                // taps cannot restart the show animation.
                if (AppHelper.clickInterval(500)) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(Activity_LibBase.this.base_context, R.anim.searchshow_anim);
                Activity_LibBase.this.search_view.startAnimation(animation);
                Activity_LibBase.this.search_view.setVisibility(View.VISIBLE);
                Activity_LibBase.this.search_view_btn.setVisibility(View.GONE);
                Activity_LibBase.this.search_view_cancel.setVisibility(View.VISIBLE);
                KeyBoardOper.editTextShowKeyBoard(Activity_LibBase.this.search_view_edit);
            }
        });
        this.search_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.clickInterval(500)) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(Activity_LibBase.this.base_context, R.anim.searchhidden_anim);
                Activity_LibBase.this.search_view.startAnimation(animation);
                Activity_LibBase.this.search_view.setVisibility(View.GONE);
                Activity_LibBase.this.search_view_btn.setVisibility(View.VISIBLE);
                Activity_LibBase.this.search_view_cancel.setVisibility(View.GONE);
                // Skips setText when the field is already empty, so text listeners on it get no
                // extra change event.
                if (!Activity_LibBase.this.search_view_edit.getText().toString().isEmpty()) {
                    Activity_LibBase.this.search_view_edit.setText("");
                }
                KeyBoardOper.hideKeyBoard(Activity_LibBase.this.base_context, Activity_LibBase.this.search_view_btn);
                // Runs last, once the bar is hidden and the text cleared, so the subclass sees the
                // reset state.
                Activity_LibBase.this.searchCancel();
            }
        });
        this.search_view_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text; the bar stays open and searchCancel is not called.
                Activity_LibBase.this.search_view_edit.setText("");
            }
        });
        this.search_view_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle pBundle = new Bundle();
                pBundle.putBoolean("isQrCode", false);
                // The scan result returns through onActivityResult; isQrCode false travels in the
                // bundle.
                IntentDispose.startActivityForResult(Activity_LibBase.this, Activity_Scan.class, Activity_Scan.SCAN_CODE, pBundle);
            }
        });
    }

    /**
     * Replaces the default finish-on-click listener and makes the back area visible, in case the
     * layout or an earlier call hid it.
     */
    public void setBackListener(View.OnClickListener click) {
        this.leftView.setVisibility(View.VISIBLE);
        this.leftView.setOnClickListener(click);
    }

    public void setBackImage(int resId) {
        // Sets the background of the whole back area, not the image held in left_img.
        this.leftView.setBackgroundResource(resId);
    }

    public void setTitleBold() {
        this.title_text.getPaint().setFakeBoldText(true);
    }

    // Content goes into the main area below the shared title bar
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params, so MATCH_PARENT
        // (-1) for both sides is set here. Each call appends another child to mainlayout rather
        // than replacing the previous one.
        this.addView = LayoutInflater.from(this.base_context).inflate(layoutResID, null);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-1, -1);
        this.addView.setLayoutParams(pp);
        this.mainlayout.addView(this.addView);
    }

    @Override
    public void setContentView(View view) {
        // Works like the layout-id version: the view's existing layout params are overwritten with
        // MATCH_PARENT on both sides before it is appended.
        this.addView = view;
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-1, -1);
        this.addView.setLayoutParams(pp);
        this.mainlayout.addView(this.addView);
    }

    public void setRightViewIcon(int resID, int width, int height) {
        // The icon is the text view's background, and a single space is passed as text so
        // setRightViewText still shows the container and applies the size.
        this.rightView_text.setBackgroundResource(resID);
        setRightViewText(" ", width, height);
    }

    public void setRightView1Icon(int resID, int width, int height) {
        this.rightView1_text.setBackgroundResource(resID);
        setRightView1Text(" ", width, height);
    }

    public void setRightViewText(String text, int dip_width, int dip_height) {
        // Size is applied only when both dip values are positive; for example, 24 and 0 keep the
        // layout's own size. The cast assumes the text view's layout params are LinearLayout
        // params.
        if (dip_width > 0 && dip_height > 0) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) this.rightView_text.getLayoutParams();
            ll.width = DataDispose.dip2px(this, dip_width);
            ll.height = DataDispose.dip2px(this, dip_height);
            this.rightView_text.setLayoutParams(ll);
        }
        this.rightView_text.setText(text);
        // Showing the container here means any setter for the first right view makes it visible,
        // and nothing in this class hides it again.
        this.rightView.setVisibility(View.VISIBLE);
    }

    public void setRightViewIconText(int resID, String text, int dip_width, int dip_height) {
        this.rightView_text.setBackgroundResource(resID);
        setRightViewText(text, dip_width, dip_height);
    }

    public void setRightView1IconText(int resID, String text, int dip_width, int dip_height) {
        this.rightView1_text.setBackgroundResource(resID);
        setRightView1Text(text, dip_width, dip_height);
    }

    public void setRightView1Text(String text, int dip_width, int dip_height) {
        // Unlike setRightViewText, any nonzero pair resizes, so negative values are also passed to
        // dip2px.
        if (dip_width != 0 && dip_height != 0) {
            ViewGroup.LayoutParams ll = this.rightView1_text.getLayoutParams();
            ll.width = DataDispose.dip2px(this, dip_width);
            ll.height = DataDispose.dip2px(this, dip_height);
            this.rightView1_text.setLayoutParams(ll);
        }
        this.rightView1_text.setText(text);
        this.rightView1.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        this.title_text.setText(text);
        this.title_text.setVisibility(View.VISIBLE);
    }

    public void setTitleImage(int resID, int dip_width, int dip_height) {
        // Both sizes are always converted and applied, with no check for zero.
        this.title_img.setVisibility(View.VISIBLE);
        this.title_img.setImageResource(resID);
        ViewGroup.LayoutParams ll = this.title_img.getLayoutParams();
        ll.width = DataDispose.dip2px(this, dip_width);
        ll.height = DataDispose.dip2px(this, dip_height);
        this.title_img.setLayoutParams(ll);
    }

    public void setTitleImage(Bitmap bm, int dip_width, int dip_height) {
        this.title_img.setVisibility(View.VISIBLE);
        this.title_img.setImageBitmap(bm);
        ViewGroup.LayoutParams ll = this.title_img.getLayoutParams();
        ll.width = DataDispose.dip2px(this, dip_width);
        ll.height = DataDispose.dip2px(this, dip_height);
        this.title_img.setLayoutParams(ll);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
