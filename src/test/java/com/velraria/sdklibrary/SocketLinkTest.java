package com.velraria.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.h5.game.TestSupport;
import com.h5.game.ZqwzMainActivity;
import com.ss.android.common.lib.EventUtils;
import com.velraria.sdklibrary.manager.OrderDataManager;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.service.HTSocketService;
import com.velraria.sdklibrary.view.activity.KickActivity;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.dialog.HTNotifyDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.server.GameSocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The socket link the SDK keeps with the game server after login, and the server's pushes on it. */
@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ZqwzMainActivity main;
    private GameSocketServer socket;
    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        socket = TestSupport.server().socket();
    }

    @Test
    public void linkLogsInSendsDeviceDataAndAnswersPing() throws Exception {
        logInAndLink();
        JSONObject data = socket.awaitData(uid, 5000);
        assertNotNull("device data after the login reply", data);
        assertEquals("com.h5.game", data.getString("package_name"));
        assertEquals("1.0.0", data.getString("sdk_version"));
        assertTrue(socket.sendPing(uid));
        assertTrue("ping answered", socket.awaitPings(uid, 1, 5000));
    }

    @Test
    public void kickShowsTheMessageOverTheBlurredGameAndLogsOut() throws Exception {
        logInAndLink();
        assertTrue(socket.kick(uid, "您的账号已在其他设备登录"));
        TestSupport.await("kick screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        KickActivity kick = TestSupport.startNext(main, KickActivity.class);
        assertEquals("您的账号已在其他设备登录", this.<TextView>view(kick, "tvw_kick_msg").getText().toString());
        assertTrue(kick.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        TestSupport.await("logged out", () -> UserDataManager.instance(app).getCurrentUser() == null);
        assertNull(TestSupport.server().account(uid).get("token"));
    }

    @Test
    public void noticeShowsTitleAndContent() throws Exception {
        logInAndLink();
        assertTrue(socket.notice(uid, "维护公告", "今晚22点停服维护"));
        TestSupport.await("notice dialog", () -> ShadowDialog.getLatestDialog() instanceof HTNotifyDialog);
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(content).containsAll(Arrays.asList("维护公告", "今晚22点停服维护")));
    }

    @Test
    public void payPushKeepsTheOrderAndReportsThePurchaseOnce() throws Exception {
        logInAndLink();
        setLastPurchase(null);
        assertTrue(socket.pay(uid, "SO_PUSH_1", "1200"));
        TestSupport.await("purchase reported", () -> EventUtils.getLastPurchase() != null);
        assertTrue(EventUtils.getLastPurchase(), EventUtils.getLastPurchase().endsWith("currencyAmount=12"));
        assertEquals("1", OrderDataManager.instance(app).getOrderData("SO_PUSH_1").getStatus());

        // the same order pushed again is not reported again (the ping after it shows it was read)
        setLastPurchase(null);
        assertTrue(socket.pay(uid, "SO_PUSH_1", "1200"));
        assertTrue(socket.sendPing(uid));
        assertTrue(socket.awaitPings(uid, 1, 5000));
        assertNull(EventUtils.getLastPurchase());

        // no money, no report and nothing kept
        assertTrue(socket.pay(uid, "SO_PUSH_2", "0"));
        assertTrue(socket.sendPing(uid));
        assertTrue(socket.awaitPings(uid, 2, 5000));
        assertNull(EventUtils.getLastPurchase());
        assertNull(OrderDataManager.instance(app).getOrderData("SO_PUSH_2"));
    }

    @Test
    public void logoutClosesTheLink() throws Exception {
        logInAndLink();
        TestSupport.followLink(main, "hutaosdkapi://logout");
        TestSupport.await("link closed", () -> !socket.isConnected(uid));
        assertFalse(socket.awaitConnected(uid, 500));
    }

    /** Registers the offered guest account from the game page's login link, then runs the socket service login starts. */
    private void logInAndLink() throws Exception {
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        final LoginActivity login = TestSupport.startNext(main, LoginActivity.class);
        TestSupport.await("guest account", () -> this.<EditText>view(login, "edt_account").length() > 0);
        this.<CheckBox>view(login, "cb_agreement").setChecked(true);
        view(login, "tvw_register").performClick();
        TestSupport.await("socket service started", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HTSocketService.class.getName(), service.getComponent().getClassName());
        uid = UserDataManager.instance(app).getCurrentUser().getUid();
        Robolectric.buildIntentService(HTSocketService.class, service).create().handleIntent();
        assertTrue("socket login accepted", socket.awaitConnected(uid, 5000));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, String id) {
        return (T) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void setLastPurchase(String value) throws Exception {
        Field field = EventUtils.class.getDeclaredField("sLastPurchase");
        field.setAccessible(true);
        field.set(null, value);
    }
}
