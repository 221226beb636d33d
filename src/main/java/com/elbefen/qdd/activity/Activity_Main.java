/*
 * Hosts the app's main screen: a sliding menu with left, right and center fragments, plus
 * background checks that run when the screen starts and resumes. onCreate sets window features and
 * then calls init, which builds the menu and installs all three fragments in one transaction. init
 * also registers this activity as a login observer and a broadcast receiver for connectivity and
 * two package-specific actions, and starts a loading-data fetch and, for a signed-in user, a
 * second-contact check. Observer callbacks, broadcasts and onResume all post messages to a
 * Handler, which refreshes the user panel, handles logout and drives the update check. onDestroy
 * undoes the receiver and observer registrations.
 */
package com.elbefen.qdd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.UpdateInterface;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.fragment.Fragment_Left;
import com.elbefen.qdd.fragment.Fragment_Main;
import com.elbefen.qdd.fragment.Fragment_Right;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.HttpUpdateManager_QDD;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.libs.AppObserverInterface;
import com.elbefen.qdd.libs.AppObserverManager;
import com.elbefen.qdd.view.SlidingMenu;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Main extends FragmentActivity implements AppObserverInterface {
  /**
   * Static fields shared by every instance; init assigns slidingMenu and the back-key handler
   * reads it.
   */
  public static SlidingMenu slidingMenu;
  public static JSONObject systemconfig;
  public static int width;
  public static int height;
  public static final int RESULT_REFRESH = 7328;
  /**
   * Message codes for handler; onResume and the connectivity broadcast both post
   * HANDLER_FORCE_UPDATE.
   */
  public final int UPDATA_LOGIN = 1, UPDATA_LOGOUT = 2;
  public final int SHOW_TOAST = 3;
  public final int HANDLER_FORCE_UPDATE = 4;

  public Fragment_Left leftFragment;
  public Fragment_Right rightFragment;
  public Context context;
  public Fragment_Main mainFragment;

  String toastStr = "";
  MyReceiver receiver;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    context = this;
    // Window features must be requested before setContentView, or the framework throws, so these
    // calls come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
    getWindow().requestFeature(Window.FEATURE_PROGRESS);//显示进度 有进度条
    SystemBarTintManager.setSystemTitleColorResource(Activity_Main.this, R.color.color_transparent, false);
    super.onCreate(savedInstanceState);
    ApplicationApp.elbefenDebuger.checkKill(this);

    setContentView(R.layout.activity_main_app);
    ButterKnife.bind(this);

    init();
  }

  public void init() {
    slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
    AppObserverManager.register(this);
    // Swiping is disabled on both sides, so the side menus open only through showLeft and
    // showRight.
    slidingMenu.setCanSliding(false, false);
    slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.activity_left_frame, null)); //添加左View
    slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.activity_right_frame, null));//添加右View
    slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.activity_content_frame, null));//添加中间View

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();


    leftFragment = Fragment_Left.newInstance();
    // The target containers come from the layouts set on slidingMenu just above, which must happen
    // before commit runs.
    transaction.replace(R.id.left_frame, leftFragment);

    rightFragment = Fragment_Right.newInstance();
    transaction.replace(R.id.right_frame, rightFragment);

    mainFragment = Fragment_Main.newInstance();
    transaction.replace(R.id.center_frame, mainFragment);
    transaction.commit();
    receiver = new MyReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Action names carry the package name, so they do not clash with other apps' action strings.
    filter.addAction(context.getPackageName() + ".pushmsg");
    filter.addAction(context.getPackageName() + ".becomeyewuyuan");
    registerReceiver(receiver, filter);
    Activity_Msg.getPushMsg(context);
    getLoadingData(context);
    // Calls isEmpty on ApplicationApp.userId, so the field must be non-null here; the contact
    // check runs only for a signed-in user.
    if (!ApplicationApp.userId.isEmpty()) {
      new checkContactTask().execute();
    }

    //华为push 申请token
    if(ApplicationApp.ishuawei){
      ApplicationApp.getToken();

      HMSAgent.connect(this, new ConnectHandler() {
        @Override
        public void onConnect(int rst) {
          ApplicationApp.showLog("HMS connect end:" + rst);
        }
      });
    }

  }


  /**
   * Runs on a plain thread and stores the raw response under "loadingData"; on failure the error
   * is only printed and the stored value is left as it was.
   */
  public void getLoadingData(final Context context) {
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          String data = NetDataLayer.http_video_url();
          ApplicationApp.sp.putString("loadingData", data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }


  public void showLeft() {
    slidingMenu.showLeftView();
  }


  public void showRight() {
    slidingMenu.showRightView();
  }

  private long keybackTime = 0;

  /**
   * Back first closes an open menu. Otherwise the first press shows a toast, and a second press
   * within 2000 ms finishes the activity. Example: a press at t, then one at t+1500 finishes; a
   * second press at t+2500 shows the toast again and restarts the window.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (slidingMenu.isOpenMenu()) {
        slidingMenu.showMainView();
        mainFragment.mainViewFff.setVisibility(View.GONE);
        return true;
      }
      if ((System.currentTimeMillis() - keybackTime) > 2000) {
        Toast.makeText(context, "再按一次退出程序！", Toast.LENGTH_LONG).show();
        keybackTime = System.currentTimeMillis();
      } else {
        finish();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Built during construction on the main thread, so handleMessage runs on the UI thread and can
   * touch fragments even when observer callbacks arrive from elsewhere.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case UPDATA_LOGIN:
          leftFragment.initUser();
          break;
        case UPDATA_LOGOUT:
          leftFragment.initUser();
          Bundle bundle = new Bundle();
          bundle.putString("type", "otherLogin");
          // After a logout the login screen opens with type "otherLogin", and this activity
          // finishes.
          IntentDispose.startActivity(context, Activity_Login.class, bundle);
          Activity_Main.this.finish();
          break;
        case SHOW_TOAST:
          if (toastStr != null && toastStr.length() > 0) {
            AppHelper.showToast(context, toastStr);
          }
          break;
        case HANDLER_FORCE_UPDATE:


          try {
            // The update manager is created only when AppHelper.appIsSign passes; an exception is
            // printed and the check is skipped.
            if (AppHelper.appIsSign(context)) {
              if (updateManager == null) {
                updateManager = new HttpUpdateManager_QDD(Activity_Main.this, true, ApplicationApp.DIALOG_STYLE, 15, true, new UpdateInterface() {
                  @Override public void getUpdateContent(String data) {
                    DLog.i("tag", "data=" + data);
                  }
                });
              } else {
                // A new manager replaces the old one only when the old one's isNewVersion is false
                // and neither of its dialogs is showing. This keeps repeated resumes and network
                // changes from stacking dialogs. The early returns also skip super.handleMessage.
                if (!updateManager.isNewVersion) {
                  if (updateManager.dialog != null && updateManager.dialog.isShowing()) {
                    return;
                  }
                  if (updateManager.downloadDialog != null && updateManager.downloadDialog.isShowing()) {
                    return;
                  }
                  updateManager = new HttpUpdateManager_QDD(Activity_Main.this, true, ApplicationApp.DIALOG_STYLE, 15, true, new UpdateInterface() {
                    @Override public void getUpdateContent(String data) {
                      DLog.i("tag", "data=" + data);
                    }
                  });
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          break;
      }
      super.handleMessage(msg);
    }
  };
  HttpUpdateManager_QDD updateManager;

  @Override public void onResume() {
    super.onResume();
    try {
      handler.sendEmptyMessage(HANDLER_FORCE_UPDATE);
      // The first resume only clears isfirst; each later resume reloads the main fragment's module
      // data.
      if (isfirst) {
        isfirst = false;
      } else {
        mainFragment.getModuleData(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  boolean isfirst = true;

  @Override public void onUserLogout(String data) {
    handler.sendEmptyMessage(UPDATA_LOGOUT);
    // A kick-out notification is added with the data passed in, while the logout itself runs on
    // the handler.
    ApplicationApp.appnotification.addKickOutNotification(data);
  }

  @Override public void onUserLogin() {
    handler.sendEmptyMessage(UPDATA_LOGIN);
  }

  @Override
  protected void onDestroy() {
    try {
      // Exceptions are swallowed here, for example from unregistering a receiver that was never
      // registered. If unregisterReceiver throws, stopDialog is skipped.
      unregisterReceiver(receiver);
      if (updateManager != null) {
        updateManager.stopDialog();
      }
    } catch (Exception e) {
    }
    // Runs outside the try, so observer unregistration and token deletion always happen.
    AppObserverManager.unregister(this);
    ApplicationApp.deleteToken();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results return before any routing, including request 10086, and super is not
    // called for them.
    if (resultCode == Activity.RESULT_CANCELED) {
      return;
    }
    // Request 10086 is passed to the update manager whatever the result code. SCAN_CODE and
    // RESULT_REFRESH act only on RESULT_OK.
    if (requestCode == 10086) {
      if (updateManager != null) {
        updateManager.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      if (requestCode == Fragment_Main.SCAN_CODE && resultCode == Activity.RESULT_OK) {
        mainFragment.onActivityResult(requestCode, resultCode, data);
      } else if (requestCode == RESULT_REFRESH && resultCode == Activity.RESULT_OK) {
        mainFragment.getModuleData(true);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Any failure, such as a missing "action" extra or a null intent action, is caught and printed.
   */
  private class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
          // network changed: re-run the update check shortly
          handler.sendEmptyMessageDelayed(HANDLER_FORCE_UPDATE, 1000);
        } else if (intent.getAction().equals(context.getPackageName() + ".pushmsg")) {
          // An "action" extra of "show" turns the unread marker on; any other value turns it off.
          if (intent.getExtras().getString("action").equals("show")) {
            mainFragment.setMsgUnreadImgVisibility(true);
          } else {
            mainFragment.setMsgUnreadImgVisibility(false);
          }
        } else if (intent.getAction().equals(context.getPackageName() + ".becomeyewuyuan")) {
          // The ".becomeyewuyuan" broadcast makes the left fragment run setYeWuYuan.
          leftFragment.setYeWuYuan();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Fetches the user's second contacts off the UI thread and, in onPostExecute on the UI thread,
   * prompts the user when none exist.
   */
  public class checkContactTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... strings) {
      return NetDataLayer.http_check_second_contact();
    }

    @Override
    protected void onPostExecute(String data) {
      try {
        JSONObject json = new JSONObject(data);
        // Only status 0 from CheckData.checkData continues; other statuses do nothing here.
        int status = CheckData.checkData(context, json);
        if (status == 0) {
          JSONArray array = json.optJSONArray("data");
          // A missing "data" array gives null and throws, which the catch prints; only an empty
          // array shows the dialog.
          if (array.length() == 0) {
            BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
              @Override public void OnClick(Dialog dia, View view, String message) {
                dia.dismiss();
                // Only a click on the dialogcancel view opens the create-contact screen, with
                // isback set to false; every click dismisses the dialog first.
                if (view.getId() == R.id.dialogcancel) {
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("isback", false);
                  IntentDispose.startActivity(context, Activity_Creat_Second_Contact.class, bundle);
                }
              }
            });
            dialog.setContentText("为了保障您的平台使用安全，请填写第二联系人。");
            dialog.setTitleText("提示");
            dialog.setButtonText("", "确定");
            // The dialog cannot be dismissed with back, so the user has to press a button.
            dialog.setCancelable(false);
            dialog.show();
          }

        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      super.onPostExecute(data);
    }
  }
}
