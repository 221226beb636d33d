/*
 * Supply-task list screen with a shop-name search. GongHuoRenWuDataTask does the loading; this
 * activity only feeds it the search word. When Activity_ZhunBeiGongHuo returns OK, the screen
 * reloads, shows a confirmation dialog that can open the supply-record screen, and lowers the task
 * count shown in the title.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.module.gonghuojilu.Activity_GongHuoJiLu;

public class Activity_GongHuoRenWu extends Activity_Base {

    private Context context;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;


    /**
     * Owns the list, its paging and its refresh spinner.
     */
    GongHuoRenWuDataTask loadMoreDataTask;
    /**
     * Pending-task count from the launching intent, shown in the title as "title(count)" while
     * positive.
     */
    int count = 0;

    String searchWord = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_gonghuorenwu);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        // Requires the launching intent to carry extras; a missing "count" reads as 0 and gives a
        // plain title.
        count = getIntent().getExtras().getInt("count");
        if(count>0){
            title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");
        }else{
            title_text.setText(getIntent().getExtras().getString("title"));
        }
        // title_text, search_view_btn and search_view_edit come from Activity_Base.
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_edit.setHint("搜索店铺名称..");
        loadMoreDataTask = new GongHuoRenWuDataTask(context, swiperefresh, listview,emptyImg);
    }

    public void addListener(){
        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyCode) {
                // Only the keyboard's search action triggers a search; returning true consumes it,
                // and returning false after an exception leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        searchWord =  search_view_edit.getText().toString();
                        loadMoreDataTask.setSearchWord(searchWord);
                        KeyBoardOper.hideKeyBoard(base_context,title_text);
                    }catch (Exception e){
                        return false;
                    }
                    return true;
                }

                return false;
            }
        });

        // Hides the keyboard on touch-down; returning false lets the list still scroll and receive
        // item clicks.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context,title_text);
                }
                return false;
            }
        });
    }

    @Override
    public void searchCancel() {
        // Reloads with an empty word only when a search was active, which avoids a needless
        // reload.
        if(searchWord.length()>0){
            searchWord = "";
            loadMoreDataTask.setSearchWord(searchWord);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for the RESULT_ZBGH request; the list reloads before the
        // dialog appears.
        if(resultCode==RESULT_OK && requestCode==Activity_ZhunBeiGongHuo.RESULT_ZBGH){
            try {
                loadMoreDataTask.reload();

                BaseDialog baseDialog = new BaseDialog(context ,"base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String metarial) {
                        // Tapping the view with id dialogcancel opens the supply-record screen
                        // with count 0 and title "供货记录"; every tap dismisses the dialog.
                        if(v.getId()==R.id.dialogcancel){
                            Bundle bundle = new Bundle();
                            bundle.putInt("count",0);
                            bundle.putString("title", "供货记录");
                            IntentDispose.startActivity(context, Activity_GongHuoJiLu.class, bundle);
                        }
                        dialog.dismiss();
                    }
                });
                baseDialog.setTitleText("供货发起成功");
                baseDialog.setContentText("请按对应供货记录尽快进行线下派送！");
                baseDialog.setButtonText("关闭","查看供货记录");
                baseDialog.show();

                // The count never goes below zero; for example, 2 becomes 1 and shows "title(1)",
                // and 1 becomes 0 and shows the plain title.
                if(count>0){
                    count--;
                    if(count>0){
                        title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");
                    }else{
                        title_text.setText(getIntent().getExtras().getString("title"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
