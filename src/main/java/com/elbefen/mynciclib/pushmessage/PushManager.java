package com.elbefen.mynciclib.pushmessage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.elbefen.mynciclib.ElbefenAIDL;
import com.elbefen.mynciclib.helper.CheckDispose;
import com.elbefen.mynciclib.helper.DeviceInf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {

    public static Context context;

    public ElbefenAIDL aidlService;

    JSONObject packageName;

    public PushManager(Context trunk) {
        context = trunk;
    }
    /**
     * 启动Service，并绑定Service。
     */
    public void startWork(Context mctx,String log) {

        if(context==null)
            context = mctx;

        try {
            String serverPackageName = CheckDispose.getServerPackageName(context, "com.elbefen.mynciclib.pushmessage.MessageService");
            if(serverPackageName.isEmpty())
                serverPackageName = context.getPackageName();

            Intent it = new Intent();
            it.setComponent(new ComponentName(serverPackageName, "com.elbefen.mynciclib.pushmessage.MessageService"));
            boolean bindsuccess = context.bindService(it, conn, Context.BIND_AUTO_CREATE|Context.BIND_IMPORTANT);
            if(bindsuccess){
                error = 0;
            }
            Log.i("tag", "bindService bindsuccess xxxxxxxxxxxxxx=" + bindsuccess+" log="+log);
            mctx.sendBroadcast(new Intent("com.elbefen.mynciclib.sendheart"));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    int error=0;
    /**
     * Activity与Service通信的ServiceConnection。
     */
    private ServiceConnection conn = new ServiceConnection() {
        /**
         * 绑定成功后的回调。
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.e("magc", "onServiceConnected bind service .....");
            aidlService = ElbefenAIDL.Stub.asInterface(binder);

            if(aidlService!=null){
                try {
                    aidlService.setApplicationName(context.getPackageName());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        }

        /**
         * 解除绑定的回调。
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("magc", "dis onServiceDisconnected service ..."+name.getPackageName()+" ="+name.getClassName());
            error++;
            if(error<4)
                startWork(context,"PushManager ServiceConnection conn");
        }
    };

    public String getBoardCastId(){

        if(MessageService.boardcastid!=null&&MessageService.boardcastid.length()>0){
            return MessageService.boardcastid;
        }
        try {
            Socket sc = new Socket();
            sc.connect(new InetSocketAddress(MessageService.ipAdd, MessageService.port), 20 * 1000);

            PrintWriter data_writer = new PrintWriter(sc.getOutputStream());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("reg_device");
            jsonArray.put(DeviceInf.loadDeviceId(context));
            jsonArray.put(DeviceInf.getDeviceInf(context));

            data_writer.print(jsonArray.toString() + "\r\n");
            data_writer.flush();

            BufferedReader readerGet = new BufferedReader(
                    new InputStreamReader(sc.getInputStream()));
            String line = readerGet.readLine();
            if(line.startsWith("+")) {
                jsonArray = new JSONArray(line.substring(1));
                return jsonArray.getString(0);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * 解除绑定Service.
     */
    public void unbindService() {
        try{
        context.unbindService(conn);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
