package com.elbefen.qdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shell's jobs from the launcher: guide, discovery, logins, main screen, messages. */
public class ShellTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenLoginAndSecondStartSkipsGuide() {
        Activity_Login login = startToLogin();
        assertFalse(ApplicationApp.sp.getBoolean("isfirstinto", true));
        // discovery filled both addresses from the DES3 answer
        assertEquals(backend.origin(), ApplicationApp.sp.getString("ipadd", ""));
        assertEquals(backend.origin() + "/upload", ApplicationApp.upfileurl);
        login.finish();

        Activity_Loading again = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        assertTrue(again.findViewById(R.id.intoapp) == null);
        idle(3000);
        next(again, Activity_Login.class);
    }
}
