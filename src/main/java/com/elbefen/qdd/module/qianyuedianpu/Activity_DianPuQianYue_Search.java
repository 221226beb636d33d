/*
 * Search screen for shops with a text box, a clear icon, back and search buttons, and a list
 * driven by its own LoadDPDataTask created with the flag true. The text watcher shows or hides the
 * clear icon and empties the adapter when the box becomes empty. The search button shows a toast
 * for blank input and otherwise hides the keyboard. The handler can dismiss loadingDialog (what 1)
 * or open Activity_DianPuAdd (what 2). The AppObserverInterface login and logout callbacks have
 * empty bodies.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.annotation.SuppressLint;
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

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.R;
import com.elbefen.qdd.libs.AppObserverInterface;
import com.elbefen.qdd.view.QDDProgressDialog;

public class Activity_DianPuQianYue_Search extends Activity implements AppObserverInterface {
    private Context context;
    /**
     * Not assigned in this class, so the handler checks it for null before dismissing.
     */
    private QDDProgressDialog loadingDialog;
    LoadDPDataTask loadMoreDataTask;
    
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
    
    private final int HANDLER_START_ACTIVITY=2;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Dismisses the progress dialog; the catch swallows an exception from dismiss,
                // such as one raised when the window is gone.
                case 1: {
                    try {
                        if (loadingDialog!=null) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Opens the add screen without asking for a result, unlike the list screen, so
                // nothing here reloads afterwards.
                case HANDLER_START_ACTIVITY: {
                    IntentDispose.startActivity(context, Activity_DianPuAdd.class);
                    break;
                }
            }
        }

        ;
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Here the status-bar tint is set before setContentView, while the list screen sets it
        // after.
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color,false);
        setContentView(R.layout.activity_dianpuqianyue_search);
        ButterKnife.bind(this);
        init();
        addListener();
    }
    
    public void init(){
        // The true flag marks this as the search variant of the task; the list screen passes
        // false.
        loadMoreDataTask=new LoadDPDataTask(context,swiperefresh,listview,emptyImg,true);
        // Hidden at start because the box starts empty; afterTextChanged shows the icon once text
        // appears.
        deleteImg.setVisibility(View.GONE);
    }
    
    private void addListener(){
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
                    // Emptiness is tested on the untrimmed text, so a box holding only spaces
                    // counts as non-empty and keeps the clear icon.
                    if(searchEt.getText().toString().isEmpty()){
                        deleteImg.setVisibility(View.GONE);
                        // clearListData replaces both the shown list and the full list in the
                        // adapter, so the list goes blank.
                        loadMoreDataTask.adapter.clearListData();//清空数组
                    }
                    else {
                        deleteImg.setVisibility(View.VISIBLE);
                        String searchTxt = "";
                        // For "  ab " the trimmed length is 2, so searchTxt becomes "ab"; for
                        // spaces only it stays "".
                        int textLength = searchEt.getText().toString().trim().length();
                        if (textLength > 0) {
                            searchTxt = searchEt.getText().toString().trim();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon and clears the
                // list.
                searchEt.setText("");
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces-only input trims to "" and gets the toast instead of hiding the keyboard.
                String content = searchEt.getText().toString().trim().trim();
                if (content.isEmpty()) {
                    Toast.makeText(context, "搜索内容不能为空!", Toast.LENGTH_SHORT).show();
                }
                else {
                    KeyBoardOper.hideKeyBoard(context, rightView);
                }
            }
        });
    }
    
    @Override
    public void onUserLogin() {
        
    }
    
    @Override
    public void onUserLogout(String s) {
        
    }
    
}
