/*
 * Runs init and each sign-in path through the real screens against a local HTTP server. Each test
 * starts the game activity through TestSupport and follows the page's login link. It then works
 * the fragments that LoginActivity shows, using helpers that find views by resource-id name and
 * idle the main looper after each click. Success is checked from outside the screens.
 * assertPageToldOfLogin parses the last javascript:loginRespond URL loaded into the game WebView
 * and asks the server to verify its code. assertSignedIn adds checks for the closed screen and the
 * visible FloatView. tearDown puts back the server settings, because the server outlives each
 * test.
 */
package com.velraria.sdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.h5.game.TestSupport;
import com.h5.game.ZqwzMainActivity;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.platform.HTGamePlatformHelper;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.activity.TLActivity;
import com.velraria.sdklibrary.view.dialog.AgreementDialog;
import com.velraria.sdklibrary.view.dialog.IdentifyVerifyDialog;
import com.velraria.sdklibrary.view.floatMenu.FloatView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init from the game page and every way to sign in, through the screens and the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Unseeded, so generated names and phone numbers differ from run to run and don't collide with
     * accounts the long-lived server already holds.
     */
    private static final Random RANDOM = new Random();
    private StandInServer server;
    /**
     * Set by each test; the helpers read started activities and the WebView from it.
     */
    private ZqwzMainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.setClockOffsetSeconds(0);
        server.setInitFailure(null);
        // IS_ADULT goes back to 3 for tests that never set it.
        server.setIsAdult(3);
        server.withdrawUpdate();
    }

    @Test
    public void permissionsAskedThenInitOpensLoginScreen() throws Exception {
        // Permissions are not granted here, so following the link must first ask for them.
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request as an activity started for result.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("permissions asked", ask);
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(asked).contains("android.permission.READ_PHONE_STATE"));
        // The same request is also the next started activity; consuming it shows that nothing else
        // started.
        assertEquals(ask.intent, shadowOf(main).getNextStartedActivity());
        assertNull("no init before the answer", shadowOf(main).peekNextStartedActivity());

        TestSupport.grantPermissions();
        // Java fills the array with zeros, and 0 is PERMISSION_GRANTED, so every permission asked
        // for counts as granted.
        int[] granted = new int[asked.length];
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
        // Delivering the answer as the result of the recorded request lets init go on.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Launches the recorded Intent and checks that it is the login screen.
        TestSupport.startNext(main, LoginActivity.class);
    }

    @Test
    public void initFailsOnAClockAheadAndOnAFailedAnswer() throws Exception {
        // local clock two hours ahead of the server's: a dialog, no login screen
        server.setClockOffsetSeconds(-2 * 3600);
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("init failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title reads 初始化失败!.
        assertEquals("初始化失败!", shadowOf(dialog).getTitle().toString());
        // No login screen is started after the failed init.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // an answer with state 0 reaches the game's onFailed with the server's message
        server.setClockOffsetSeconds(0);
        server.setInitFailure("服务器维护中");
        // A new process, so init runs again with the server's clock back in line.
        TestSupport.reset();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        // The failure message is found only in the game's log under this tag.
        TestSupport.await("failure reported", () -> gameLog().contains("服务器维护中"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void initHandsOnTheGameUrlInEffect() throws Exception {
        // a url switch that is off leaves the page on its url, and the login screen opens
        server.offerH5(0, "http://127.0.0.1/other/index.html", 0);
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        // The URL the page loaded at start, before init.
        String gameUrl = lastUrl();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(gameUrl, GameParams.H5_GAME_URL);
        // No new URL was loaded into the page either.
        assertEquals(gameUrl, lastUrl());

        // a game without a page has no gameUrl to hand on (a new process)
        TestSupport.reset();
        // Reads package.json from the assets, marks the game as having no page, and calls init
        // directly with a callback instead of through the link.
        JSONObject gameInfo = new JSONObject(CommonUtil.getAssetJson("package.json", main)).put("isH5", false)
                .put("game_id", GameParams.GAME_ID).put("sdk_version", GameParams.GAME_SDK_VERSION);
        // A one-slot array lets the callback hand back its answer; await polls it because init
        // answers later.
        final String[] answer = new String[1];
        HTGamePlatformHelper.instance(main).init(main, gameInfo, new SDKSimpleCallBack<InitInfo>() {
            @Override
            public void onSuccess(InitInfo data) {
                answer[0] = "success";
            }

            @Override
            public void onFailed(String msg) {
                answer[0] = msg;
            }
        });
        TestSupport.await("init answer", () -> answer[0] != null);
        assertEquals("success", answer[0]);
    }

    @Test
    public void registerGuestAccount() throws Exception {
        final LoginActivity login = openLoginScreen();
        // The guest account fills in after a delay, so this waits for a non-empty account field.
        TestSupport.await("guest account", () -> text(shown(login), "edt_account").length() > 0);
        String name = text(shown(login), "edt_account");
        String pwd = text(shown(login), "edt_pwd");
        // yk followed by six digits.
        assertTrue(name, name.matches("yk\\d{6}"));

        click(shown(login), "tvw_agreement");
        // The agreement link opens an AgreementDialog, which is then closed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) find(shown(login), "cb_agreement")).setChecked(true);
        type(shown(login), "edt_pwd", "ab1");
        click(shown(login), "tvw_register");
        // Three characters break the password rule, so a toast shows and registration stops.
        assertEquals("密码须为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        // Puts back the generated password for the real attempt.
        type(shown(login), "edt_pwd", pwd);
        click(shown(login), "tvw_register");
        assertSignedIn(login, name);
        // The server holds the generated password, not ab1.
        assertEquals("the refused password was never sent", pwd, server.account(server.uidOf(name)).get("password"));
    }

    @Test
    public void closeOnTheFirstScreenClosesTheLoginScreen() throws Exception {
        LoginActivity login = openLoginScreen();
        click(login.getWindow().getDecorView(), "ivw_close");
        // Close on the first fragment finishes the whole activity.
        assertTrue("login screen closed", login.isFinishing());
    }

    @Test
    public void passwordLoginFromSavedAccounts() throws Exception {
        String first = fresh("pa"), second = fresh("pb");
        // Both accounts are registered at the server directly, so only the login itself runs
        // through the screens.
        String firstUid = accountOnServer(first, "pass111"), secondUid = accountOnServer(second, "pass222");
        server.setIsAdult(2);
        // Saved in this order, so the second account, saved last, is filled in.
        LoginActivity login = openLoginScreen(savedUser(firstUid, first, "pass111"), savedUser(secondUid, second, "pass222"));
        assertEquals(second, text(shown(login), "edt_account"));

        // the saved accounts, the first one deleted
        click(shown(login), "tvw_more");
        RecyclerView list = find(shown(login), "rvw_account_list");
        // Gives the list 100 ms to lay out before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(first, second), TestSupport.texts(list));
        // Deletes the first row, which holds the first account.
        click(list.getChildAt(0), "ivw_delete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(second), TestSupport.texts(list));
        // Deleting the row also removes the account from UserDataManager.
        assertNull(UserDataManager.instance(main).getUserData(firstUid));

        type(shown(login), "edt_pwd", "wrong11");
        click(shown(login), "tvw_login");
        // The wrong password gets the server's message as a toast.
        TestSupport.await("server's message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(shown(login), "edt_pwd", "pass222");
        click(shown(login), "tvw_login");
        assertSignedIn(login, second);

        // IS_ADULT 2: the real-name dialog binds the ID card
        IdentifyVerifyDialog identify = null;
        // Checks every shown dialog and keeps the last IdentifyVerifyDialog still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof IdentifyVerifyDialog && d.isShowing()) {
                identify = (IdentifyVerifyDialog) d;
            }
        }
        assertNotNull("real-name dialog", identify);
        View root = identify.getWindow().getDecorView();
        type(root, "edt_real_name", "张三");
        type(root, "edt_id_card", "110101199001011234");
        click(root, "tvw_confirm");
        // The dialog's confirm sends the name to the server, and this waits until the server
        // stores it.
        TestSupport.await("real name stored", () -> "张三".equals(server.account(secondUid).get("real_name")));
        // A final copy lets the lambda below read the dialog.
        final IdentifyVerifyDialog shownDialog = identify;
        TestSupport.await("real-name dialog closed", () -> !shownDialog.isShowing());
    }

    @Test
    public void autoLoginOnALaterStart() throws Exception {
        final LoginActivity login = openLoginScreen();
        TestSupport.await("guest account", () -> text(shown(login), "edt_account").length() > 0);
        String name = text(shown(login), "edt_account");
        ((CheckBox) find(shown(login), "cb_agreement")).setChecked(true);
        click(shown(login), "tvw_register");
        assertSignedIn(login, name);

        // a new process with the same files: the saved token logs in without the login screen
        TestSupport.reset();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        // No screen is passed, because auto-login opens none.
        assertSignedIn(null, name);
        assertNull(shadowOf(main).peekNextStartedActivity());
        // The token in use is the one the server holds for this account.
        assertEquals(server.account(server.uidOf(name)).get("token"),
                UserDataManager.instance(main).getCurrentUser().getToken());
    }

    @Test
    public void phoneLoginWithCode() throws Exception {
        // 139 followed by eight digits from 10000000 to 99999998, for eleven digits in all.
        final String phone = "139" + (10000000 + RANDOM.nextInt(89999999));
        final LoginActivity login = openLoginScreen();
        // Two clicks move from the first fragment to the phone-login one.
        click(shown(login), "tvw_login");
        click(shown(login), "tvw_phone_login");
        type(shown(login), "edt_phone", phone);
        click(shown(login), "tvw_get_code");
        // Waits until the server has issued a code and the get-code button has turned itself off.
        TestSupport.await("code sent", () -> server.lastCode(phone) != null && !find(shown(login), "tvw_get_code").isEnabled());
        // The code is read from the server, since no SMS is sent.
        type(shown(login), "edt_code", server.lastCode(phone));
        type(shown(login), "edt_pwd", "phone123");
        click(shown(login), "tvw_login");
        assertSignedIn(login, phone);
    }

    @Test
    public void passwordResetWithCode() throws Exception {
        final String phone = "138" + (10000000 + RANDOM.nextInt(89999999));
        get(server.baseUrl() + "?ct=user&ac=verity&type=reg&phone=" + phone);
        get(server.baseUrl() + "?ct=user&ac=reg&reg_type=2&username=" + phone + "&password=old123&verity=" + server.lastCode(phone));
        // The account was registered over HTTP with a code, outside the screens.
        String uid = server.uidOf(phone);
        // the account was used on this device before
        LoginActivity login = openLoginScreen(savedUser(uid, phone, "old123"));
        click(shown(login), "tvw_forget_pwd");
        type(shown(login), "edt_phone", phone);
        click(shown(login), "tvw_get_code");
        TestSupport.await("code sent", () -> server.lastCode(phone) != null);
        type(shown(login), "edt_code", server.lastCode(phone));
        type(shown(login), "edt_pwd", "new456");
        // Confirming the reset also signs the user in.
        click(shown(login), "tvw_confirm");
        assertSignedIn(login, phone);
        assertEquals("new456", server.account(uid).get("password"));
        // The saved copy of the account now has the new password.
        assertEquals("the saved account keeps the new password", "new456", UserDataManager.instance(main).getUserData(uid).getPwd());
    }

    @Test
    public void tlScreenLogsIn() throws Exception {
        String name = fresh("tl");
        accountOnServer(name, "tlpass1");
        // Opening the login screen first gets init done before TLActivity is built.
        openLoginScreen();
        TLActivity tl = Robolectric.buildActivity(TLActivity.class).setup().get();
        type(shown(tl), "edt_account", name);
        type(shown(tl), "edt_pwd", "tlpass1");
        click(shown(tl), "tvw_login");
        // Only the page and the toast are checked here, not the float button.
        assertPageToldOfLogin(name);
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the game (permissions granted, these accounts saved on the device), follows the page's login link; the login screen init opens. */
    private LoginActivity openLoginScreen(UserData... saved) throws Exception {
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        // The accounts are saved before the link is followed, so the login screen init opens
        // already reads them.
        for (UserData user : saved) {
            UserDataManager.instance(main).updateUserData(user);
        }
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return TestSupport.startNext(main, LoginActivity.class);
    }

    /** The page got loginRespond with a code the server accepts for that account, and the login toast showed. */
    private void assertPageToldOfLogin(String name) throws Exception {
        // Polls until the page's last loaded URL is a loginRespond call.
        TestSupport.await("loginRespond", () -> lastUrl().startsWith("javascript:loginRespond("));
        String[] args = lastUrl().split("'");
        // The second argument is a URL to which the code is appended as a query parameter for the
        // server to check.
        String check = get(args[3] + "&code=" + args[1]);
        // The server's answer must name this account.
        assertTrue(check, check.contains("\"username\":\"" + name + "\""));
        assertTrue("login toast", ShadowToast.showedToast("欢迎回来，" + name));
    }

    /** After a login: as above, the login screen (if any) closed, and the float button shows on the game page. */
    private void assertSignedIn(Activity screen, String name) throws Exception {
        assertPageToldOfLogin(name);
        // Null means no login screen was involved, as in auto-login.
        if (screen != null) {
            assertTrue("login screen closed", screen.isFinishing());
        }
        // The float button is looked for among the direct children of the activity's content view.
        ViewGroup content = main.findViewById(android.R.id.content);
        boolean floatShown = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            // With |=, any one visible FloatView is enough.
            floatShown |= content.getChildAt(i) instanceof FloatView && content.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue("float button", floatShown);
    }

    private String lastUrl() {
        String url = shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl();
        // Before any load the last URL is null, so callers' startsWith checks get an empty string.
        return url == null ? "" : url;
    }

    private static String gameLog() {
        StringBuilder out = new StringBuilder();
        // Collects every log line under the game's tag, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[**********H5 TAG**********]")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The root view of the fragment the screen shows. */
    private static View shown(FragmentActivity screen) {
        // Idles first so pending fragment transactions are done, then returns the first fragment
        // that is added and not hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no fragment shown");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, String id) {
        // Resolves the id by name in the app package; a missing view fails with the id name as the
        // message.
        int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        T view = (T) root.findViewById(res);
        assertNotNull(id, view);
        return view;
    }

    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    private static void click(View root, String id) {
        find(root, id).performClick();
        // Runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fresh(String prefix) {
        // Adds a six-digit number from 100000 to 999999.
        return prefix + (100000 + RANDOM.nextInt(900000));
    }

    private static UserData savedUser(String uid, String name, String pwd) {
        UserData user = new UserData();
        user.setUid(uid);
        user.setUserName(name);
        user.setPwd(pwd);
        return user;
    }

    /** Registers straight at the stand-in, returns the uid. */
    private String accountOnServer(String name, String pwd) throws Exception {
        get(server.baseUrl() + "?ct=user&ac=reg&reg_type=1&username=" + URLEncoder.encode(name, "UTF-8") + "&password=" + pwd);
        // The server looks up the uid it gave the new account.
        return server.uidOf(name);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws on an HTTP error status, so a failed request fails the test.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The whole body is read into memory and decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Disconnects in finally, whether or not reading succeeded.
            conn.disconnect();
        }
    }
}
