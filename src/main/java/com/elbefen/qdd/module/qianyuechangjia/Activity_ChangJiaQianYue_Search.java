/*
 * A separate search screen for signed manufacturers, with its own bar of back button, text field,
 * clear icon and search button. onCreate binds the views, init styles the pull-to-refresh spinner
 * and creates a LoadCJDataTask over the list, and addListener wires up the controls. Emptying the
 * field hides the clear icon and clears the adapter's list; any other text shows the icon. The
 * search button shows a toast for blank input and otherwise hides the keyboard. The
 * AppObserverInterface login and logout callbacks are empty.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.R;
import com.elbefen.qdd.libs.AppObserverInterface;
import com.elbefen.qdd.view.QDDProgressDialog;

public class Activity_ChangJiaQianYue_Search extends Activity implements AppObserverInterface{

    private Context context;

    private final int HANDLER_START_ACTIVITY = 2;
    /**
     * Dismissed by handler message 1, which checks first that the dialog exists.
     */
    private QDDProgressDialog loadingDialog;

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.leftView)
    RelativeLayout leftView;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.delete_img)
    ImageView deleteImg;
    @BindView(R.id.rightView_text)
    TextView rightViewText;
    @BindView(R.id.rightView)
    LinearLayout rightView;
    @BindView(R.id.view_ll)
    RelativeLayout viewLl;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    LoadCJDataTask loadMoreDataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color, false);
        setContentView(R.layout.activity_dianpuqianyue_search);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {

        // The spinner cycles through these four colours while refreshing.
        swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // 24 dp is converted to pixels so the spinner ends at the same physical offset on screens
        // of any density; it starts at 0.
        swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));

        loadMoreDataTask = new LoadCJDataTask(context,swiperefresh, listview, emptyImg);

        deleteImg.setVisibility(View.GONE);// 默认状况下，去除文本框中的内容按钮是不可见的
        searchEt.setHint("搜索签约厂家...");
    }

    private void addListener() {

        // 监听搜素框文本变化
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The raw text is checked without trimming, so input of only spaces such as "
                    // " still shows the clear icon and keeps the list.
                    if (searchEt.getText().toString().isEmpty()) {
                        deleteImg.setVisibility(View.GONE);
                        // Empties the result list when the field is cleared, whether by typing or
                        // by the clear icon.
                        loadMoreDataTask.adapter.clearListData();
                    } else {
                        deleteImg.setVisibility(View.VISIBLE);
                        if (searchEt.getText().toString().trim().length() > 0) {
                            String store_name = searchEt.getText().toString().trim();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which then hides this icon and clears
                // the list.
                searchEt.setText("");
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of whitespace counts as empty, so "  " shows the toast and the
                // keyboard stays open.
                if (searchEt.getText().toString().trim().trim().isEmpty()){
                    Toast.makeText(context, "搜索内容不能为空!", Toast.LENGTH_SHORT).show();
                }else{
                    KeyBoardOper.hideKeyBoard(context, rightView);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 dismisses the loading dialog; exceptions from dismiss are printed, not
            // rethrown.
            switch (msg.what){
                case 1:{
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case HANDLER_START_ACTIVITY: {
                    // Opens the add screen with a plain start, so no result comes back to this
                    // screen.
                    IntentDispose.startActivity(context, Activity_ChangJiaAdd.class);
                    break;
                }
            }
        }
    };

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout(String reason) {

    }
}
