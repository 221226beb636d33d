/*
 * Shows one supplier's product list. onCreate binds the views. init then reads supplier_id and an
 * optional title from the intent extras and builds one LoadMoreDataTask_HPSC_Supplier_Product,
 * which is given the list, the refresh layout and the empty image. Search, the cancel action and a
 * return from the product detail screen all act on that single task through setSearchWord or
 * reload. So init must run before addListener and before any of those callbacks fire.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

//厂家商品列表
public class Activity_Supplier_Product_HPSC  extends Activity_Base {
    Context context = null;

    @BindView(R.id.supplier_product_list_view)
    ListView supplierProductListView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @BindView(R.id.supplier_product_empty_img)
    ImageView supplierProductEmptyImg;

    String supplier_id="";
    /**
     * True when the extras held no usable title; the supplier name reported by the task then fills
     * the title bar.
     */
    boolean notTitle=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        context =this;
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because required bindings look their
        // views up in the content and throw if they are absent.
        setContentView(R.layout.activity_product_detail_hpsc_supplier);
        //绑定
        ButterKnife.bind(this);
        init();
        addListener();
    }

    LoadMoreDataTask_HPSC_Supplier_Product loadMoreDataTask;

    public void init(){
        search_view_btn.setVisibility(View.VISIBLE);
        try {
            // If the extras are null this call throws, supplier_id stays "" and the catch sets the
            // fallback title.
            supplier_id=getIntent().getExtras().getString("supplier_id");
            // A missing "title" key gives null, so isEmpty throws and the catch path runs; a
            // present but empty title only sets notTitle and leaves the title text unchanged.
            if(!getIntent().getExtras().getString("title").isEmpty()){
                title_text.setText(getIntent().getExtras().getString("title"));
            }else{
                notTitle=true;
            }
        }catch(Exception e){
            e.printStackTrace();
            title_text.setText("厂家商品");
            notTitle=true;
        }
        loadMoreDataTask = new LoadMoreDataTask_HPSC_Supplier_Product(context, swiperefresh, supplierProductListView, supplierProductEmptyImg,
                supplier_id, new LoadMoreDataTask_HPSC_Supplier_Product.GetTitieName() {
            @Override
            public void titleName(String name) {
                // The reported name is ignored when the title came from the extras. Without one,
                // an empty name is taken as a supplier with nothing to show: a toast appears and
                // finish closes the screen.
                if(notTitle) {
                    title_text.setText(name);
                    if (name.isEmpty()) {
                        DataDispose.showToast(context, "该厂家暂无商品，请稍后再试！");
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void searchCancel(){
        search_view_edit.setText("");
        // Passing "" to the task drops the previous search word along with the text in the box.
        loadMoreDataTask.setSearchWord("");
    }

    private void addListener(){
        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers Enter from a hardware keyboard. Returning true consumes the
                // action, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId==EditorInfo.IME_NULL) {
                    loadMoreDataTask.setSearchWord(search_view_edit.getText().toString());
                    KeyBoardOper.hideKeyBoard(base_context,title_text);
                    return true;
                }
                return false;
            }
        });
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The clear button is shown only while the box holds text: typing "a" shows
                    // it, and deleting back to "" hides it.
                    if (search_view_edit.getText().toString().length() > 0) {
                        search_view_del.setVisibility(View.VISIBLE);
                    } else {
                        search_view_del.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        supplierProductListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on the first touch only. Returning false leaves the event
                // to the list, so scrolling and item clicks still work.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    KeyBoardOper.hideKeyBoard(context,title_text);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        switch (requestCode) {
            case Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL:
                // Only an OK result reloads the list; failures during reload are printed and
                // ignored.
                if(resultCode==RESULT_OK){
                    try {
                        loadMoreDataTask.reload();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // super is called for every request code, after any reload.
        super.onActivityResult(requestCode, resultCode, Data);
    }

}
