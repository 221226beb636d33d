package com.elbefen.qdd.libs;

//观察者接口: AppObserverManager notifies every registered observer of login and logout
public interface AppObserverInterface {

    // message is the reason passed to AppObserverManager.notifyUserLogout
    void onUserLogout(String message);

    void onUserLogin();
}
