/*
 * Shows one supply batch as a list: a header filled from the batch JSON object, and below it
 * product rows fetched page by page from the network. The constructor builds the header, attaches
 * the adapter and turns on the refresh indicator. The base class then calls startLoad with a page
 * number, and startLoad runs a LoadOrderActorRunnable on a new thread. For page 1 of a batch whose
 * purchase_status is "200", the runnable first fetches the batch record again, replaces dataJO and
 * posts UPLOAD_RELOAD_DATA; it then fetches the product rows. Handler messages carry all results
 * back to the UI thread, where page 1 replaces the list and later pages are appended. The
 * ChangeStatus callback fires when the fetched record has status "220".
 */
package com.elbefen.qdd.module.gonghuojilu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DES3;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.libs.LoadDataTaskBase;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.share.QRCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreDataTask_GHJL_Detail  extends LoadDataTaskBase {
    ListView listView;
    View emptyview;

    /**
     * Latest page of rows, taken from the message object on the UI thread; each UPLOAD_RELOAD or
     * UPLOAD_LOAD_SUCCESS message overwrites it.
     */
    JSONArray loadArray;

    /**
     * Codes for the messages the worker posts to handler; handleMessage switches on them.
     */
    public final int UPLOAD_NOTIDATACHANGE=1;
    public final int UPLOAD_SHOW_TOAST=2;
    public final int UPLOAD_LOAD_FAIL=3;
    public final int UPLOAD_LOAD_SUCCESS=4;
    public final int UPLOAD_RELOAD=5;
    public final int UPLOAD_RELOAD_DATA=6;

    public GongHuoJiLu_DetailAdapter adapter=null;


    /**
     * Runnable of the most recent load, kept so stopLoad can flag it. Each startLoad replaces it,
     * so only the newest runnable can be stopped.
     */
    LoadOrderActorRunnable loadRunnable=null;
    /**
     * The worker writes this just before posting UPLOAD_SHOW_TOAST, and the message reads it
     * later; a second write before the message is handled changes the text shown.
     */
    private String toastStr="";


    /**
     * A Handler built with no Looper binds to the thread that constructs this object, so the task
     * must be created on the UI thread for handleMessage to touch views safely.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SHOW_TOAST:
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_LOAD_FAIL:
                    loadFinish(false);
                    break;
                case UPLOAD_LOAD_SUCCESS:
                    loadArray = (JSONArray) msg.obj;
                    adapter.addListData(loadArray);
                    // A page holds at most pageSize rows, the size requested from
                    // http_supplier_supply_product, so fewer means the last page has arrived.
                    if (loadArray.length() < pageSize) {
                        loadOver();
                    } else loadFinish(true);
                    break;
                case UPLOAD_RELOAD:
                    loadArray = (JSONArray) msg.obj;
                    // The empty view is optional; when one is given, it shows only when page 1
                    // comes back with zero rows.
                    if (emptyview != null) {
                        if (loadArray.length() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                        }
                    }
                    loadFinish(true);
                    adapter.setListData(loadArray);
                    // A short first page means no further pages, so loadpage is set to -1. For
                    // example, if pageSize were 10, a reply of 4 rows sets -1, while 10 rows
                    // leaves paging open.
                    if (loadArray.length() < pageSize) loadpage = -1;
                    break;
                case UPLOAD_RELOAD_DATA:
                    // Only the worker's page-1 refresh posts this, after it has replaced dataJO.
                    // If the fresh record has status "220", the header rows are rebuilt, a notice
                    // dialog is shown and the listener is told; any other status leaves the header
                    // unchanged.
                    if(dataJO.optString("purchase_status").equals("220")) {
                        initStatusData();
                        BaseDialog dialog=new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View v, String parm) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitleText("提示");
                        dialog.setContentText("店铺已收货");
                        dialog.setButtonText("我知道了","");
                        dialog.show();

                        if(changeSataus!=null){
                            changeSataus.changeSataus();
                        }
                    }
                    break;


            }
        }
    };

    /**
     * Batch record read by the header code, the click listeners and the worker. The worker may
     * replace it during a page-1 refresh, and listeners that call dataJO.optString at click time
     * then see the newer record.
     */
    JSONObject dataJO;
    ChangeStatus changeSataus;
    View headerView;
    public LoadMoreDataTask_GHJL_Detail(Context context, SwipeRefreshLayout swipe, ListView listView, View emptyview,JSONObject dataJO,ChangeStatus changeSataus){
        super(context, swipe,listView);
        this.emptyview = emptyview;
        this.listView = listView;
        this.dataJO = dataJO;
        this.changeSataus = changeSataus;

        // The header is inflated with no parent and filled through optString, which yields an
        // empty string for any missing key.
        headerView=LayoutInflater.from(this.context).inflate(R.layout.activity_gonghuojilu_detail_header,null);

        ((TextView)headerView.findViewById(R.id.shop_name_tv)).setText(this.dataJO.optString("shop_name"));
        ((TextView)headerView.findViewById(R.id.shop_no_tv)).setText(this.dataJO.optString("shop_no"));
        ((TextView)headerView.findViewById(R.id.gh_batch_no_tv)).setText(this.dataJO.optString("no"));
        ((TextView)headerView.findViewById(R.id.shop_gh_time_tv)).setText(this.dataJO.optString("created_at"));

        initStatusData();

        // The header is added before setAdapter because older Android versions throw if a header
        // is added after the adapter is set. The header takes list position 0.
        listView.addHeaderView(headerView);

        adapter=new GongHuoJiLu_DetailAdapter(context, new JSONArray());
        this.listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppHelper.clickInterval(500))return;
                try {
                    // Positions count the header, so the row index is position minus one. Tapping
                    // the header gives -1, optJSONObject returns null, jo.toString throws, and the
                    // catch below swallows it, so nothing opens.
                    JSONObject jo = adapter.getListData().optJSONObject(position-1);
                    Bundle bundle=new Bundle();
                    bundle.putInt("showType", 3);
                    bundle.putString("data", jo.toString());
                    IntentDispose.startActivity(context, Activity_Product_Detail_HPSC.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        });

 
        swipe.setRefreshing(true);
         addListener();
    }

    /**
     * Chooses which header rows show, based on purchase_status and DataDisposeLayer.isRoles(2).
     * For status "200", the QR button shows, item_6 is hidden and item_5 shows only for that role.
     * For any other status, the QR button is hidden, item_6 always shows and item_5 shows only for
     * that role. It runs from the constructor and again when a refreshed record arrives with
     * status "220".
     */
    public void initStatusData(){
        if(dataJO.optString("purchase_status").equals("200")) {
            if(DataDisposeLayer.isRoles(2)){
                headerView.findViewById(R.id.item_5_ll).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.item_6_ll).setVisibility(View.GONE);
                showPaiSongYuan(headerView);
            }else{
                headerView.findViewById(R.id.item_5_ll).setVisibility(View.GONE);
                headerView.findViewById(R.id.item_6_ll).setVisibility(View.GONE);
            }

            View qrcode_view=headerView.findViewById(R.id.qrcode_ing);
            qrcode_view.setVisibility(View.VISIBLE);
            // The listener reads dataJO when clicked, so after a refresh the QR code carries the
            // new record's id. The payload is "qdd::" plus the id, passed through DES3 encode
            // before QR encoding.
            qrcode_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        BaseDialog dialog=new BaseDialog(context, "self_define", 100, null);
                        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.share_showqrcode, null);
                        ImageView qrImg=(ImageView)v.findViewById(R.id.qrimg);
                        TextView txthint=(TextView)v.findViewById(R.id.txt_hint);
                        txthint.setText("店铺用户在\"进货记录\"里扫描此二维码，即可打开该批次进行验收");
                        txthint.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        Bitmap bitmap = QRCode.AndroidQREncode_QDD(new DES3().encode("qdd::"+dataJO.optString("id")));
                        qrImg.setImageBitmap(bitmap);
                        dialog.setSelfDefineView(v);
                        dialog.dialogtitle.setVisibility(View.GONE);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        // Dismissing the dialog in any way, including back or a tap outside, since
                        // both are enabled above, calls reload().
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                reload();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            headerView.findViewById(R.id.qrcode_ing).setVisibility(View.GONE);
            if(DataDisposeLayer.isRoles(2)){
                headerView.findViewById(R.id.item_5_ll).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.item_6_ll).setVisibility(View.VISIBLE);
                showPaiSongYuan(headerView);
                showShouHuoYuan(headerView);
            }else{
                headerView.findViewById(R.id.item_5_ll).setVisibility(View.GONE);
                headerView.findViewById(R.id.item_6_ll).setVisibility(View.VISIBLE);
                showShouHuoYuan(headerView);
            }
        }
    }

    /**
     * Fills the item_5 row from sender_name and sender_tel. An empty value or the literal text
     * "null" counts as absent: the name is blanked and the call icon hidden. This method never
     * makes the icon visible again; it only hides it or sets its listener.
     */
    public void showPaiSongYuan(View headerView){

        String name=dataJO.optString("sender_name");
        TextView tv=(TextView)headerView.findViewById(R.id.item_5_tv);
        if(name.isEmpty()||name.equals("null")) {
            tv.setText("");
        }else{
            tv.setText(name);
        }

        String tel=dataJO.optString("sender_tel");
        View v=headerView.findViewById(R.id.item_5_call_img);
        if(tel.isEmpty()||tel.equals("null")) {
            v.setVisibility(View.GONE);
        }else{
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog dialog=new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View v, String parm) {
                            // Dialing starts only when the clicked view has the id dialogcancel;
                            // any other click only dismisses. The number is read from dataJO at
                            // that moment. ACTION_DIAL opens the dialer without placing the call,
                            // and NEW_TASK lets a non-Activity context start it.
                            if (v.getId() == R.id.dialogcancel) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ dataJO.optString("sender_tel")));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitleText("提示");
                    dialog.setContentText("是否呼叫派送人员 "+dataJO.optString("sender_name")+" ?");
                    dialog.setButtonText("取消", "确认");
                    dialog.show();
                }
            });
        }
    }

    /**
     * Same logic as showPaiSongYuan, using the taker_name and taker_tel fields and the item_6
     * views.
     */
    public void showShouHuoYuan(View headerView){

        String name=dataJO.optString("taker_name");
        TextView tv=(TextView)headerView.findViewById(R.id.item_6_tv);
        if(name.isEmpty()||name.equals("null")) {
            tv.setText("");
        }else{
            tv.setText(name);
        }

        String tel=dataJO.optString("taker_tel");
        View v=headerView.findViewById(R.id.item_6_call_img);
        if(tel.isEmpty()||tel.equals("null")) {
            v.setVisibility(View.GONE);
        }else{
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog dialog=new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View v, String parm) {
                            if (v.getId() == R.id.dialogcancel) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ dataJO.optString("taker_tel")));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitleText("提示");
                    dialog.setContentText("是否呼叫收货人员 "+dataJO.optString("taker_name")+" ?");
                    dialog.setButtonText("取消", "确认");
                    dialog.show();
                }
            });
        }
    }

    
    /**
     * Filtering is delegated entirely to the adapter; the loader itself is not asked for new data.
     */
    public void searchWord(String keyword){
        adapter.searchWord(keyword);
    }

    @Override
    protected void startLoad(int loadpage) {
        // With an empty token no thread is started and the load is finished as failed.
        if (!ApplicationApp.token.isEmpty()) {
            loadRunnable = new LoadOrderActorRunnable(loadpage);
            new Thread(loadRunnable).start();
        } else {
            loadFinish(false);
        }
    }

    /**
     * This only sets a flag. A network call already in progress keeps running, and its result is
     * dropped at the runnable's next stopLoad check.
     */
    @Override
    protected void stopLoad() {
        if(loadRunnable!=null)loadRunnable.stopLoad();
    }

    /**
     * Runs on a background thread. It hands results to the UI thread only through handler
     * messages, with toastStr and dataJO as shared fields set before each message is sent. Each
     * page of rows travels in its own message.
     */
    public class LoadOrderActorRunnable implements Runnable {
        private int loadpage = 1;
        private boolean stopLoad = false;

        LoadOrderActorRunnable(int loadpage) {
            this.loadpage = loadpage;
        }

        public void stopLoad(){
            stopLoad=true;
        }
        @Override
        public void run() {

            try {      //初次加载才刷新一下状态
                // The refresh runs only for page 1 and status "200". It queries by the batch "no"
                // with page 1 and size 1, and the first element of the returned data becomes the
                // new dataJO, which the product query below then uses for its id.
                if(loadpage==1 && dataJO.optString("purchase_status").equals("200")){
                    String loadRS = NetDataLayer_GongHuoJiLu.http_supplier_supply("","",dataJO.optString("no"),"","","", 1, 1);
                    JSONObject rsobj = new JSONObject(loadRS);
                    // If the refresh reply has an error, a toast is shown, the load fails and the
                    // product list is not requested at all.
                    if (CheckData.checkData(context, rsobj) != 0) {
                        toastStr = "获取数据失败，请检查网络配置！";
                        handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
                        handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
                        return;
                    }
                    String loadDataStr = rsobj.optString("data");
                    JSONArray dataJA = new JSONArray(loadDataStr);
                    dataJO=dataJA.optJSONObject(0);
                    handler.sendEmptyMessage(UPLOAD_RELOAD_DATA);
                }

                String loadRS = NetDataLayer_GongHuoJiLu.http_supplier_supply_product(dataJO.optString("id"),loadpage, pageSize);
                Log.e("tag","http_shop result="+loadRS);

                // If stopped, the method returns without posting, so neither success nor failure
                // reaches the handler for this load.
                if (stopLoad)
                    return;
                JSONObject rsobj = new JSONObject(loadRS);
                if (CheckData.checkData(context, rsobj) == 0)// 没有错误
                {
                    String loadDataStr = rsobj.optString("data");
                    if (stopLoad)
                        return;
                    JSONArray loadArray;
                    // An empty data string is treated as zero rows; on page 1 that shows the empty
                    // view instead of failing.
                    if (loadDataStr.length() == 0)
                        loadArray = new JSONArray();
                    else
                        loadArray = new JSONArray(loadDataStr);
                    if (loadArray == null)
                        loadArray = new JSONArray();
                    // Page 1 goes as UPLOAD_RELOAD, which replaces the list; later pages go as
                    // UPLOAD_LOAD_SUCCESS, which appends.
                    if (loadpage == 1)
                        handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
                    else
                        handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when checkData reports an error for the product query or when any exception
            // is thrown. A toast is shown only for page 1; later pages just post UPLOAD_LOAD_FAIL.
            if (loadpage == 1) {
                toastStr = "更新数据失败，请检查网络配置！";
                DLog.e("LoadActorsMoreDataTask", toastStr);
                handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
            }
            handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
        }

    }


    /**
     * Called on the UI thread from handleMessage when a refreshed record has status "220". The
     * constructor accepts null here, and the handler checks for it.
     */
    public interface ChangeStatus{
        public void changeSataus();
    }
}
