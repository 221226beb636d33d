/*
 * Fades the main screen's title bar and its icons as the pull-to-refresh header moves. setView
 * stores the views, sizes the status-bar spacer, and installs a listener whose header callbacks
 * feed setTitleTransparent. That method either sets a partial alpha from a drag distance or posts
 * a message whose handler reads the refresh state and makes the bar fully clear or fully opaque.
 * touchPos is shared by the drag callback and the handler. setView must be called before any other
 * method, since they all use the views it stores.
 */
package com.elbefen.qdd.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.qdd.view.GridViewWithHeaderAndFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class MainTitleHelper {
    Activity activity;
    GridViewWithHeaderAndFooter mainGridview;
    RefreshLayout mainSwiperefresh;
    LinearLayout mainTitleLl;
    ImageView leftViewImg;
    ImageView appMainTitleImg;
    ImageView message;
    ImageView msgUnreadImg;
    LinearLayout appMainTitleLl;

    public MainTitleHelper(Activity activity) {
        this.activity = activity;
    }

    public void setView(GridViewWithHeaderAndFooter mainGridview, RefreshLayout mainSwiperefresh, LinearLayout mainTitleLl, ImageView leftViewImg, ImageView appMainTitleImg, ImageView message, ImageView msgUnreadImg, LinearLayout appMainTitleLl){
        this.mainGridview=mainGridview;
        this.mainSwiperefresh=mainSwiperefresh;
        this.mainTitleLl=mainTitleLl;
        this.leftViewImg=leftViewImg;
        this.appMainTitleImg=appMainTitleImg;
        this.message=message;
        this.msgUnreadImg=msgUnreadImg;
        this.appMainTitleLl=appMainTitleLl;

        // Runs after the fields are assigned, because it resizes mainTitleLl.
        initStateHeight();
        mainSwiperefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if(isDragging) {
                    // While dragging, the first nonzero offset becomes the baseline in touchPos,
                    // and later offsets fade the bar by their distance past it; e.g. touchPos 20
                    // and offset 120 give dx 100. A move of 210 or more, or any move during a
                    // refresh, passes the full bar height, giving alpha 0.
                    if(offset == 0){
                        setTitleTransparent(true, 0);
                    }else {
                        if(touchPos == 0){
                            touchPos = offset;
                        }else {
                            if (offset - touchPos > 0) {
                                if((offset - touchPos)>=210){
                                    setTitleTransparent(false, appMainTitleLl.getHeight());
                                }else {
                                    if(isOnRefresh){
                                        setTitleTransparent(false, appMainTitleLl.getHeight());
                                    }else {
                                        setTitleTransparent(false, (offset - touchPos));
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // After release, a header below its full height takes the clear-or-opaque path
                    // and a fully open one hides the bar; touchPos is reset so the next drag takes
                    // a new baseline.
                    if (offset < headerHeight) {
                        setTitleTransparent(true, 0);
                    } else {
                        setTitleTransparent(false, appMainTitleLl.getHeight());
                    }
                    touchPos = 0;
                }
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isOnRefresh = true;
                setTitleTransparent(true, 0);
                super.onRefresh(refreshlayout);
            }


            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                isOnRefresh = false;
                super.onHeaderFinish(header, success);
            }
        });
    }

    private void initStateHeight(){
        //根据版本设置状态栏高低
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = ScreenUtils.getStatusHeight(activity);
            LinearLayout.LayoutParams TitleLayoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            mainTitleLl.setLayoutParams(TitleLayoutParams);
        }else {
            mainTitleLl.setVisibility(View.GONE);
        }
    }

    int touchPos = 0;
    boolean isOnRefresh=false;
    public void setTitleTransparent(boolean transparent, int dx){
        int height = appMainTitleLl.getHeight();
        // A dx larger in magnitude than the bar height is ignored and the previous colours stay.
        if(height < Math.abs(dx)) return;

        if(transparent){
            // Posted with no delay so the refresh state is read after the current callback
            // returns.
            handler.sendEmptyMessageDelayed(HANDLER_CANCEL_REFRESH, 0);
        }else {
            // Maps dx from 0 to the bar height onto alpha 150 down to 0. For example, height 300
            // and dx 100 give 150 - 100/2 = 100, which is written as hex digits 6 and 4, giving
            // "#6422ac38" in the #AARRGGBB form parseColor accepts. Only a negative dx yields more
            // than 150, and that case uses the opaque colour.
            int alpha = (int) (150 - dx / (height / 150f));

            if(alpha > 150){
                String color="#22ac38";
                appMainTitleLl.setBackgroundColor(Color.parseColor(color));
            }else {
                String color="#"+formattingH(alpha / 16)+formattingH(alpha % 16)+"22ac38";
                appMainTitleLl.setBackgroundColor(Color.parseColor(color));
            }

            // At dx 0 the background keeps alpha 150 but the icons are fully opaque.
            if(dx == 0){
                leftViewImg.getBackground().setAlpha(255);
                appMainTitleImg.getBackground().setAlpha(255);
                message.getBackground().setAlpha(255);
                msgUnreadImg.getBackground().setAlpha(255);
            }else {
                leftViewImg.getBackground().setAlpha(alpha);
                appMainTitleImg.getBackground().setAlpha(alpha);
                message.getBackground().setAlpha(alpha);
                msgUnreadImg.getBackground().setAlpha(alpha);
            }
        }
    }

    // 定义常量
    public final int HANDLER_HIDE = 1;
    public final int HANDLER_CANCEL_REFRESH = 32;
    // 创建 Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_HIDE:
                        touchPos = 0;
                        setTitleTransparent(true, 0);
                        break;
                    case HANDLER_CANCEL_REFRESH:
                        // While the header is opening, the icons and bar become fully transparent;
                        // otherwise full opacity is restored.
                        if(mainSwiperefresh.getState().isOpening){
                            leftViewImg.getBackground().setAlpha(0);
                            appMainTitleImg.getBackground().setAlpha(0);
                            message.getBackground().setAlpha(0);
                            msgUnreadImg.getBackground().setAlpha(0);
                            appMainTitleLl.setBackgroundColor(Color.parseColor("#00000000"));
                        }else {
                            leftViewImg.getBackground().setAlpha(255);
                            appMainTitleImg.getBackground().setAlpha(255);
                            message.getBackground().setAlpha(255);
                            msgUnreadImg.getBackground().setAlpha(255);
                            appMainTitleLl.setBackgroundColor(Color.parseColor("#22ac38"));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    //还原正常
    public void setShowColor(){
        appMainTitleLl.setBackgroundColor(Color.parseColor("#22ac38"));
        leftViewImg.getBackground().setAlpha(255);
        appMainTitleImg.getBackground().setAlpha(255);
        message.getBackground().setAlpha(255);
        msgUnreadImg.getBackground().setAlpha(255);

        // Refresh is enabled only when the first grid item is visible with its top at 0; this
        // needs at least one laid-out child, since getChildAt(0) is dereferenced.
        boolean firstVisible = mainGridview.getFirstVisiblePosition() == 0;
        boolean firstAtTop = mainGridview.getChildAt(0).getTop() == 0;
        boolean enableRefresh = (firstVisible && firstAtTop);
        mainSwiperefresh.setEnableRefresh(enableRefresh);
    }

    /**
     * Turns 0 to 15 into one lowercase hex digit; any other value comes back as its decimal text.
     * Callers pass alpha / 16 and alpha % 16 with alpha at most 150, so each part is one digit.
     */
    public String formattingH(int value){
        String h = String.valueOf(value);
        switch (value){
            case 10:
                h="a";
                break;
            case 11:
                h="b";
                break;
            case 12:
                h="c";
                break;
            case 13:
                h="d";
                break;
            case 14:
                h="e";
                break;
            case 15:
                h="f";
                break;
        }

        return h;
    }
}
