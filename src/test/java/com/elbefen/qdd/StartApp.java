package com.elbefen.qdd;

import com.elbefen.qdd.activity.Activity_Loading;
import com.elbefen.qdd.activity.Activity_Login;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): the backend replacement on 127.0.0.1 and
 * the app from its launcher under Robolectric; prints each screen it shows until it settles.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend replacement: " + backend.origin());
        Activity_Loading loading = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        waitFor("discovery", () -> ApplicationApp.ipAdd.equals(backend.origin()));
        print(loading);
        Activity_Login login = startToLogin();
        print(login);
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
