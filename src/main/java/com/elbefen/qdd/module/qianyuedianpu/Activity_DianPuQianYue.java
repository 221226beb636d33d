/*
 * Shows the signed-shop list through a LoadDPDataTask, with a letter side bar for jumping, a
 * search box that filters as the user types, and an add button. onCreate binds the views before
 * init and addListener because both read the bound fields. Tapping add spins the icon for 300 ms
 * and posts a delayed message; the handler then opens Activity_DianPuAdd for a result. A RESULT_OK
 * from the add screen or the detail screen makes the same task call getData again.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.view.SideBar;

/**
 * 签约店铺
 */
public class Activity_DianPuQianYue extends Activity_Base {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.add_img)
    ImageView addImg;
    /**
     * Created in init and used later by the search watcher and onActivityResult, so neither may
     * run before init.
     */
    LoadDPDataTask loadMoreDataTask;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.showtext)
    TextView showtext;
    private Context context;
    /**
     * Message codes for the handler below; handleMessage checks only HANDLER_START_ACTIVITY.
     */
    private final int HANDLER_START_ACTIVITY = 2;
    private final int HANDLER_SHOW_SEARCH = 3;
    private final int HANDLER_HIDE_SEARCH = 4;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread after the add-button rotation ends; request code DianPuAdd_ADD
        // lets onActivityResult tell this result apart.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HANDLER_START_ACTIVITY) {
                Bundle bundle=new Bundle();
                bundle.putString("title", "新增店铺");
                bundle.putString("shopid", "");//新增店铺
                // An empty shopid opens the add screen for a new shop.
                IntentDispose.startActivityForResult(Activity_DianPuQianYue.this, Activity_DianPuAdd.class, Activity_DianPuAdd.DianPuAdd_ADD, bundle);
            }
            ;
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_dianpuqianyue);
        //重新设置状态栏颜色
        SystemBarTintManager.setSystemTitleColorResource(this,R.color.app_color,false);
        // Must run before init and addListener, which use the bound fields; those fields are null
        // until binding.
        ButterKnife.bind(this);
        // The starting Intent must carry extras with "title"; getExtras returns null when there
        // are none, and then this line throws.
        title_text.setText(getIntent().getExtras().getString("title"));
        init();
        addListener();
    }
    
    public void init(){
        // The final flag is false here, while the search screen passes true to the same
        // constructor.
        loadMoreDataTask=new LoadDPDataTask(context,swiperefresh,listview,emptyImg,false);
        loadMoreDataTask.initData();
        // Fetches only when initData leaves the adapter empty; for example, size 0 calls getData
        // and size 5 does not.
        if(loadMoreDataTask.adapter.getListData().size()==0){
            loadMoreDataTask.getData();
        }
        // The side bar gets the adapter's sectionIndexer, which binary-searches the rows for the
        // first row under a tapped letter.
        sideBar.setListView(listview,loadMoreDataTask.adapter.sectionIndexer);
        sideBar.setShowView(showtext);
        // search_view_btn, search_view_edit and title_text belong to Activity_Base.
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_edit.setHint("搜索店铺名称..");
    }
    
    private void addListener(){
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加旋转
                RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true); // 设置保持动画最后的状态
                // The same 300 ms is used for the animation length and the message delay, so the
                // add screen opens as the spin ends.
                long times=300;
                rotate.setDuration(times); // 设置动画时间
                rotate.setRepeatCount(0); // 设置重复次数
                rotate.setInterpolator(new LinearInterpolator());
                addImg.startAnimation(rotate); // 开始动画
                handler.sendEmptyMessageDelayed(HANDLER_START_ACTIVITY,times);
            }
        });
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            
            }
        
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
    
            }
        
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit goes to searchWord, including clearing the box; an empty key makes
                // the adapter show its full list again.
                String key=search_view_edit.getText().toString();
                loadMoreDataTask.searchWord(key);
            }
        });
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when a touch on the list begins; returning false leaves
                // scrolling and clicks to the list.
                if( event.getAction() == MotionEvent.ACTION_DOWN ){
                    KeyBoardOper.hideKeyBoard(context,showtext);
                }
                return false;
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reload in the same way; the catch stops an exception from getData from
        // ending the result callback.
        try {
            if (resultCode == RESULT_OK && requestCode == Activity_DianPuAdd.DianPuAdd_ADD) {
                loadMoreDataTask.getData();//刷新列表
            }
            //店铺详情----------------
            else if (resultCode == RESULT_OK && requestCode == Activity_DianPuDetail.RESULT_DianPuDetail) {
                loadMoreDataTask.getData();//刷新列表
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
