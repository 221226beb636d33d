/*
 * Checks a server for a newer build of the host app and, when one is offered, leads the user
 * through downloading and installing it. The constructor starts the check on a worker thread. A
 * positive reply is posted to mHandler, which shows the update prompt and then the download
 * dialog. A download thread then writes the package to the cache directory and posts progress and
 * completion back to mHandler, which starts installation. Worker threads and the handler share
 * progress, apkUrl, toastStr and interceptFlag through fields; only the update log text travels
 * inside a message. From API level O on, without install permission, installation waits until the
 * host activity passes its result to onActivityResult.
 */
package com.elbefen.mynciclib.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class HttpUpdateManager {

    /**
     * Message codes for mHandler: refresh progress, download finished, update available (log text
     * in the bundle under "data"), and show the toast held in toastStr.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int APP_NEW = 3;
    private static final int HANDLER_SHOW_TOAST = 4;
    /**
     * Filled from the "downloadurl" field of the check reply, and both download runnables read it,
     * so a download only makes sense after a successful check.
     */
    private String apkUrl = "";
    /**
     * Full path of the downloaded package inside the cache dir, set once by the constructor and
     * reused by both downloaders, installApk and onActivityResult.
     */
    private String saveFileName = "";
    private String packagename = "";
    private  int dialogstyle = 0;
    /**
     * Written by a worker thread just before it sends HANDLER_SHOW_TOAST; the handler shows
     * whatever value the field holds when the message is handled.
     */
    public String toastStr = "";
    /**
     * When true, declining the prompt exits the app and the cancel buttons get no or exit labels.
     */
    private boolean forceUpdate = false;
    /**
     * Percent written by the download thread and read by the handler on each DOWN_UPDATE.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * Set by the download dialog's cancel button; each download loop tests it after every chunk
     * and leaves without sending DOWN_OVER, so nothing is installed.
     */
    private boolean interceptFlag = false;
    private Activity activity;
    private BaseDialog dialog;
    private BaseDialog downloadDialog;
    int textSize = 15;
    UpdateInterface updateInteface ;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * manager, so construction must happen on a thread with a running Looper, normally the UI
     * thread, and every dialog and toast below runs there.
     */
    private Handler mHandler = new Handler() {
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
                        Bundle b = msg.getData();
                        // The bundle carries only the update log; the worker stored the download
                        // URL in apkUrl before sending this message.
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

        ;
    };

    /**
     * xuchuan selects the resumable downloader. The update check starts before this returns, so
     * updateInteface may be called from a worker thread at any time after construction.
     */
    public HttpUpdateManager(Activity activity,boolean forceUpdate, int dialogstyle,int textsize,boolean xuchuan,UpdateInterface updateInteface) {
        this.activity = activity;
        this.xuchuan = xuchuan;
        this.forceUpdate = forceUpdate;
        this.dialogstyle = dialogstyle;
        this.textSize = textsize;
        this.updateInteface = updateInteface;

        String path = activity.getCacheDir().getPath();

        // Every download overwrites or appends to this one fixed file name in the app's cache
        // directory.
        saveFileName = path+ "/update.apk";
        //判断是否有文件存在
        try {
            File fileroot = new File(path);
            if (!fileroot.exists()) {
                fileroot.mkdirs();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        new Thread(get_app_update).start();
    }

    /**
     * Sets isStop so later prompt creation is skipped, and dismisses any open dialog. A download
     * thread that is already running keeps going.
     */
    public void stopDialog(){
        isStop = true;
        try {
            if(dialog!=null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
        try {
            if(downloadDialog!=null) {
                downloadDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    //提示更新弹窗

    private Runnable get_app_update = new Runnable() {
        @Override
        public void run() {
            // Gives this worker thread a Looper; loop() is never called on it.
            Looper.prepare();
            try {
                // The query carries the package name, an MD5 from DataDispose.getPackageMD5 and,
                // when package info can be read, the version code and name. If that lookup fails,
                // the request still goes out without them.
                String urlstr = System.getProperty("qdd.server", "http://app.updates.example") + "/" + activity.getPackageName() + "?check=1";
                String md5 = DataDispose.getPackageMD5(activity);
                urlstr = urlstr + "&md5="+md5;
                try {
                    //获取软件版本号
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    int versionCode = info.versionCode;
                    urlstr = urlstr + "&vnumber=" + versionCode;
                    urlstr = urlstr + "&version="+info.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                URL url = new URL(urlstr);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("GET");
                // Both connect and read give up after 12 seconds, which lands in the catch below.
                conn.setReadTimeout(12000);
                conn.setConnectTimeout(12000);
                int code = conn.getResponseCode();
                // Any status other than 200 reports an empty string to updateInteface and ends the
                // check without a prompt.
                if (code != 200) {
                    conn.disconnect();
                    if(updateInteface!=null){
                        updateInteface.getUpdateContent("");
                    }
                    return;
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                conn.disconnect();
                String result = new String(baos.toByteArray(), "utf-8").toString();
                // Parsing happens before the callback, so a body that is not JSON falls to the
                // catch and the callback gets an empty string instead of the raw text.
                JSONObject jsonObject = new JSONObject(result);
                if (result!=null&&updateInteface!=null){
                    // The raw reply goes to updateInteface on this worker thread, whether or not
                    // an update is offered.
                    updateInteface.getUpdateContent(result);
                }
                // Only "ret" equal to "ok" offers an update; any other value ends quietly after
                // the callback.
                if (jsonObject.getString("ret").equals("ok")) {
                    Message msg = new Message();
                    msg.what = APP_NEW;
                    apkUrl = jsonObject.getString("downloadurl");
                    Bundle b = new Bundle();
                    b.putString("data",jsonObject.getString("update_log"));
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                // Returning here skips the empty-string callback after the catch blocks, which
                // therefore runs only after an exception.
                return;

            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(updateInteface!=null){
                updateInteface.getUpdateContent("");
            }
        }
    };

    /**
     * Set only by stopDialog, and checked only before a prompt or download dialog is built.
     */
    private boolean isStop = false;
    /**
     * Builds the update prompt on the handler thread; textize sets the content text size in sp.
     */
    private void disposeUpdate(String result,int textize) {

        try {
            if(isStop)
                return;
            dialog = new BaseDialog(activity, "base", dialogstyle, new BaseDialogListener() {
                @Override
                public void OnClick(Dialog dialog, View v, String content) {
                    // Either button cancels the prompt before its action runs.
                    HttpUpdateManager.this.dialog.cancel();
                    if (v.getId() == R.id.dialogsure) {
                        try {
                            showDownloadDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (v.getId() == R.id.dialogcancel) {
                        // On a forced update, declining finishes the activity and ends the process
                        // with System.exit.
                        if (forceUpdate) {
                            activity.finish();
                            System.exit(0);
                        }
                    }
                }
            });
            dialog.setTitleText("软件更新");
            dialog.setContentText(result);
            dialog.content.setGravity(Gravity.LEFT);
            dialog.content.setTextSize(TypedValue.COMPLEX_UNIT_SP,textize);
            if (forceUpdate) {
                dialog.setButtonText("确定", "退出");
            } else {
                dialog.setButtonText("确定", "取消");
            }
            dialog.setCancelable(!forceUpdate);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //提示更新弹窗end
    //显示下载对话框
    private void showDownloadDialog() {
        try {
            if(isStop)
                return;
            // The download starts right after this dialog is shown. Its confirm button only
            // dismisses the dialog, so the download carries on in the background.
            downloadDialog = new BaseDialog(activity, "progressbar", dialogstyle, new BaseDialogListener() {
                @Override
                public void OnClick(Dialog dialog, View v, String content) {
                    downloadDialog.dismiss();
                    if (v.getId() == R.id.dialogsure) {
                    } else if (v.getId() == R.id.dialogcancel) {
                        // Stops the running download loop at its next chunk check.
                        interceptFlag = true;
                    }
                }
            });
            downloadDialog.setTitleText("软件更新");
            if (forceUpdate) {
                downloadDialog.setButtonText("后台下载", "");
            } else {
                downloadDialog.setButtonText("后台下载", "取消");
            }
            downloadDialog.setCancelable(!forceUpdate);
            downloadDialog.show();
            downloadApk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //显示下载对话框end
    //下载apk
    private void downloadApk() {
        // Each call starts a new thread on the runnable chosen by the xuchuan flag passed to the
        // constructor.
        if (xuchuan) {
            downLoadThread = new Thread(xuchuandownApkRunnable);
        } else {
            downLoadThread = new Thread(mdownApkRunnable);
        }
        downLoadThread.start();
    }

    //续传下载
    private boolean xuchuan = false;
    private int startPosition = 0;
    /**
     * Resumable download: after each failure it reconnects and asks the server for the bytes after
     * those already saved.
     */
    private Runnable xuchuandownApkRunnable = new Runnable() {
        // 已下载的字节数，用作 Range 请求的起点
        int count = 0;

        public void run() {

            boolean ret = true;
            FileOutputStream fos = null;
            int failcount = 0;
            File file = new File(saveFileName);

            // Opening without append empties any earlier update.apk, so the file and the Range
            // offset both start at zero.
            try {
                fos = new FileOutputStream(file);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                toastStr = "更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                return;
            }

            while (ret) {
                try {
                    // The first pass truncates. Later passes append once count is above zero, so
                    // the bytes saved before a failure are kept.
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
                    // Asks the server for everything from offset count to the end.
                    conn.setRequestProperty("Range", "bytes="
                            + count + "-");
                    conn.connect();
                    // startPosition holds the full size: bytes already saved plus the length the
                    // server reports for the rest. Example: 4096 saved and 6000 reported give
                    // 10096, and progress is 4096 / 10096 * 100, truncated to 40.
                    startPosition = count + conn.getContentLength();
                    is = conn.getInputStream();
                    byte buf[] = new byte[1024];
                    do {
                        // Progress is posted before each read, so the value reflects the bytes
                        // written so far.
                        progress = (int) (((float) count / startPosition) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        int numread = is.read(buf);
                        count += numread;
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);// 点击取消就停止下载.

                    fos.close();
                    is.close();

                    // Reached after end of stream or a cancel; either way the retry loop ends.
                    ret = false;

                } catch (Exception e) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    FileDispose.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // failcount is checked before it is incremented, so fifteen failures are
                    // retried and the sixteenth shows the toast and gives up. count lives on the
                    // Runnable rather than in run, so it keeps its value across these retries.
                    if (failcount >= 15) {
                        toastStr = "更新异常，请您重新下载！";
                        mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                        return;
                    }
                    failcount++;
                    try {
                        // Waits two seconds between attempts.
                        Thread.sleep(2000);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    e.printStackTrace();
                }
            }
        }
    };

    //下载apk
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(12000);
                conn.connect();
                int length = conn.getContentLength();
                ins = conn.getInputStream();

                File file = new File(saveFileName);
                fos = new FileOutputStream(file);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = ins.read(buf);
                    count += numread;
                    // getContentLength returns -1 when the size is unknown, which keeps progress
                    // at 0. With a length of 2048, reading 1024 bytes gives 50.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                toastStr = "更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
            } finally {
                // Runs on every path, including the success path where both streams were already
                // closed.
                FileDispose.closeQuietly(fos);
                FileDispose.closeQuietly(ins);
            }

        }
    };
    //下载apk end

    //下载安装
    private void installApk() {
        try {
            downloadDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            File file = new File(saveFileName);
            if (!file.exists()) {
                return;
            }
            // Makes the cached file readable by other processes, so the installer can open it
            // through the plain file URI used below API 24. The command is started but not waited
            // for.
            String[] command = {"chmod", "644", saveFileName};
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            installProcess(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installProcess(File file) {
        //安装应用的意图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {

            BaseDialog baseDialog = new BaseDialog(activity, "base", dialogstyle, new BaseDialogListener() {
                @Override
                public void OnClick(Dialog dialog, View v, String content) {
                    try {


                        if (v.getId() == R.id.dialogsure) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Opens the system setting; its result comes back through the host
                                // activity.
                                startInstallPermissionSettingActivity();
                            }
                        } else {

                        }

                        // Either button closes the prompt. Cancel leaves the package downloaded
                        // but not installed.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            baseDialog.setContentText("安装应用需要打开未知来源权限，请去设置中开启权限");
            baseDialog.setTitleText("提示");
            baseDialog.setButtonText("去设置","取消");
            baseDialog.show();
            // Installation resumes only through onActivityResult once the user returns from
            // settings.
            return;
        }
        installApk(file);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the page that lets the user allow this package to install apps. 10086 is the
        // request code onActivityResult matches.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, 10086);
    }

    private void installApk(File file) {
        //安装应用的意图
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Below API 24 a file URI is passed directly. From 24 on the file is shared through
        // FileProvider, whose authority is the package name plus ".fileProvider" and must match
        // the provider the app declares. The receiving installer is granted read access to it.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {/*7.0以上要使用FileProvider*/
            //provider authorities
            String packagename = activity.getPackageName() + ".fileProvider";
            uri = FileProvider.getUriForFile(activity, packagename, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Required because the installer is started outside the caller's task stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * The host activity must forward its own onActivityResult here, since the settings screen was
     * started from it. If permission is now granted and the file still exists, installProcess runs
     * again; otherwise a long toast is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10086) {//权限返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity.getPackageManager().canRequestPackageInstalls()) {
                    File file = new File(saveFileName);
                    if (!file.exists()) {
                        return;
                    }
                    installProcess(file);
                }else{
                    Toast.makeText(activity, "安装失败,请设置第三方应用安装权限!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
