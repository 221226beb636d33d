/*
 * Checks a server for a newer build of this app, shows the update log in a dialog, downloads the
 * APK into the app cache and hands it to the system installer. The constructor starts
 * get_app_update on a worker thread. When the server answers ret "ok", that thread stores
 * downloadurl in apkUrl and posts APP_NEW to mHandler, which shows the prompt on the thread that
 * built this object. Confirming starts a download thread that writes update.apk and posts
 * DOWN_UPDATE for progress and DOWN_OVER at end of stream, which triggers installApk. Before
 * launching the installer it checks the archive's package name and signatures and, on API 26+, the
 * install-source permission, resuming through onActivityResult after the settings screen.
 */
package com.elbefen.qdd.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.UpdateInterface;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 检查更新及下载应用类
 */

public class HttpUpdateManager_QDD {
    /**
     * Message codes for mHandler: the worker threads post them, and handleMessage acts on them on
     * the handler's thread, where dialogs and toasts can be touched.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int APP_NEW = 3;
    private static final int HANDLER_SHOW_TOAST = 4;

    /**
     * Filled by the check thread from the downloadurl key before APP_NEW is sent, so it is set
     * before any download can start.
     */
    private String apkUrl = "";//下载链接地址
    private Activity activity;//activity
    /**
     * Set in the constructor to the cache dir plus "/update.apk"; both download runnables write
     * this path and both installApk methods read it.
     */
    private String saveFileName = "";//保存到本地的地址
    private String packagename = "";
	private int dialogstyle = 0;
    /**
     * Written by a download thread just before it posts HANDLER_SHOW_TOAST; the handler reads it
     * only when the message runs, so a later write can replace the text first.
     */
    public String toastStr = "";

    /**
     * Percentage from 0 to 100 written by the download thread and read by the DOWN_UPDATE case.
     */
    private int progress;
    private Thread downLoadThread;
    private boolean forceUpdate = false;
    public BaseDialog dialog;
    public BaseDialog downloadDialog;
    /**
     * Set by the download dialog's cancel button; both download loops test it after each chunk is
     * written and stop without posting DOWN_OVER, so nothing is installed.
     */
    private boolean interceptFlag = false;
    /**
     * Becomes true when the server answers with any ret other than "ok" (no update), and false
     * when an update is offered; it stays false if the request fails.
     */
    public boolean isNewVersion = false;
    int textSize=15;

    /**
     * Created during field initialisation and bound to the constructing thread's Looper, so this
     * object must be built on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    downloadDialog.setProgressValue(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                case APP_NEW:
                    try {
                        Bundle b=msg.getData();
                        // The update log travels under the "data" key set by get_app_update; any
                        // exception while building the dialog is swallowed here.
                        disposeUpdate(b.getString("data"),textSize);
                    } catch (Exception e) {
                    }
                    break;
                case HANDLER_SHOW_TOAST:
                    try {
                        Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
    UpdateInterface updateInteface;

    /**
     * forceupdate makes both dialogs non-cancelable and turns cancel into exit; xuchuan selects
     * the resumable download; textsize is the update-log size in sp; updateinteface receives the
     * raw server reply.
     */
    public HttpUpdateManager_QDD(Activity activity, boolean forceupdate,int dialogstyle,int textsize,boolean xuchuan,UpdateInterface updateinteface) {
        this.activity = activity;
        this.xuchuan = xuchuan;
        forceUpdate = forceupdate;
        this.dialogstyle = dialogstyle;
        textSize=textsize;
        updateInteface=updateinteface;

        // The cache directory is used as the download location, so no storage permission is
        // involved.
        String appcachepath = activity.getCacheDir().getPath();
        saveFileName =  appcachepath + "/update.apk";
        //判断是否存在目录，没有就建立
        try {
            File filefold=new File(appcachepath);
            if(!filefold.exists()){
                filefold.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //检查更新
        new Thread(get_app_update).start();
    }

    /**
     * Sets isStop before dismissing, so a later APP_NEW message or confirm click creates no new
     * dialog; a download thread already running is not stopped.
     */
    public void stopDialog(){
        isStop = true;
        try{
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception e){}
        try{
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }catch (Exception e){}
    }

    /**
     * Builds the update prompt on the handler's thread. It returns early if stopDialog has already
     * run.
     */
    private void disposeUpdate(String update_message,int textsize) {
        try {
            if(isStop){
                return;
            }

            dialog = new BaseDialog(activity, "base", dialogstyle,new BaseDialogListener() {
                @Override
                public void OnClick(Dialog dialog, View v,String value) {
                    // The prompt is closed before either button's action runs.
                    HttpUpdateManager_QDD.this.dialog.cancel();
                    if (v.getId() == R.id.dialogsure) {
                        try {
                            showDownloadDialog();//更新apk
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (v.getId() == R.id.dialogcancel) {
                        // In forced mode this button is labelled "退出" and ends the activity and
                        // the process, so the app cannot be used without updating.
                        if (forceUpdate) {
                            activity.finish();//退出
                            System.exit(0);
                        }
                    }
                }
            });
            dialog.setTitleText("软件更新");
            dialog.setContentText(update_message);
            dialog.content.setGravity(Gravity.LEFT);
            dialog.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            if (forceUpdate) {
                dialog.setButtonText("确定", "退出");
            } else {
                dialog.setButtonText("确定", "取消");
            }
            // Forced mode also blocks dismissing with the back key.
            dialog.setCancelable(!forceUpdate);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog and then starts the download thread; nothing happens if stopDialog
     * has run.
     */
    private void showDownloadDialog() {
        try {
            if(isStop){
                return;
            }

			downloadDialog = new BaseDialog(activity, "progressbar", dialogstyle,new BaseDialogListener() {
				@Override
				public void OnClick(Dialog dialog, View v, String value) {
					// The dialogsure button, labelled "退出", only finishes the activity;
					// interceptFlag is set only by dialogcancel, so only that button stops the
					// download.
					downloadDialog.dismiss();
					if (v.getId() == R.id.dialogsure) {
						activity.finish();//退出
					}else if (v.getId() == R.id.dialogcancel) {
						interceptFlag=true;
					}
				}
			});
			downloadDialog.setTitleText("软件更新");
            if (forceUpdate) {
                // Forced mode passes no text for the second button, while the normal mode labels
                // it "取消".
                downloadDialog.setButtonText("退出", "");
            } else {
                downloadDialog.setButtonText("退出", "取消");
            }
			downloadDialog.setCancelable(!forceUpdate);//设置强力更新不可关闭
            downloadDialog.show();

            //启动下载线程
            downloadApk();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread. It prepares a Looper and, on the paths that reach quitAfterPending,
     * runs it until the queued quit, so work posted to this thread's Looper before then gets
     * processed.
     */
    private Runnable get_app_update = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            try {
                StringBuilder sb = new StringBuilder();
                // The base comes from the qdd.server system property or a built-in default.
                // Example: base S and package a.b with versionCode 12 and versionName 1.2 give
                // "S/a.b?check=1&md5=…&vnumber=12&version=1.2"; the two version parameters are
                // left out if the package lookup fails.
                sb.append(System.getProperty("qdd.server", "http://updates.example") + "/");
                sb.append(activity.getPackageName());
                sb.append("?check=1");
                sb.append("&md5=" + DataDispose.getPackageMD5(activity));
                try {
                    PackageInfo p = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    sb.append("&vnumber=" + p.versionCode);
                    sb.append("&version=" + p.versionName);
                } catch (Exception e) {
					e.printStackTrace();
                }

                URL url = new URL(sb.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Both the connect and read timeouts are 12 seconds.
                conn.setReadTimeout(12000);
                conn.setConnectTimeout(12000);
                // A non-200 response skips parsing and falls through to the empty-content callback
                // below.
                if (conn.getResponseCode() == 200) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    inputStream.close();
                    conn.disconnect();
                    String json = new String(out.toByteArray(), "utf-8").toString();
                    JSONObject dparam = new JSONObject(json);
                    // The listener gets the raw JSON before ret is inspected; json cannot be null
                    // at this point.
                    if (json != null&&updateInteface!=null) {
                        updateInteface.getUpdateContent(json);
                    }
                    // ret "ok" means an update exists. A missing downloadurl or update_log throws
                    // JSONException into the catch below, so the listener is then called a second
                    // time with "".
                    if (dparam.getString("ret").equals("ok")) {
						isNewVersion=false;
                        //更新
                        Message msg = new Message();
                        msg.what = APP_NEW;
                        apkUrl = dparam.getString("downloadurl");

                        Bundle b = new Bundle();
                        b.putString("data", dparam.getString("update_log"));
                        msg.setData(b);

                        mHandler.sendMessage(msg);
                        quitAfterPending();
                        Looper.loop();
                        return;
                    }else {
						// Any other ret means the installed build is current; the thread ends here
						// without running its Looper.
						isNewVersion=true;
                        return;
                    }
                }else {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a non-200 answer or any exception: the listener receives "" to signal
            // that no content was obtained.
            if (updateInteface!=null) {
            	updateInteface.getUpdateContent("");
			}
            quitAfterPending();
            Looper.loop();
        }
    };

    /**
     * Posts a quit to the current thread's Looper, so the Looper.loop() that follows handles
     * whatever is already queued and then returns instead of blocking forever. Looper.prepare must
     * have run on this thread first.
     */
    private static void quitAfterPending() {
        final Looper looper = Looper.myLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        });
    }

    /**
     * Chooses the resumable runnable when xuchuan is set, otherwise the single-pass one.
     */
    private void downloadApk() {
        if(xuchuan){
            downLoadThread = new Thread(xuchuandownApkRunnable);
        }else{
            downLoadThread = new Thread(mdownApkRunnable);
        }
        downLoadThread.start();
    }

    private boolean isStop = false;
    private boolean xuchuan = false;
    /**
     * Used as the divisor for progress: bytes already written plus the length reported by the
     * current response.
     */
    private int startPosition = 0;//文件总长
    private Runnable xuchuandownApkRunnable = new Runnable() {
        // Bytes written to update.apk so far. It lives in the runnable, so it survives retries and
        // serves both as the Range start and as the append-mode switch.
        int count=0;
        @Override
        public void run() {
            // Counts failed attempts; the sixteenth failure, seeing 15, gives up.
            int retryCount = 0;//失败重试次数,最多15次
            boolean downloading;
            String filePath = saveFileName;
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                // Truncates update.apk once before the loop, so appending later never extends a
                // file left from an earlier session.
                new FileOutputStream(file).close();
                downloading = true;
            } catch (Exception e) {
                e.printStackTrace();
                toastStr = "更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                downloading = false;
            }
            while (downloading) {

                try {
                    // The first attempt overwrites; after some bytes have arrived (count > 0), a
                    // retry appends to what is already on disk.
                    fos = new FileOutputStream(file, count > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastStr = "更新异常，请您重新下载！";
                    mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    return;
                }

                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(12000);
                    // Asks the server to resume at count; for example, after 40960 bytes the
                    // header is "bytes=40960-".
                    conn.setRequestProperty("Range", "bytes=" + count + "-");
                    conn.connect();
                    // Example: count 40960 plus a response length of 59040 gives 100000.
                    startPosition = count + conn.getContentLength();//文件总长
                    is = conn.getInputStream();
                    byte[] buff = new byte[1024];
                    int ch = 0;
                    while (true) {
                        // Progress is computed before each read; for example, 50000 of 100000
                        // gives 50.
                        progress = (int) (((float) count / startPosition) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);//更新进度
                        ch = is.read(buff);
                        count = count + ch;
                        // read returns -1 at end of stream, which posts DOWN_OVER and so installs
                        // the file.
                        if (ch <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buff, 0, ch);
                        if (interceptFlag) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                    // Normal end and cancel both clear downloading, so neither one retries.
                    downloading = false;
                } catch (Exception e) {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    FileDispose.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (retryCount >= 15) {
                        toastStr = "更新异常，请您重新下载！";
                        mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        return;
                    }
                    retryCount = retryCount + 1;
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
    };

    //不续传的下载方式

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(12000);
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                String filePath = saveFileName;
                File file = new File(filePath);
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buff = new byte[1024];
                while (true) {
                    int ch = is.read(buff);
                    count = count + ch;
                    // An unknown length (-1) reports 0; otherwise, for example, 524288 of 1048576
                    // bytes gives 50.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);//更新进度

                    // End of stream posts DOWN_OVER, while a cancel breaks out below without it.
                    if (ch <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buff, 0, ch);
                    if (interceptFlag) {
                        break;
                    }
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                toastStr = "更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
            } finally {
                FileDispose.closeQuietly(fos);
                FileDispose.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };


    /**
     * Runs on the handler's thread after DOWN_OVER. It closes the progress dialog and returns
     * silently if no file was saved.
     */
    private void installApk() {
		try {
			downloadDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            File apkfile = new File(saveFileName);
            if (!apkfile.exists()) {
                return;
            }

            //修改文件权限
            String commandline = "chmod";
            String permission = "644";
            String filepath = saveFileName;
            String[] args = {commandline, permission, filepath};
            ProcessBuilder builder = new ProcessBuilder(args);
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //安装
            installProcess(apkfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 26+ without the install-unknown-apps grant, it shows a non-cancelable dialog leading
     * to settings; the result comes back through onActivityResult with request code 10086, which
     * calls this method again.
     */
    private void installProcess(final File apkfile) {
        //检查安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = activity.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //当前不存在安装权限,提示用户去设置
                BaseDialog dialog = new BaseDialog(activity, "base", dialogstyle,new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String value) {
                        try {
                            if (v.getId() == R.id.dialogsure) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                            // This dismisses the dialog passed to the callback, the permission
                            // prompt itself.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setContentText("安装应用需要打开未知来源权限，请去设置中开启权限");
                dialog.setTitleText("提示");
                dialog.setButtonText("去设置", "");
                dialog.setCancelable(false);
                dialog.show();
                return;
            } else {
                installApk(apkfile);
            }
        } else {
            installApk(apkfile);
        }
    }

    /**
     * Opens this package's "install unknown apps" settings page and waits for the result under
     * request code 10086.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //向用户手动引导权限
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, 10086);
    }

    /**
     * True only if the archive parses, declares the running app's package name and has a signature
     * array equal, element by element and in order, to the installed one. A null, empty archive
     * signatures or any exception gives false.
     */
    private boolean matchesInstalledSignature(File apkfile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            if (!activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(File apkfile) {
        if (!matchesInstalledSignature(apkfile)) {
            apkfile.delete();
            Toast.makeText(activity, "更新异常，请您重新下载！", Toast.LENGTH_SHORT).show();
            return;
        }
		Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        } else {
            //适配
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apkfile);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");// 对应apk相关Mime type
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    /**
     * The host activity must forward its results here. After returning from settings with the
     * grant now given and the file still present, installProcess runs again; without the grant a
     * toast is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10086) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = activity.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    File file=new File(saveFileName);
                    if (!file.exists()) {
                        return;
                    }
                    installProcess(file);
                } else {
                    Toast.makeText(activity, "安装失败,请设置第三方应用安装权限!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
