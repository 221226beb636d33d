package com.elbefen.qdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.qdd.activity.Activity_Loading;
import com.elbefen.qdd.activity.Activity_Login;
import com.elbefen.qdd.activity.Activity_Main;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as the program joins it: the backend replacement on 127.0.0.1, the app from its
 * launcher, and a user's taps and typing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("qdd.server", backend.origin());
    }

    @Before
    public void resetApp() {
        // The app keeps its session in static fields, which outlive one test in the same sandbox.
        ApplicationApp.isloading = false;
        ApplicationApp.clickTime = 0;
        ApplicationApp.isExperience = false;
        ApplicationApp.shopOrFactory = "";
        ApplicationApp.ipAdd = "";
        // The user allows the permissions the launcher asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An installed app is signed; Robolectric's package has no signature until one is given.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
    }

    /** Lets the main looper run its due tasks and, with delay, the ones due within that time. */
    /** Pulls the list down: the refresh layout calls its listener. */
    protected static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background threads answer through it). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle(0);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity starts another one and brings that one up as the system would. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The launcher to the login screen: on a first start through the guide's four pages. */
    protected static Activity_Login startToLogin() {
        Activity_Loading loading = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        waitFor("discovery", () -> ApplicationApp.ipAdd.equals(backend.origin()));
        ViewPager pages = loading.findViewById(R.id.loadingviewpager);
        if (pages == null) {
            idle(3000);
            return next(loading, Activity_Login.class);
        }
        assertEquals(4, pages.getAdapter().getCount());
        for (int i = 1; i < 4; i++) {
            pages.setCurrentItem(i);
            idle(0);
        }
        loading.findViewById(R.id.intoapp).performClick();
        return next(loading, Activity_Login.class);
    }

    /** Logs in with a password from the first start, as a user would, and opens the main screen. */
    protected static Activity_Main loginAs(String tel, String password) {
        Activity_Login login = startToLogin();
        type(login, R.id.user_phone_et, tel);
        type(login, R.id.user_password_et, password);
        click(login, R.id.login_btn);
        return next(login, Activity_Main.class);
    }

    protected static void type(Activity a, int id, String text) {
        EditText et = a.findViewById(id);
        assertNotNull(et);
        et.setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
    /** Taps the module of that name on the main grid and brings up its screen. */
    protected static <T extends Activity> T openModule(Activity_Main main, String name, Class<T> screen) {
        GridView grid = main.findViewById(R.id.main_gridview);
        waitFor("the modules", () -> visibleTexts(grid).contains(name));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (visibleTexts(cell).contains(name)) {
                int position = grid.getPositionForView(cell);
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                return next(main, screen);
            }
        }
        fail("no module " + name);
        return null;
    }
    /** The showing BaseDialog whose text contains the words. */
    protected static BaseDialog dialogSaying(String words) {
        final BaseDialog[] found = new BaseDialog[1];
        waitFor("a dialog saying " + words, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof BaseDialog && d.isShowing() && ((BaseDialog) d).content.getText().toString().contains(words)) {
                    found[0] = (BaseDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
    protected static JSONObject find(String table, long id) {
        JSONArray rows = backend.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optLong("id") == id) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }
    /** Each row of the list as its adapter draws it (header and footer rows included). */
    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                out.add(String.join(" ", visibleTexts(adapter.getView(i, null, list))));
            }
        }
        return out;
    }
    protected static boolean shows(ListView list, String text) {
        return indexOf(list, text) >= 0;
    }
    protected static int indexOf(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }
    /** Presses the confirming button of the dialog (the app's dialogs confirm with dialogcancel). */
    protected static void confirm(String words) {
        dialogSaying(words).dialogcancel.performClick();
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    protected static void returnTo(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle(0);
    }

}
