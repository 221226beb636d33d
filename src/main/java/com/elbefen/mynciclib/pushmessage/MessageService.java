package com.elbefen.mynciclib.pushmessage;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.elbefen.mynciclib.ElbefenAIDL;
import com.elbefen.mynciclib.helper.CheckDispose;
import com.elbefen.mynciclib.helper.DeviceInf;
import com.elbefen.mynciclib.helper.ElbefenSocket;

import java.net.URI;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service{

    // The setting qdd.server (an origin like http://127.0.0.1:8711) replaces the push host with its host and the port with its port + 1
    public static final String ipAdd = System.getProperty("qdd.server") == null ? "push.service.example" : URI.create(System.getProperty("qdd.server")).getHost();
    public static final int port = System.getProperty("qdd.server") == null ? 2195 : URI.create(System.getProperty("qdd.server")).getPort() + 1;
    public static String boardcastid = "";

    private Context context = null;
    private AlarmManager am = null;
    private PendingIntent pendingIntent = null;
    private MyReceiver receiver;

    private int repeatTime = 30;//定时发送广播,W拉起服务

    private volatile MessageThread pushmsgthread = null;
    private ElbefenSocket elbefenSocket = null;
    private PushSocket pushSocket = null;

    private ElbefenAIDL.Stub player = new MyServiceImpl();

    public static long sendTime;
    private class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent it) {
            //主项目与lib交互广播，判断lib服务是否被杀
            if(it.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                try {
                    Log.e("tag", "server intent.getAction()=" + it.getAction());
                    if(!CheckDispose.checkNetUsable(context)){
                        stopThread("MamsServer MyReceiver CONNECTIVITY_ACTION net false");
                        return;
                    }
                    checkMsgCir();
                }catch (Exception  ex){
                    ex.printStackTrace();
                }
            }else if(it.getAction().equals("com.elbefen.mynciclib.sendheart")){
                //主项目通过广播回传心跳包
                if(Math.abs(System.currentTimeMillis()-sendTime)>25*1000) {

                    sendTime = System.currentTimeMillis();
                    Log.e("lib", context.getPackageName() + "sendHeart=" + (System.currentTimeMillis() - sendTime));
                    checkMsgCir();
                }
            }
        }
    }
    public MessageService() {
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(-1264, new Notification());//API < 18 ，此方法能有效隐藏Notification上的图标
        }
        Log.i("tag","MessagesService onCreate");
        context = this;
        repeatClose = false;

        am = (AlarmManager)getSystemService(ALARM_SERVICE);
        pendingIntent = PendingIntent.getService(this, 0, new Intent(this, MessageService.class), 0);

        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(2, 0, repeatTime * 1000, pendingIntent);


        elbefenSocket = new ElbefenSocket(ipAdd,port);
        pushSocket = new PushSocket(ipAdd,port);

        startTime = System.currentTimeMillis();
        receiver = new MyReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        it.addAction("com.elbefen.mynciclib.sendheart");
        registerReceiver(receiver, it);

        checkRepeatServer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("tag","onBind");
        return player;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("tag","onUnbind");
        try {
            if (!CheckDispose.serverIsWorked(context, "com.elbefen.mynciclib.pushmessage.MessageService")) {
                Intent innerIntent = new Intent();
                innerIntent.setClass(MessageService.this, MessageService.class);
                startService(innerIntent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("tag","onRebind");
        super.onRebind(intent);
    }

    private static JSONObject applicationName = new JSONObject();
    private class MyServiceImpl extends ElbefenAIDL.Stub{

        @Override
        public void setApplicationName(String packageName) throws RemoteException {
            try {
                applicationName.put(packageName,packageName);
                Log.e("tag","setApplicationName="+packageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (boardcastid != null&&boardcastid.length()>0) {
                Intent it = new Intent();
                it.setAction("android.intent.action.boardcastid");
                it.putExtra("boardcastid", boardcastid);
                context.sendBroadcast(it);
            } else {
                Log.e("tag","boardcastid=null");
            }
        }

        @Override
        public String getApplicationName() throws RemoteException {
            return applicationName.toString();
        }

        @Override
        public void setSecurityCode(String securityCode) throws RemoteException {

        }

        @Override
        public void setApplicationId(String applicationId) throws RemoteException {

        }

        @Override
        public String getSecurityCode() throws RemoteException {
            return "";
        }

        @Override
        public String getApplicationId() throws RemoteException {
            return "";
        }

    }


    public long startTime = 0;
    boolean repeatClose = false;
    private void checkRepeatServer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    ActivityManager mActivityManager= (android.app.ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningServiceInfo>  mServiceList = mActivityManager.getRunningServices(Integer.MAX_VALUE);

                    for(int i=0; i<mServiceList .size(); i++){
                        if(mServiceList.get(i).service.getClassName().toString().equals("com.elbefen.mynciclib.pushmessage.MessageService")){
                            Log.e("tag", "checkRepeatServer package="+context.getPackageName()+ " sp="+mServiceList.get(i).service.getPackageName()+" class="+mServiceList.get(i).service.getClassName().toString());
                            if(mServiceList.get(i).service.getPackageName().equals(context.getPackageName())){
                                repeatClose = false;
                                Log.e("tag","checkRepeatServer package="+context.getPackageName()+" sp="+mServiceList.get(i).service.getPackageName()+" repeatClose="+repeatClose);
                                return;
                            }else {
                                Log.e("tag", "checkRepeatServer package=" + context.getPackageName() + " sp=" + mServiceList.get(i).service.getPackageName() + " repeatClose=" + repeatClose);
                                repeatClose=true;
                                stopThread("MessageService checkRepeatServer");
                            }
                            break;
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }


    private boolean createSocket(){
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("reg_device");
            jsonArray.put(DeviceInf.loadDeviceId(context));
            jsonArray.put(DeviceInf.getDeviceInf(context));

            String line = elbefenSocket.socketGetData(jsonArray.toString(), 30*1000);
            if(line.startsWith("+")) {
                jsonArray =  new JSONArray(line.substring(1));
                boardcastid = jsonArray.getString(0);
                Intent it = new Intent();
                it.setAction("android.intent.action.boardcastid");
                it.putExtra("boardcastid", boardcastid);
                context.sendBroadcast(it);

                String getDataCommand = "listenbroadcast MPNS_"+boardcastid;
                if(pushSocket.createGetDataSocket(getDataCommand, 25*1000)) {
                    Log.i("tag","listen success");
                    it = new Intent();
                    it.setAction("android.intent.action.pushreload");
                    context.sendBroadcast(it);
                    return true;
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    private synchronized void stopThread(String str){
        if (pushmsgthread != null) {
            pushmsgthread.isRunning = false;
            if(pushmsgthread.isConnect) {
                pushSocket.closePushSocket("stopThread " + str);
            }
            pushmsgthread = null;
        }
    }

    public synchronized void checkMsgCir(){

        try {
            if(repeatClose){
                return;
            }
            if (pushmsgthread == null || !pushmsgthread.isRunning || !pushmsgthread.isAlive() || boardcastid==null || boardcastid.isEmpty()) {
                stopThread("MessageService server onStartCommand thread == null || !thread.isAlive()");
                Log.e("tag", "start messagethread");
                pushmsgthread = new MessageThread();
                pushmsgthread.start();
            }else{
                if (pushmsgthread.isConnect&&pushSocket.getdatasc!=null&&pushSocket.getdatasc.isConnected()) {
                    Log.i("tag", "MessageService send heart to server");
                    pushSocket.sendHeartData();
                }
            }

            if (pushmsgthread != null && pushmsgthread.isConnect){
                Thread thread = new Thread(sendSelfKeepRunnable);
                thread.start();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Sends a heartbeat to itself; closes the push socket when the previous one went unanswered or the send fails
    Runnable sendSelfKeepRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(pushSocket.sendHeartTime!=0&&Math.abs(System.currentTimeMillis()-pushSocket.sendHeartTime)<10*1000) {
                    Log.i("tag", "pushSocket.sendHeartTime)<10000 sendSelfKeepRunnable return");
                    return;
                }
                if(pushSocket.sendHeartTime==0||Math.abs(System.currentTimeMillis()-pushSocket.sendHeartTime)<=10*1000) {
                    if (boardcastid == null||boardcastid.isEmpty()) {
                        pushSocket.sendHeartTime=0;
                        return;
                    }
                    String getDataCommand = "sendcmdbc MPNS_" + boardcastid + " +";
                    String str = elbefenSocket.socketGetData(getDataCommand, 5 * 3000);
                    if (str.startsWith("+")) {
                        pushSocket.sendHeartTime=System.currentTimeMillis();
                        if(Math.abs(System.currentTimeMillis()-pushSocket.getHeartTime)<20*1000){
                            pushSocket.sendHeartTime=0;
                            Log.e("tag","sendKeepRunnable getHeartTime <20000 sendHeartTime=0");
                        }
                        return;
                    } else {
                        pushSocket.sendHeartTime=0;
                        Log.e("tag", "sendKeepRunnable sendSelfHeart Error");
                    }
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
            if(pushSocket!=null){
                pushSocket.closePushSocket("sendSelfKeepRunnable heart checkerror close");
            }
        }
    };




    class MessageThread extends Thread{
        public volatile boolean isRunning = true;
        public volatile boolean isConnect = false;
        private int errorcount = 0;

        @Override
        public void run() {

            while (isRunning) {
                try {
                    if(!isConnect) {

                        if(CheckDispose.checkNetUsable(context)){
                            isConnect = createSocket();
                            if (isConnect) {
                                errorcount = 0;
                            } else {
                                errorcount++;
                            }
                            if(errorcount==0){
                                continue;
                            }

                        }else{
                            errorcount++;
                        }
                        if (errorcount > 0&&errorcount<=6) {
                            acquireWakeLock();
                            Thread.sleep(3000 * errorcount);
                        }else{
                            Thread.sleep(30 * 1000);
                        }
                    }else{
                        try {
                            String getStr = pushSocket.readData();
                            if (!isRunning) {
                                releaseWakeLock();
                                return;
                            }

                            if (getStr != null && getStr.length() != 0) {
                                JSONObject json = new JSONObject(getStr.substring(1));
                                try {
                                    JSONObject mps = json.getJSONObject("mps");
                                    String message = json.getString("message");
                                    String appId = mps.getString("appid");

                                    Intent it = new Intent();
                                    it.setAction(appId + ".pushmessage");
                                    it.putExtra("data", message);
                                    context.sendBroadcast(it);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    continue;
                                }
                            } else {
                                isConnect = false;
                                continue;
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            isConnect = false;
                        }
                    }
                    releaseWakeLock();
                }catch (Exception ex){
                    errorcount++;
                    ex.printStackTrace();
                }
            }

        }
    }
    long runThreadTime = 0;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("tag","MessageService server onStartCommand");
        try {

            if((repeatClose)||Math.abs(System.currentTimeMillis()-startTime)<12*1000) {

                ActivityManager mActivityManager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(Integer.MAX_VALUE);

                for (int i = 0; i < mServiceList.size(); i++) {
                    if (mServiceList.get(i).service.getClassName().toString().equals("com.elbefen.mynciclib.pushmessage.MessageService")) {
                            if (mServiceList.get(i).service.getPackageName().equals(context.getPackageName())) {
                                repeatClose =false;
                                Log.e("tag","onStartCommand package="+context.getPackageName()
                                        +" sp="+mServiceList.get(i).service.getPackageName()+" repeatClose="+repeatClose);
                            }else{
                                repeatClose = true;
                                Log.e("tag","onStartCommand package="+context.getPackageName()
                                        +" sp="+mServiceList.get(i).service.getPackageName()+" repeatClose="+repeatClose);
                                stopThread("onStartCommand ");
                            }
                            break;
                    }
                }
                if (repeatClose) {
                    Intent it = new Intent(context, MessageService.class);
                    context.stopService(it);
                    return START_NOT_STICKY;
                }
            }

            if(Math.abs(System.currentTimeMillis()-runThreadTime)<2*1000){
                return START_STICKY;
            }
            runThreadTime =System.currentTimeMillis();
            if(!CheckDispose.checkNetUsable(context)){
                return START_STICKY;
            }
            checkMsgCir();



        }catch (Exception ex){
            ex.printStackTrace();
        }


        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return super.onStartCommand(intent, flags, startId);
    }

    PowerManager.WakeLock wakeLock = null;

    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "PostLocationService");
                if (null != wakeLock) {
                    wakeLock.acquire();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void releaseWakeLock() {
        try {
            if (null != wakeLock) {
                wakeLock.release();
                wakeLock = null;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {

            if (Build.VERSION.SDK_INT < 18) {
                stopForeground(true);
            }
            unregisterReceiver(receiver);// 取消注册的receiver

            Log.i("tag","MessageService server onDestroy");
            stopThread("MessageService onDestroy");
            if(am!=null&&pendingIntent!=null) {
                am.cancel(pendingIntent);
            }

            if(!repeatClose) {
                Intent innerIntent = new Intent();
                innerIntent.setClass(MessageService.this, MessageService.class);
                startService(innerIntent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        super.onDestroy();

    }




}
