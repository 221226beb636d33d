/*
 * Keeps a static set of login-state observers and tells each of them about login and logout. The
 * WeakHashMap serves only as a set with Void values, so an observer that nothing else references
 * can be collected without being unregistered.
 */
package com.elbefen.qdd.libs;

import android.content.Context;
import android.content.Intent;

import com.elbefen.qdd.ApplicationApp;

import java.util.ArrayList;
import java.util.WeakHashMap;

//观察者管理类
public class AppObserverManager {

    public static WeakHashMap<AppObserverInterface, Void> observerInterface = new WeakHashMap<>();

    public static void register(AppObserverInterface obs) {
        observerInterface.put(obs, null);
    }

    public static void unregister(AppObserverInterface obs) {
        observerInterface.remove(obs);
    }

    public static void notifyUserLogout(Context context, String message) {
        ApplicationApp.isExperience = false;
        // The loop runs over a copy of the keys, so an observer may register or unregister inside
        // its callback without breaking the iteration.
        for(AppObserverInterface observer : new ArrayList<>(observerInterface.keySet())){
            observer.onUserLogout(message);
        }
    }

    public static void notifyUserLogin(Context context){
        // The broadcast is sent before any observer is notified; it is built from the package
        // name, so it stays specific to this app.
        context.sendBroadcast(new Intent(context.getPackageName() + ".circlechange"));
        for (AppObserverInterface observerInterface : new ArrayList<>(observerInterface.keySet())) {
            observerInterface.onUserLogin();
        }
    }



}
