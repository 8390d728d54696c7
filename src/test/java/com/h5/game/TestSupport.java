/*
 * Shared steps the tests call in a set order. reset clears the SDK's static singletons, server
 * starts the single StandInServer, and startGame builds the splash and then the game activity from
 * its intent. followLink and await then drive the page and the main looper until a condition
 * holds. gameWebView reaches the android.webkit.WebView inside the X5 WebView, whose Robolectric
 * shadow holds the last loaded URL and the WebViewClient; texts gathers the visible text for
 * assertions.
 */
package com.h5.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in back end, fresh SDK singletons, waiting, the game screen. */
public final class TestSupport {
    /**
     * Created lazily by server() and never stopped, so its state carries over between tests.
     */
    private static StandInServer server;

    /** Process singletons of the app; each test starts without them, as a new process would. */
    private static final String[] SINGLETONS = {
            "com.velraria.sdklibrary.HTGameSDK#mGameSDK", "com.velraria.sdklibrary.HTGameSDK#mCurrentContext",
            "com.velraria.sdklibrary.platform.HTGamePlatform#mGamePlatform", "com.velraria.sdklibrary.platform.HTGamePlatform#mOrderInfo",
            "com.velraria.sdklibrary.platform.HTGamePlatformHelper#mInstance", "com.velraria.sdklibrary.platform.CombinePlatform#combinePlatform",
            "com.velraria.sdklibrary.notify.db.NotifyDAOImpl#mDao", "com.velraria.sdklibrary.event.SDKEventManager#mEventManager",
            "com.velraria.sdklibrary.manager.FloatMenuDataManager#mFloatDataManager", "com.velraria.sdklibrary.manager.CacheManager#mCacheManager",
            "com.velraria.sdklibrary.manager.UserDataManager#udm", "com.velraria.sdklibrary.manager.OrderDataManager#mOrderManager",
            "com.velraria.sdklibrary.view.SDKViewManager#mViewManager",
            "com.velraria.sdklibrary.view.contentView.AccountServiceContentView#mInstance",
            "com.velraria.sdklibrary.view.contentView.AccountGiftContentView#mInstance",
            "com.velraria.sdklibrary.view.contentView.AccountUpdateContentView#mInstance",
            "com.velraria.sdklibrary.view.contentView.manager.ContentViewManager#mContentManager",
            "com.velraria.sdklibrary.view.base.BlurBehind#mInstance", "com.h5.game.MainFunction#mMainFunction"};

    private TestSupport() {
    }

    /** The stand-in back end on the port the SDK's ht.base.url names (one per test JVM). */
    public static synchronized StandInServer server() throws Exception {
        // The method is synchronized, so two callers cannot both see null and start two servers.
        if (server == null) {
            server = new StandInServer();
            // The port comes from the system property ht.stub.port, or 18080 if unset; a
            // non-numeric value throws NumberFormatException.
            server.start(Integer.parseInt(System.getProperty("ht.stub.port", "18080")));
        }
        return server;
    }

    public static void reset() throws Exception {
        for (String entry : SINGLETONS) {
            // Each entry has the form "class#field"; an unknown class or field throws and so fails
            // the test's setup.
            String[] parts = entry.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            // Only static fields are cleared; a listed instance field is made accessible but left
            // untouched.
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
        // Set back to false rather than null; for a primitive boolean field, set(null, null) would
        // throw.
        Field jrtt = Class.forName("com.velraria.sdklibrary.platform.CombinePlatform").getDeclaredField("JRTT_INTI_FLAG");
        jrtt.setAccessible(true);
        jrtt.set(null, false);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // A 15-second wall-clock deadline; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each poll runs the callbacks posted to the main looper, then sleeps 20 ms so
            // background threads can deliver their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle after success, so work posted along with the final answer runs before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's way in: the splash, then the game page it hands over to. */
    public static ZqwzMainActivity startGame() {
        ZqwzSplashActivity splash = Robolectric.buildActivity(ZqwzSplashActivity.class).setup().get();
        // Idles the main looper for 1600 ms of looper time so delayed work the splash posted
        // within that span runs; if no activity was started by then, next is null and getComponent
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZqwzMainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras it carries reach the game activity.
        return Robolectric.buildActivity(ZqwzMainActivity.class, next).setup().get();
    }

    /** The system WebView inside the game page's X5 WebView. */
    public static android.webkit.WebView gameWebView(Activity main) {
        // The id is looked up by name at runtime; an unknown name gives 0, findViewById returns
        // null, and getView throws.
        WebView web = main.findViewById(main.getResources().getIdentifier("h5WebView", "id", main.getPackageName()));
        return (android.webkit.WebView) web.getView();
    }

    /** A link of the game page, as the page's JavaScript would follow it. */
    public static void followLink(Activity main, String url) {
        android.webkit.WebView inner = gameWebView(main);
        // Calls the client's shouldOverrideUrlLoading directly, so the page's link handling runs
        // at once on the test thread and nothing is loaded; the return value is ignored.
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks for these three pass without a
        // prompt.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Starts the next activity the given one asked for, and returns it. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If the activity recorded no start, the application's shadow is checked; a null from both
        // ends in a NullPointerException on getComponent.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree; children of a visible group are
        // visited in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; any TextView subclass counts, such as EditText or Button.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
