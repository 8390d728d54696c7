package com.h5.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.dialog.AccountDialog;
import com.velraria.sdklibrary.view.dialog.PayDialog;
import com.velraria.sdklibrary.view.floatMenu.FloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game page's calls into the SDK: role and server data, pay, logout, exit. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Static so it keeps counting across the new instance JUnit creates for each test; it makes
     * each registered name and guest uid distinct within the JVM.
     */
    private static int accounts;

    /**
     * The one StandInServer of the JVM, so it keeps accounts and posts from earlier tests; every
     * lookup goes by this test's uid.
     */
    private StandInServer server;
    private ZqwzMainActivity main;
    /**
     * Set by logIn from server.uidOf, or made up as a guest value when no account is registered.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
    }

    @Test
    public void roleLinkPostsEachRoleTypeWithItsFields() throws Exception {
        logIn();
        // Posts types 1 to 4 with otherwise identical fields; the server is expected to keep each
        // one as a separate post.
        for (int type = 1; type <= 4; type++) {
            followRole(type);
        }
        // Waits until exactly four role posts for this uid are recorded, since the answers arrive
        // asynchronously on the main looper.
        TestSupport.await("role data", () -> server.posted("role", uid).size() == 4);
        List<Map<String, String>> posts = server.posted("role", uid);
        // A TreeSet sorts the types, so the check does not depend on the order in which the server
        // recorded the posts.
        Set<String> types = new TreeSet<>();
        for (Map<String, String> post : posts) {
            types.add(post.get("type"));
        }
        assertEquals("[1, 2, 3, 4]", types.toString());
        Map<String, String> post = posts.get(0);
        assertEquals("s1", post.get("server_id"));
        assertEquals("一区", post.get("server_name"));
        assertEquals("r9", post.get("role_id"));
        // The role name holds an ampersand, and it arrives whole only because followRole
        // URL-encodes it.
        assertEquals("勇者&骑士", post.get("role_name"));
        assertEquals("12", post.get("role_level"));
        assertEquals("1700000000", post.get("update_time"));
        // Rebuilds the sign as lower-case hex MD5 of GAME_KEY followed by every other recorded
        // field as k=v pairs in key order, e.g. GAME_KEY + "role_id=r9&role_level=12&...".
        assertEquals(md5(GameParams.GAME_KEY + sorted(post, "sign")), post.get("sign"));
    }

    @Test
    public void submitServerDataPostsTheSelectedServer() throws Exception {
        logIn();
        SubmitServerData data = new SubmitServerData();
        data.setUid(uid);
        data.setServer_id("s2");
        data.setServer_name("二区");
        data.setTimestamp("1700000001");
        // Called on the SDK directly rather than through a link; the post is then found by uid.
        HTGameSDK.defaultSDK().submitServerData(main, data);
        TestSupport.await("server data", () -> !server.posted("selectServer", uid).isEmpty());
        Map<String, String> post = server.posted("selectServer", uid).get(0);
        assertEquals("s2", post.get("server_id"));
        assertEquals("二区", post.get("server_name"));
        assertEquals("1700000001", post.get("timestamp"));
    }

    @Test
    public void payLinkAfterRoleDataOpensThePayPageWithTheSignedOrder() throws Exception {
        logIn();
        // Role data goes out first, since the pay link refuses without it (see
        // payLinkWantsRoleDataFirstThenALogin).
        followRole(2);
        TestSupport.followLink(main, payLink("6.00"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        // find walks the dialog's view tree depth-first and returns the first WebView it meets.
        android.webkit.WebView web = (android.webkit.WebView) find(dialog.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(GlobalConstance.PAY));

        // what the page's browser does with it: the billing stand-in records the order and shows it unpaid
        String page = get(url);
        assertTrue(page, page.contains("未支付"));
        List<Map<String, String>> orders = server.orders();
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("cp" + uid, order.get("cp_order_num"));
        assertEquals(uid, order.get("uid"));
        // The link gave "6.00"; the order records "6".
        assertEquals("6", order.get("total_fee"));
        assertEquals("勇者", order.get("role_name"));
        assertEquals("x=1&y=2", order.get("ext"));
        // Unlike the role sign, this one leaves out order_id as well as sign and is compared in
        // upper-case hex.
        assertEquals(md5(GameParams.GAME_KEY + sorted(order, "sign", "order_id")).toUpperCase(), order.get("sign"));
    }

    @Test
    public void payLinkWantsRoleDataFirstThenALogin() throws Exception {
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // No account is registered here, so the uid is a made-up guest value that only serves to
        // tag the posts.
        uid = "guest" + (++accounts);

        TestSupport.followLink(main, payLink("6"));
        // Without role data the pay link only shows a toast.
        assertEquals("请先提交用户信息，才能进行支付操作！", ShadowToast.getTextOfLatestToast());

        // the role link marks the page logged in itself, so its data goes out before any login
        followRole(2);
        TestSupport.await("role data", () -> !server.posted("role", uid).isEmpty());

        // Role data is now on the server, but there is still no login, so the second toast appears
        // and no PayDialog opens.
        TestSupport.followLink(main, payLink("6"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void logoutLinkEndsTheSessionAndTheNextLoginShowsTheLoginScreen() throws Exception {
        logIn();
        FloatView floatView = (FloatView) find(main.getWindow().getDecorView(), FloatView.class);
        floatView.performClick();
        Dialog accountCentre = ShadowDialog.getLatestDialog();
        assertTrue(accountCentre instanceof AccountDialog);
        // While the account centre is open, the float button is hidden.
        assertEquals(View.GONE, floatView.getVisibility());

        TestSupport.followLink(main, "hutaosdkapi://logout");
        awaitLogoutRespond();
        // After logoutRespond the server's record for this account holds no token.
        assertNull(server.account(uid).get("token"));
        assertFalse(accountCentre.isShowing());
        // the closing account centre shows the button again, the logout toggles it once more
        assertEquals(View.GONE, floatView.getVisibility());

        // straight to the login screen, no token login first
        TestSupport.followLink(main, "hutaosdkapi://login");
        // getNextStartedActivity consumes the intent; logIn already consumed the first login
        // intent, so this one is the start caused by the link above.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingOnAnotherDayLogsOut() throws Exception {
        logIn();
        Instrumentation game = InstrumentationRegistry.getInstrumentation();
        // The first pause and resume happen on the same day: the test idles for 500 ms of real
        // time, then the last URL must still be the loginRespond call and the token must still be
        // on the server.
        game.callActivityOnPause(main);
        game.callActivityOnResume(main);
        final long settled = System.currentTimeMillis() + 500;
        TestSupport.await("same day resume", () -> System.currentTimeMillis() > settled);
        assertTrue(shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl().startsWith("javascript:loginRespond("));
        assertNotNull(server.account(uid).get("token"));

        game.callActivityOnPause(main);
        // mOnPausedTime is set by reflection to a "yyyy-MM-dd HH:mm:ss" string one day (86400000
        // ms) before now, so the next resume sees a pause dated the previous day.
        Field paused = HTGameSDK.class.getDeclaredField("mOnPausedTime");
        paused.setAccessible(true);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
        paused.set(HTGameSDK.defaultSDK(), yesterday);
        game.callActivityOnResume(main);
        awaitLogoutRespond();
        assertNull(server.account(uid).get("token"));
    }

    @Test
    public void backKeyAsksToQuitAndCancelKeepsTheGame() throws Exception {
        main = TestSupport.startGame();
        // Only a key-down is dispatched, and that alone opens the dialog.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出", shadowOf(dialog).getTitle().toString());
        // 确定 finishes and calls System.exit(0), which would end the test JVM: only its presence is checked
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the dialog; the close is awaited rather than assumed
        // immediate.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await("dialog closed", () -> !dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    /** Starts the game, follows the page's login link and logs in with a new account on the stand-in. */
    private void logIn() throws Exception {
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Consumes the login intent, so later reads of getNextStartedActivity only see new starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // "calls" plus the last six digits of nanoTime plus the counter, e.g. nanoTime …123456789
        // and counter 3 give "calls4567893".
        final String name = "calls" + System.nanoTime() % 1000000 + (++accounts);
        // Registers through the platform directly; the login screen's form is never touched.
        HTGamePlatform.instance(main).sendRegisterRequest(main, name, "pw123456", null);
        // String.valueOf turns a null last URL, before any load, into "null" instead of throwing.
        TestSupport.await("login answer", () -> String.valueOf(shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl())
                .startsWith("javascript:loginRespond("));
        uid = server.uidOf(name);
    }

    private void followRole(int type) throws Exception {
        // The Chinese names are URL-encoded, and update_time is fixed so the tests can compare it.
        TestSupport.followLink(main, "hutaosdkapi://role?uid=" + uid + "&server_id=s1&server_name=" + enc("一区")
                + "&role_id=r9&role_name=" + enc("勇者&骑士") + "&role_level=12&type=" + type + "&update_time=1700000000");
    }

    private String payLink(String fee) throws Exception {
        // ext is encoded so its own & and = stay inside one parameter; appstore_id is sent empty.
        return "hutaosdkapi://pay?uid=" + uid + "&server_id=s1&role_id=r9&role_name=" + enc("勇者")
                + "&role_level=12&total_fee=" + fee + "&ext=" + enc("x=1&y=2") + "&cp_order_num=cp" + uid + "&appstore_id=";
    }

    private void awaitLogoutRespond() throws Exception {
        // The match is exact and case-sensitive, including the capital J of "JavaScript:".
        TestSupport.await("logoutRespond", () -> "JavaScript:logoutRespond()".equals(
                shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl()));
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Depth-first search that also tests the given view itself; returns null when nothing in the
     * tree matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The parameters in key order as k=v&k=v, leaving out the given keys (what the sign covers). */
    private static String sorted(Map<String, String> params, String... leaveOut) {
        // A TreeMap orders the keys by natural String order, so "role_id" comes before
        // "role_level"; values are appended raw, without encoding.
        Map<String, String> sorted = new TreeMap<>(params);
        for (String key : leaveOut) {
            sorted.remove(key);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            // The separator goes only between entries, so an empty map gives "".
            out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff with "%02x" makes every byte exactly two lower-case hex digits, e.g. byte
            // -1 gives "ff" and 10 gives "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String get(String url) throws Exception {
        // Reads the whole body in 4096-byte chunks and decodes it as UTF-8; try-with-resources
        // closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
