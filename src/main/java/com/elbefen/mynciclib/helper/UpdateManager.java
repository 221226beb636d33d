/*
 * Offers an app update and downloads and installs it. The constructor shows a confirm dialog;
 * confirming opens a progress dialog and starts a background thread that saves apkUrl to
 * update.apk in the cache directory. The thread talks to the UI only through mHandler and the
 * shared fields progress and toastStr. DOWN_UPDATE repaints the progress value, DOWN_OVER installs
 * the file, and HANDLER_SHOW_TOAST shows toastStr. The xuchuan flag chooses a resumable download
 * with Range requests and retries, or a single plain download. Cancelling sets interceptFlag,
 * which stops the read loop, and stopDialog sets isStop, which blocks dialogs from being created.
 */
package com.elbefen.mynciclib.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    /* 下载中 */ 
    private static final int DOWN_UPDATE = 1; 
    /* 下载结束 */ 
    private static final int DOWN_OVER = 2; 
    /**
     * Message code for a toast whose text is placed in toastStr beforehand.
     */
    private final int HANDLER_SHOW_TOAST=23;

    private String apkUrl = ""; 
    private BaseDialog downloadDialog;
    private BaseDialog dialog;
    /* 下载保存路径 */
    private String saveFileName = "";

    /**
     * Percent value from 0 to 100, written by the download thread and read in mHandler.
     */
    private int progress; 
    private Thread downLoadThread; 
    /* 是否取消更新 */ 
    private boolean interceptFlag = false;
    private Context mContext; 
    private int dialogstyle=0;
    /**
     * isStop is set before dismissing, so a later disposeUpdate or showDownloadDialog returns
     * without creating a dialog. Dismiss failures are ignored.
     */
    public void stopDialog(){
    	isStop=true;
    	try{
    		if(dialog!=null){
        		dialog.dismiss();
        	}
    	}catch(Exception e){
    		
    	}
    	
    	try{
    		if(downloadDialog!=null){
        		downloadDialog.dismiss();
        	}
    	}catch(Exception e){
    		
    	}
    	
    }
    /**
     * Shows the confirm dialog at once, with dialogstyle 0 and xuchuan false, which means a plain
     * download.
     */
    public UpdateManager(Context context ,String apkUrl,String content) { 
        this.apkUrl = apkUrl; 
        this.mContext = context; 
        // The target path is fixed, so every download overwrites the same file.
        saveFileName = mContext.getCacheDir().getPath()+"/update.apk";
        disposeUpdate(content);
    } 
    
    public UpdateManager(Context context ,String apkUrl,String content,int dialogstyle,boolean xuchuan) { 
        this.apkUrl = apkUrl; 
        this.mContext = context; 
        this.xuchuan=xuchuan;
        this.dialogstyle=dialogstyle;
        saveFileName = mContext.getCacheDir().getPath()+"/update.apk";
        disposeUpdate(content);
    } 

    /**
     * Bound to the constructing thread's looper, so messages sent from the download thread are
     * handled there.
     */
    private Handler mHandler = new Handler(){ 
        @Override 
        public void handleMessage(Message msg) { 
            switch (msg.what) { 
                case DOWN_UPDATE: 
                	// downloadDialog is assigned in showDownloadDialog before the thread starts,
                	// so it exists when progress messages arrive.
                	downloadDialog.setProgressValue(progress);
                    break; 
                case DOWN_OVER: 
                    installApk(); 
                    break; 
                case HANDLER_SHOW_TOAST:
                	try{
	                	// A duration of 0 equals Toast.LENGTH_SHORT.
	                	Toast.makeText(mContext, toastStr, 0).show();
                	}catch(Exception e){
                		
                	}
                    break; 
                default: 
                    break; 
            } 
        }; 
    }; 

    private boolean isStop=false;
    private void disposeUpdate(String content) { 
    	try{
    		if(isStop){
				return;
			}
    		dialog = new BaseDialog(mContext, "base", dialogstyle,
    				new BaseDialogListener(){

						@Override
						public void OnClick(Dialog dialog2, View view, String str) {
							// This closes the field dialog, not the dialog2 parameter. Any button
							// closes it, and only the sure button goes on to the download.
							dialog.cancel();
	                        if(view.getId()==R.id.dialogsure) { 
	                        	try {
									showDownloadDialog();
								} catch (Exception e) {
									e.printStackTrace();
								}
	                        } else if(view.getId()==R.id.dialogcancel) { 
	                        }
						}
           	
    		});
    		dialog.setTitleText("软件更新");
    		dialog.setContentText(content);
    		dialog.show();
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    } 
    
    private boolean xuchuan=false;
    private void showDownloadDialog() { 
    	try{
    		if(isStop){
				return;
			}
    		// Progress dialog whose sure button closes it while the thread keeps downloading and
    		// still installs at the end. Its cancel button also sets interceptFlag to stop the
    		// loop.
    		downloadDialog = new BaseDialog(mContext, "progressbar", dialogstyle,
    				new BaseDialogListener(){

						@Override
						public void OnClick(Dialog dialog2, View view, String str) {
							downloadDialog.cancel();
	                        if(view.getId()==R.id.dialogsure) { 
	                            
	                        } else if (view.getId()==R.id.dialogcancel) { 
	                        	interceptFlag=true;
	                        }
						}
           	
    		});
    		downloadDialog.setTitleText("软件更新");
    		downloadDialog.setButtonText("后台下载", "取消");
    		// Touching outside the dialog does not close it, so only the buttons end it.
    		downloadDialog.setCanceledOnTouchOutside(false);
    		downloadDialog.show();
            // The download starts after show, so progress messages always find a dialog.
            downloadApk(); 
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    } 
    
    /**
     * Expected total size for the resumable download, computed as bytes already written plus the
     * length the server reports.
     */
    private int startPosition=0;
    private void downloadApk() {
    	if(xuchuan){
        	downLoadThread = new Thread(xuchuandownApkRunnable); 
    	}else{
        	downLoadThread = new Thread(mdownApkRunnable); 
    	}
        downLoadThread.start(); 
    } 

    /**
     * count is a field of this Runnable, so the number of bytes written survives the retry loop
     * below and is used as the resume offset.
     */
    private Runnable xuchuandownApkRunnable = new Runnable() { 
        int count = 0;
        @Override
        public void run() { 
            // Counts failed attempts; retries wait 2 s, and a failure after 15 retries shows the
            // error toast and ends the thread.
            int times = 0;
        	File file = new File(saveFileName); 
            FileOutputStream fos = null;
            boolean isDown=true;
            try {
				// Opening without append and closing at once empties any old file before the first
				// request. A failure here skips the loop and only shows the toast.
				fos = new FileOutputStream(file);
				fos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				isDown=false;
                toastStr="更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
			} 
            
            while(isDown){
            HttpURLConnection conn = null;
            InputStream ins = null;
            try {
  				// After the first bytes, the file is opened in append mode, so a retried response
  				// continues where the earlier one stopped.
  				fos = new FileOutputStream(file, count > 0);
            } catch (Exception e1) {
                e1.printStackTrace();
                toastStr="更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                return;
            }
            try {
                  URL url = new URL(apkUrl); 
                  conn = (HttpURLConnection) url.openConnection(); 
                  conn.setReadTimeout(12000);
                  // Asks the server for the bytes from count onward, for example "bytes=3072-"
                  // after 3072 bytes.
                  conn.setRequestProperty("Range", "bytes="+count+"-");  
  				conn.connect(); 
                  int length = conn.getContentLength(); 
                  // Example: count 3072 and a reported length 7168 give 10240, so the first
                  // progress value is 3072 / 10240 * 100 = 30.
                  startPosition = count + length;
                  ins = conn.getInputStream(); 
                  byte[] buf = new byte[1024]; 
                  int ch = -1;
                  boolean flag=false;
                  do {
                      progress = (int) (((float) count / startPosition) * 100);
                      mHandler.sendEmptyMessage(DOWN_UPDATE);
                      ch = ins.read(buf);
                      count += ch; 
                      // A non-positive read marks the end of the stream. Leaving the loop through
                      // interceptFlag leaves flag false, so no install follows.
                      if (ch <= 0) {
                          flag=true;
                          break;
                      }
                      fos.write(buf, 0, ch); 
	            } while(!interceptFlag);
                  if(flag){
                	  mHandler.sendEmptyMessage(DOWN_OVER);
                  }
                  fos.close(); 
                  ins.close(); 
                  // Ends the retry loop after a completed or cancelled transfer.
                  isDown=false;
              }catch(Exception e) { 
					
                // On any failure the stream and connection are closed before retrying.
                FileDispose.closeQuietly(ins);
                if(conn!=null){
                    conn.disconnect();
                }
                if(fos!=null)
					try {
						fos.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
                if(times<15){
                	times++;
					try {
						Thread.sleep(2000);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
                }else{
                    toastStr="更新异常，请您重新下载！";
                    mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    isDown=false;
                    return;
                }
              } 
            }
        }
    }; 
    /**
     * Single-attempt download that always rewrites the file from the start. Any I/O error ends it
     * with a toast and closes the progress dialog.
     */
    private Runnable mdownApkRunnable = new Runnable() { 
        @Override 
        public void run() { 
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try { 
                URL url = new URL(apkUrl); 
                conn = (HttpURLConnection) url.openConnection(); 
                conn.setReadTimeout(12000);
                conn.connect(); 
                int length = conn.getContentLength(); 
                ins = conn.getInputStream(); 
                File file = new File(saveFileName); 
                fos = new FileOutputStream(file); 
                int count = 0; 
                byte[] buf = new byte[1024]; 
                boolean flag=false;
                do { 
                    int numread = ins.read(buf); 
                    count += numread; 
                    // getContentLength gives -1 when the size is unknown, so progress stays 0.
                    // Example: 512 of 2048 bytes gives 25.
                    progress = length > 0 ? (int)(((float)count / length) * 100) : 0;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if(numread <= 0){
                    	flag=true;
                    	break;
                    } 
                    fos.write(buf,0,numread); 
                } while(!interceptFlag);
                
                if(flag){
                	mHandler.sendEmptyMessage(DOWN_OVER);
                }
                fos.close(); 
                ins.close();
            } catch(MalformedURLException e) { 
                e.printStackTrace(); 
            } catch(IOException e) { 
                e.printStackTrace(); 
                FileDispose.closeQuietly(fos);
                FileDispose.closeQuietly(ins);
                if(conn!=null){
                    conn.disconnect();
                }
                toastStr="更新异常，请您重新下载！";
                mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                // The dialog is closed through mHandler so it is touched on the handler's thread
                // rather than the download thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            downloadDialog.cancel();
                        }catch(Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });
            } 
        }
    }; 

    /**
     * Closes the progress dialog, then hands the downloaded file to the system for installing, and
     * returns quietly if the file does not exist.
     */
    private void installApk() { 
    	try{
    		downloadDialog.cancel();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	try{
	        File apkfile = new File(saveFileName); 
	        if (!apkfile.exists()) { 
	            return; 
	        } 
	        //转成linux权限
	        String[] command = {"chmod", "644", saveFileName};
	        // The chmod process is started without waiting for it to finish; if it fails to start,
	        // the install is still attempted.
	        ProcessBuilder builder = new ProcessBuilder(command);
	        try {
	            builder.start();
	        } catch (IOException e1) {
	            e1.printStackTrace();
	        }
	        Intent intent = new Intent(Intent.ACTION_VIEW); 
	        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive"); 
	        mContext.startActivity(intent); 
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    } 
    /**
     * Set by the download thread just before it sends HANDLER_SHOW_TOAST.
     */
    String toastStr="";
}
