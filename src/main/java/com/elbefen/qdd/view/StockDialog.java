/*
 * Shows a slide-up dialog where the user picks a quantity from 1 to 9999 and reports it through
 * StockDialogInterface each time the confirm button is tapped. The constructor inflates the
 * layout, binds the views through ButterKnife and then wires the listeners, so the bound fields
 * exist before any listener uses them. setData fills the supplier and product names, fetches the
 * supplier logo URL on a background thread, and passes it to the main thread through handler. The
 * content panel slides in on every start. The close icon, the back key, a down touch on the outer
 * layout and close() all slide it out and dismiss it when the animation ends.
 */
package com.elbefen.qdd.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.Glide.GlideUtil;
import com.elbefen.qdd.module.huopinshangcheng.NetDataLayer_HuoPingShangCheng;

import org.json.JSONObject;

public class StockDialog extends Dialog {

    @BindView(R.id.product_name_tv)
    TextView productNameTv;
    @BindView(R.id.sub_input_num_tv)
    TextView subInputNumTv;
    @BindView(R.id.input_num_tv)
    TextView inputNumTv;
    @BindView(R.id.add_input_num_tv)
    TextView addInputNumTv;
    @BindView(R.id.suppliser_logo_img)
    ImageView suppliserLogoImg;
    @BindView(R.id.suppliser_name_tv)
    TextView suppliserNameTv;
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.main_ll)
    RelativeLayout mainLl;
    @BindView(R.id.content_rl)
    RelativeLayout contentRl;
    @BindView(R.id.add_5_tv)
    TextView add5Tv;
    @BindView(R.id.add_10_tv)
    TextView add10Tv;
    @BindView(R.id.add_50_tv)
    TextView add50Tv;
    @BindView(R.id.add_100_tv)
    TextView add100Tv;
    /**
     * Quantity shown in inputNumTv and passed to the callback; it starts at 1, and the click
     * listeners keep it between 1 and 9999.
     */
    int currentNum = 1;
    @BindView(R.id.sure_btn)
    public Button sureBtn;
    Activity activity;
    StockDialogInterface stockDialogInterface;
    /**
     * Product row; supplier_name, name and supplier_id are read from it.
     */
    JSONObject dataJO;

    public StockDialog(Activity activity, StockDialogInterface stockDialogInterface) {
        super(activity, R.style.Translucent_NoTitle_Explain);
        this.activity = activity;
        this.stockDialogInterface = stockDialogInterface;
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_stock);
        // Must follow setContentView so the ids can be found, and precede addListener, which uses
        // the bound fields.
        ButterKnife.bind(this);
        addListener();
        inputNumTv.setText(currentNum+"");
    }

    /**
     * The background thread declares its own local dataJO that shadows this field. It writes
     * imgurl and then signals handler with what == 1.
     */
    public void setData(JSONObject dataJO){
        this.dataJO = dataJO;
        suppliserNameTv.setText(this.dataJO.optString("supplier_name"));
        productNameTv.setText(this.dataJO.optString("name"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, kept off the main thread; any exception from it or
                    // from the JSON parsing is printed, and the logo is then left as it is.
                    String dataStr = NetDataLayer_HuoPingShangCheng.http_get_supplier_img(dataJO.optString("supplier_id"));
                    JSONObject dataJO = new JSONObject(dataStr);
                    // The logo is loaded only when CheckData.checkData returns 0 for the response.
                    if (CheckData.checkData(activity, dataJO) == 0) {
                        // The data field holds JSON as a string, so it is parsed a second time
                        // here.
                        JSONObject dataInfo = new JSONObject(dataJO.optString("data"));

                        imgurl = dataInfo.optString("attachments_1");

                        // Views may be touched only on the main thread, so the Glide load is
                        // posted instead of run here.
                        handler.sendEmptyMessage(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    String imgurl = "";
    /**
     * Bound to the looper of the thread that builds the dialog; only message 1 is handled, and it
     * loads imgurl into the logo view.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                GlideUtil.loadImg(activity, imgurl, suppliserLogoImg);
            }
        }
    };

    @Override
    protected void onStart() {
        inAnim();
        super.onStart();
    }

    public void close(){
        outAnim();
    }

    /**
     * 入场动画
     */
    public void inAnim(){
        // Panel starts 285 dp (converted to px) below its resting place and moves back to 0 over
        // 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(DataDispose.dip2px(activity, 285), 0);
        valueAnimator.setTarget(contentRl);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentRl.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back slides the panel out rather than dismissing at once; returning true consumes every
        // key, back or not.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            outAnim();
        }
        return true;
    }

    /**
     * 出场动画
     */
    public void outAnim(){
        // Moves from the resting place down by the panel's own height, so it ends just out of its
        // area before dismiss runs.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, contentRl.getHeight());
        valueAnimator.setTarget(contentRl);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentRl.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Any exception thrown by dismiss is printed rather than rethrown.
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 监听
     */
    public void addListener(){
        // A down touch on the outer layout starts the slide-out; returning false leaves the event
        // unconsumed.
        mainLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    outAnim();
                }
                return false;
            }
        });
        // Consuming ACTION_DOWN on the panel keeps touches that land on it from being left to the
        // views around it.
        contentRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_DOWN;
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here; the callback may be null and is then
                // skipped.
                if(stockDialogInterface != null){
                    stockDialogInterface.stockNum(currentNum);
                }
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outAnim();
            }
        });

        subInputNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound of 1: a tap at 1 changes nothing.
                if(currentNum > 1){
                    currentNum--;
                    inputNumTv.setText(currentNum+"");
                };
            }
        });

        addInputNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 9999 ceiling that addNum clamps to.
                if(currentNum < 9999){
                    currentNum++;
                    inputNumTv.setText(currentNum+"");
                };
            }
        });

        add5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum(5);
            }
        });

        add10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum(10);
            }
        });

        add50Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum(50);
            }
        });

        add100Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum(100);
            }
        });

    }

    /**
     * Adds n and caps the result at 9999; e.g. 9980 + 50 = 10030 > 9999, so currentNum becomes
     * 9999, while 1 + 5 gives 6. Only the upper bound is checked.
     */
    public void addNum(int n){
        if((currentNum + n) <= 9999){
            currentNum+=n;
            inputNumTv.setText(currentNum+"");
        }else{
            currentNum = 9999;
            inputNumTv.setText(currentNum+"");
        }
    }

    /**
     * Receives the chosen quantity on every confirm tap.
     */
    public interface StockDialogInterface{
        void stockNum(int num);
    }
}
