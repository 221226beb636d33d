package com.elbefen.mynciclib.pushmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elbefen.mynciclib.helper.CheckDispose;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("tag", "PushMessageReceiver \u6536\u5230\u5e7f\u64ad=" + intent.getAction());
        try {
            // restart the push service when it is no longer running
            if (PushManager.context != null
                    && !CheckDispose.serverIsWorked(context, "com.elbefen.mynciclib.pushmessage.MessageService")) {
                Intent it = new Intent();
                it.setClassName(context, "com.elbefen.mynciclib.pushmessage.MessageService");
                context.startService(it);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
