/*
 * Shows the list of signed manufacturers that LoadCJDataTask loads, with a side bar index, a
 * search box and an add button. onCreate binds the views, then init builds the task and links the
 * side bar to the adapter's section indexer, then addListener attaches the handlers. Each edit of
 * the search box passes the full text straight to the task. Tapping the add button spins the icon
 * and then, through the handler, opens Activity_ChangJiaAdd for a result. When that screen or the
 * shop detail request returns RESULT_OK, the task fetches its data again.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuDetail;
import com.elbefen.qdd.view.SideBar;

public class Activity_ChangJiaQianYue extends Activity_Base {

    /**
     * Message code sent by the add button and read by handler to open the add screen once the spin
     * animation has finished.
     */
    private final int HANDLER_START_ACTIVITY=2;
    private final int HANDLER_SHOW_SEARCH = 3;
    private final int HANDLER_HIDE_SEARCH = 4;

    private Context context;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.add_img)
    ImageView addImg;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    /**
     * Holds the list adapter and does the loading; init creates it, so every listener that uses it
     * must be attached after init.
     */
    LoadCJDataTask loadMoreDataTask;
    @BindView(R.id.showtext)
    TextView showtext;
    String searchWord = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color, false);
        setContentView(R.layout.activity_dianpuqianyue);
        ButterKnife.bind(this);
        // The starting intent must carry extras with a "title" string; if there are no extras,
        // getExtras() returns null and this line throws.
        title_text.setText(getIntent().getExtras().getString("title"));
        init();
        addListener();
    }
    public void init() {
        loadMoreDataTask = new LoadCJDataTask(context, swiperefresh, listview, emptyImg);
        // initData runs first, and getData is called only when the adapter is still empty
        // afterwards, so a list that already has rows skips the fetch on creation.
        loadMoreDataTask.initData();
        if (loadMoreDataTask.adapter.getListData().size() == 0) {
            loadMoreDataTask.getData();
        }
        // Gives the side bar the adapter's section indexer so touching a letter can move the list;
        // the adapter must exist, so this follows task construction.
        sideBar.setListView(listview, loadMoreDataTask.adapter.sectionIndexer);
        sideBar.setShowView(showtext);
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_edit.setHint("搜索厂家名称..");
    }
    private void addListener(){

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pivots of 0.5 relative to the view itself spin the icon one full turn around its
                // own centre.
                RotateAnimation animation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // 动画结束后保持最终状态
                animation.setFillAfter(true);
                //设置动画持续时间
                long duration = 300;
                animation.setDuration(duration);
                //设置动画重复次数，
                animation.setRepeatCount(0);
                //设置动画方式
                //LinearInterpolator:匀速
                animation.setInterpolator(new LinearInterpolator());
                //开启动画
                addImg.startAnimation(animation);
                // The message is delayed by the same 300 ms as the animation, so the add screen
                // opens only after the spin completes.
                handler.sendEmptyMessageDelayed(HANDLER_START_ACTIVITY,duration);
            }
        });
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Reads the whole field and sends it to the task on every change, with no delay
                // between keystrokes.
                String s = search_view_edit.getText().toString();
                loadMoreDataTask.searchWord(s);
            }
        });
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on the first touch of a gesture; returning false still lets
                // the list scroll and receive clicks.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, showtext);
                }
                return false;
            }
        });
    }
    @Override
    public void searchCancel() {
        // Resets the task only when a search word is recorded, so a cancel with nothing stored
        // does not start a reload.
        if(searchWord.length()>0){
            searchWord = "";
            loadMoreDataTask.searchWord("");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_START_ACTIVITY) {
                // An empty supplierid goes to the add screen, and request code 4722 is the one
                // onActivityResult checks to reload.
                Bundle bundle = new Bundle();
                bundle.putString("title","新增厂家");
                bundle.putString("supplierid","");
                IntentDispose.startActivityForResult(Activity_ChangJiaQianYue.this,Activity_ChangJiaAdd.class,4722,bundle);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK branches reload through getData; any exception is printed and not
        // rethrown.
        try {
            if (resultCode==RESULT_OK && requestCode == 4722) {
                loadMoreDataTask.getData();
            } else if(resultCode==RESULT_OK &&requestCode == Activity_DianPuDetail.RESULT_DianPuDetail){
                loadMoreDataTask.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
