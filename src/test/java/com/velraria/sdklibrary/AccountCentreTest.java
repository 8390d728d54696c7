/*
 * Exercises the AccountDialog opened from the float button after a password login through
 * LoginActivity. It covers the user page with orders and password change, the phone prompt with
 * bind and unbind, gifts with the cache fallback, notices and their read state, the service, VIP
 * and update tabs, and the red dots FloatMenuDataManager reports. register posts forms straight to
 * the StandInServer; logIn then drives the game page's login link and the login screen's
 * fragments. Views are found by resource-id name, and texts are read after an explicit measure and
 * layout of the dialog. tearDown undoes the update offer and the checkUpgrade outage, since the
 * server serves every test.
 */
package com.velraria.sdklibrary;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.h5.game.TestSupport;
import com.h5.game.ZqwzMainActivity;
import com.velraria.sdklibrary.adapter.gift.AccountGiftAdapter;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.manager.CacheManager;
import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.notify.bean.NotifyInfo;
import com.velraria.sdklibrary.notify.db.NotifyDAOImpl;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.contentView.AccountBindPhoneContent;
import com.velraria.sdklibrary.view.contentView.AccountUserContent;
import com.velraria.sdklibrary.view.dialog.AccountDialog;
import com.velraria.sdklibrary.view.dialog.HTBindPromptingDialog;
import com.velraria.sdklibrary.view.dialog.IdentifyVerifyDialog;
import com.velraria.sdklibrary.view.floatMenu.FloatView;
import com.velraria.sdklibrary.view.fragment.LoginFragment;
import com.velraria.sdklibrary.view.fragment.RegisterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre behind the float button, after a login through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    /**
     * Static so account names and gift ids stay distinct across all tests in the JVM; the gift
     * tests add it to their own bases (500000, 600000).
     */
    private static int serial;
    private StandInServer server;
    private ZqwzMainActivity main;
    /**
     * The account last registered; logIn and logInAgain log in with it.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.server().withdrawUpdate(); // the stand-in serves the whole test run
        // Also clears the checkUpgrade outage in case a test failed between setting and clearing
        // it.
        TestSupport.server().setDown("user.checkUpgrade", false);
    }

    @Test
    public void floatButtonOpensTheAccountCentreOnTheUserPageAndComesBackOnClose() throws Exception {
        String uid = register("pwd111");
        // Added before the login, so the user page's order list already includes this payment.
        server.addPayment(uid, "SO-USER-" + uid, "6.00");
        FloatView floatView = logIn("pwd111");

        floatView.performClick();
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();
        assertTrue(centre.isShowing());
        assertEquals(View.GONE, floatView.getVisibility());
        // The account is not VIP here, so the VIP service tab stays hidden.
        assertEquals(View.GONE, view(centre, "rdrb_vip_service").getVisibility());
        assertTrue(page(centre) instanceof AccountUserContent);
        // awaitShown lays the dialog out on every poll, since list rows appear only after layout.
        awaitShown(centre, "订单号：SO-USER-" + uid);
        assertTrue(shown(centre).contains("UID：" + uid));

        // change password: kept locally and by the back end
        ((EditText) view(centre, "edt_old_pwd")).setText("pwd111");
        ((EditText) view(centre, "edt_new_pwd")).setText("pwd222");
        view(centre, "tvw_change_pwd").performClick();
        // Polled on the local user record; the back end must already hold the new password once
        // the local copy has changed.
        TestSupport.await("password changed", () -> "pwd222".equals(UserDataManager.instance(main).getCurrentUser().getPwd()));
        assertEquals("pwd222", server.account(uid).get("password"));

        // not verified yet: the real-name entry opens its dialog
        view(centre, "tvw_real_name").performClick();
        // A new account has no real-name verification, so the entry opens IdentifyVerifyDialog,
        // which is dismissed to return to the centre.
        assertTrue(ShadowDialog.getLatestDialog() instanceof IdentifyVerifyDialog);
        ShadowDialog.getLatestDialog().dismiss();

        view(centre, "tvw_bind_phone").performClick();
        assertTrue(page(centre) instanceof AccountBindPhoneContent);

        centre.dismiss();
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }

    @Test
    public void phoneHintPromptOpensTheBindPageWhereAPhoneIsBoundAndUnbound() throws Exception {
        String uid = register("pwd111");
        // Makes the back end ask for a phone bind on this account's login, so the bind prompt is
        // the latest dialog after logIn.
        server.setPhoneHint(uid, true);
        logIn("pwd111");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof HTBindPromptingDialog);
        ((CheckBox) view(prompt, "tvw_no_prompting_again")).setChecked(true);
        view(prompt, "tvw_confirm").performClick();
        assertFalse(prompt.isShowing());
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();
        assertTrue(page(centre) instanceof AccountBindPhoneContent);

        // bind with a code of type 2, unbind with one of type 3 and the password
        String phone = "139" + (10000000 + Integer.parseInt(uid));
        enterPhoneAndCode(centre, phone);
        view(centre, "tvw_bind_confirm").performClick();
        TestSupport.await("phone bound", () -> UserDataManager.instance(main).getCurrentUser().getIsPhone());
        assertEquals(phone, server.account(uid).get("phone"));
        // The same phone with a new code, plus the password, makes the same confirm button unbind.
        enterPhoneAndCode(centre, phone);
        ((EditText) view(centre, "edt_pwd")).setText("pwd111");
        view(centre, "tvw_bind_confirm").performClick();
        TestSupport.await("phone unbound", () -> !UserDataManager.instance(main).getCurrentUser().getIsPhone());
        assertFalse(server.account(uid).containsKey("phone"));
        centre.dismiss();

        // "don't ask again" holds for today's logins only
        logInAgain();
        // A same-day login shows no new prompt, so the count stays at the first login's one;
        // getShownDialogs lists every dialog shown in this test.
        assertEquals(1, prompts());
        // A past date stored under NO_AGAIN_DATE lets the next login prompt again.
        SharedPreferenceUtil.savePreference(main, "NO_AGAIN_DATE", "20000101");
        logInAgain();
        assertEquals(2, prompts());
    }

    @Test
    public void giftTabListsReceivesAndFallsBackToTheCacheWhenTheRequestFails() throws Exception {
        int giftId = 500000 + serial++;
        String gift = "礼包" + giftId;
        server.addGift(giftId, gift, "钻石x10", "CODE-" + giftId);
        register("pwd111");
        logIn("pwd111").performClick();
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();
        view(centre, "rdrb_gift").performClick();
        awaitShown(centre, gift);

        // The row is found by the gift's name, and its receive button is clicked.
        row(centre, "rcv_gift_list", gift).findViewById(id("tvw_gift_receive")).performClick();
        TestSupport.await("gift received", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The received flag is also written into the gift cache that the fallback below reads.
        assertTrue(gift(CacheManager.instance(main).getGiftCache().getData(), giftId).isReceived());

        view(centre, "tvw_gift_tab_received").performClick();
        awaitShown(centre, "礼包码：CODE-" + giftId);

        // signed in elsewhere: this session's token is refused, the list is refilled from the cache
        post("ct=user&ac=login&username=" + name + "&password=pwd111");
        view(centre, "tvw_gift_tab_all").performClick();
        // The adapter's list is captured before the refresh so the wait can detect that this
        // gift's entry was replaced.
        final List<AccountGiftListResponse.GiftData> shownGifts = ((AccountGiftAdapter) ((RecyclerView) view(centre, "rcv_gift_list")).getAdapter()).getInfos();
        final AccountGiftListResponse.GiftData before = gift(shownGifts, giftId);
        // The check is by reference (!=): it ends once the refill puts a new object for this gift
        // in the list.
        TestSupport.await("cached gifts", () -> gift(shownGifts, giftId) != before);
        // The refilled row keeps the received state from the cache.
        assertTrue(texts(row(centre, "rcv_gift_list", gift)).contains("已领取"));
    }

    @Test
    public void noticeTabListsStoredNoticesAndReadingThemClearsTheUnreadDot() throws Exception {
        server.addArticle(1, "停服维护", "维护", server.baseUrl() + "n", "#FF0000", false);
        register("pwd111");
        logIn("pwd111").performClick();
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();
        view(centre, "rdrb_notify").performClick();
        awaitShown(centre, "停服维护");
        // A newly stored notice is unread, so the notice tab shows its dot.
        assertTrue(dot(view(centre, "rdrb_notify")));

        RecyclerView list = (RecyclerView) view(centre, "rcv_notify_list");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Lays the dialog out before each click; without a layout,
            // findViewHolderForAdapterPosition returns null for the row.
            shown(centre);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(View.VISIBLE, view(centre, "ll_notify_detail").getVisibility());
            view(centre, "tvw_notify_detail_close").performClick();
        }
        // Every notice on the first stored page (up to 10) must now be marked read.
        for (NotifyInfo info : NotifyDAOImpl.getInstance(main).getNotify(1, 10)) {
            assertEquals(1, info.getIsRead());
        }
        assertFalse(dot(view(centre, "rdrb_notify")));
    }

    @Test
    public void serviceVipAndAboutTabsShowWhatTheBackEndHolds() throws Exception {
        String uid = register("pwd111");
        server.setVip(uid);
        // One plain and one VIP service record, told apart by the boolean.
        server.setServiceInfo(false, "10001", "400-100", "svc_wx");
        server.setServiceInfo(true, "88888", "400-888", "vip_wx");
        server.addArticle(2, "如何充值", "充值", server.baseUrl() + "q", "#000000", false);
        logIn("pwd111").performClick();
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();

        view(centre, "rdrb_service").performClick();
        awaitShown(centre, "客服QQ：10001");
        assertTrue(shown(centre).contains("如何充值"));

        view(centre, "rdrb_vip_service").performClick();
        awaitShown(centre, "VIP客服QQ：88888");

        // The checkUpgrade request is made to fail, so the update tab shows the failure text.
        server.setDown("user.checkUpgrade", true);
        view(centre, "rdrb_update").performClick();
        awaitShown(centre, "检查更新失败");
        server.setDown("user.checkUpgrade", false);
        // Switches to another tab first, so that reopening the update tab makes a new request.
        view(centre, "rdrb_service").performClick();

        server.offerUpdate("9.9.9", "2", new byte[]{1, 2, 3}, 1, "新版本说明");
        view(centre, "rdrb_update").performClick();
        assertTrue(shown(centre).contains("当前版本：" + GameParams.GAME_SDK_VERSION));
        awaitShown(centre, "最新版本：9.9.9");
        // 9.9.9 differs from GAME_SDK_VERSION, so the update tab shows a dot.
        assertTrue(dot(view(centre, "rdrb_update")));
    }

    @Test
    public void redDotsFollowNewGiftIdsUnreadStoredNoticesAndANewerSdk() throws Exception {
        int giftId = 600000 + serial++;
        server.addGift(giftId, "红点礼包", "", "R-" + giftId);
        int firstNotice = server.addArticle(1, "红点公告", "", "", "#FF0000", false);
        register("pwd111");
        FloatView floatView = logIn("pwd111");
        FloatMenuDataManager data = FloatMenuDataManager.instance(main);
        NotifyDAOImpl dao = NotifyDAOImpl.getInstance(main);
        // Waits for the checks the login starts: the notice is stored and gift_refresh_id has
        // reached at least this gift's id.
        TestSupport.await("login's gift and notice checks", () -> dao.isExists(firstNotice)
                && (int) SharedPreferenceUtil.getPreference(main, "gift_refresh_id", 0) >= giftId);
        // the float button's tap hands its dots on to the new centre's tabs
        assertEquals(View.VISIBLE, floatDot(floatView));
        floatView.performClick();
        AccountDialog centre = (AccountDialog) ShadowDialog.getLatestDialog();
        assertTrue(dot(view(centre, "rdrb_gift")));
        assertTrue(dot(view(centre, "rdrb_notify")));
        centre.dismiss();
        // Each list records, in order, every boolean the manager reports for its check; last()
        // reads the newest.
        final List<Boolean> gifts = new ArrayList<>(), notices = new ArrayList<>(), updates = new ArrayList<>();
        data.addNewMessageCallBack(new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean isUnRead) {
                gifts.add(isUnRead);
            }

            @Override
            public void onCheckNotifyNewMessage(boolean isUnRead) {
                notices.add(isUnRead);
            }

            @Override
            public void onCheckSdkUpdateNewMessage(boolean isUnRead) {
                updates.add(isUnRead);
            }
        });

        // gifts: a dot only for an id above the stored refresh id, which then moves up to it
        int max = 0;
        // Fetches every gift and keeps the highest id; this fetch also brings the stored refresh
        // id up to it, so no dot is reported.
        for (AccountGiftListResponse.GiftData g
                : this.<List<AccountGiftListResponse.GiftData>>fetch(data::getGiftData)) {
            max = Math.max(max, g.getGiftId());
        }
        assertFalse(last(gifts));
        // Id max + 1 is above the stored refresh id: the next fetch reports a dot and stores max +
        // 1, and a third fetch reports none.
        server.addGift(max + 1, "更新礼包", "", "N-" + max);
        fetch(data::getGiftData);
        assertTrue(last(gifts));
        assertEquals(max + 1, SharedPreferenceUtil.getPreference(main, "gift_refresh_id", 0));
        fetch(data::getGiftData);
        assertFalse(last(gifts));

        // notices: a stored one the back end no longer lists is deleted, and its unread dot with it
        for (NotifyInfo info : dao.getNotify(1, 10)) {
            dao.updateNotify(info.getId(), true);
        }
        // A notice with id 900000000 is stored unread but is not on the server, so the fetch is
        // expected to delete it.
        dao.insertNotify(new NotifyInfo(900000000, 0, System.currentTimeMillis() / 1000, 0, "撤回", "", "", ""));
        this.<AccountNotifyListResponse.DataBeanX>fetch(callback -> data.getNotifyData(callback, 1));
        assertFalse(dao.isExists(900000000));
        assertFalse(last(notices));
        assertEquals(View.GONE, floatDot(floatView));
        // a new one is stored unread
        int newNotice = server.addArticle(1, "新公告", "", "", "#FF0000", false);
        this.<AccountNotifyListResponse.DataBeanX>fetch(callback -> data.getNotifyData(callback, 1));
        // getNotifyInfo takes the id as a string; 0 means unread.
        assertEquals(0, dao.getNotifyInfo(String.valueOf(newNotice)).getIsRead());
        assertTrue(last(notices));
        assertEquals(View.VISIBLE, floatDot(floatView));

        // update: a dot while the offered SDK version differs from this one
        server.offerUpdate("9.9.9", "2", new byte[]{1}, 1, "");
        data.getUpdateData();
        TestSupport.await("update dot", () -> updates.contains(true));
        // Offering the SDK's own version must clear the update dot.
        server.offerUpdate(GameParams.GAME_SDK_VERSION, "1", new byte[]{1}, 1, "");
        // The size is taken first so the wait ends on this check's answer, not on the earlier
        // true.
        int checks = updates.size();
        data.getUpdateData();
        TestSupport.await("no update dot", () -> updates.size() > checks);
        assertFalse(last(updates));
    }

    // ------------------------------------------------------------------ helpers

    /** A new account on the stand-in, as another device would have registered it; returns its uid. */
    private String register(String pwd) throws Exception {
        // "cc" plus the last eight digits of currentTimeMillis plus the counter, e.g. …12345678
        // with counter 4 gives "cc123456784".
        name = "cc" + (System.currentTimeMillis() % 100000000) + (serial++);
        post("ct=user&ac=reg&reg_type=1&username=" + name + "&password=" + pwd);
        return server.uidOf(name);
    }

    private void post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The body is not read, but getInputStream throws on an HTTP error status, so a refused
        // form fails the test.
        c.getInputStream().close();
    }

    /** Game page, its login link, the login screen's account form; returns the float button it leaves. */
    private FloatView logIn(String pwd) throws Exception {
        TestSupport.grantPermissions();
        main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = TestSupport.startNext(main, LoginActivity.class);
        // The login screen is driven from RegisterFragment's tvw_login to reach LoginFragment's
        // form.
        fragmentView(login, RegisterFragment.class, "tvw_login").performClick();
        TestSupport.await("login form", () -> fragmentView(login, LoginFragment.class, "tvw_login") != null);
        ((EditText) fragmentView(login, LoginFragment.class, "edt_account")).setText(name);
        ((EditText) fragmentView(login, LoginFragment.class, "edt_pwd")).setText(pwd);
        fragmentView(login, LoginFragment.class, "tvw_login").performClick();
        // The login counts as done once a visible FloatView sits among the content frame's
        // children.
        TestSupport.await("float button", () -> floatView() != null && floatView().getVisibility() == View.VISIBLE);
        return floatView();
    }

    /** One more password login of the same account, from the game page. */
    private void logInAgain() throws Exception {
        final List<String> events = new ArrayList<>();
        // The listener is keyed by this class's simple name and records each event type.
        SDKEventManager.instance().addEventListener(getClass().getSimpleName(), event -> events.add(event.getmEventType()));
        HTGamePlatform.instance(main).sendLoginRequest(main, name, "pwd111");
        TestSupport.await("login", () -> events.contains("login event"));
    }

    private static int prompts() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof HTBindPromptingDialog ? 1 : 0;
        }
        return n;
    }

    private void enterPhoneAndCode(Dialog centre, String phone) throws Exception {
        ((EditText) view(centre, "edt_phone")).setText(phone);
        view(centre, "tvw_get_code").performClick();
        // Waits until the server records a code for this phone, then types that code.
        TestSupport.await("verify code", () -> server.lastCode(phone) != null);
        ((EditText) view(centre, "edt_code")).setText(server.lastCode(phone));
    }

    /**
     * Returns the first gift with that id, or null.
     */
    private static AccountGiftListResponse.GiftData gift(List<AccountGiftListResponse.GiftData> gifts, int giftId) {
        for (AccountGiftListResponse.GiftData g : gifts) {
            if (g.getGiftId() == giftId) {
                return g;
            }
        }
        return null;
    }

    /** Runs one FloatMenuDataManager request and waits for its answer. */
    private <T> T fetch(java.util.function.Consumer<SDKSimpleCallBack<T>> request) throws Exception {
        // Holds either the result or an AssertionError for a failure; a success with a null result
        // leaves it empty, and the wait times out.
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new SDKSimpleCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onFailed(String msg) {
                answer.set(new AssertionError(msg));
            }
        });
        TestSupport.await("answer", () -> answer.get() != null);
        // A failure is rethrown on the test thread, so the test fails with the server's message.
        if (answer.get() instanceof AssertionError) {
            throw (AssertionError) answer.get();
        }
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    private static boolean last(List<Boolean> values) {
        // Throws IndexOutOfBoundsException if nothing has been reported yet.
        return values.get(values.size() - 1);
    }

    private FloatView floatView() {
        // Only direct children of the content frame are searched.
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                return (FloatView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** The red dot of a tab or of the float button (the view's second child). */
    private static boolean dot(View button) {
        // Throws ClassCastException if the view is not a ViewGroup.
        return ((ViewGroup) button).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static int floatDot(FloatView floatView) {
        // Returns the visibility constant, so callers compare it with View.VISIBLE or View.GONE.
        return floatView.getChildAt(1).getVisibility();
    }

    private static View fragmentView(LoginActivity login, Class<? extends Fragment> type, String id) {
        // Returns null until a fragment of that type has a view, which lets logIn poll for the
        // form.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id(id));
            }
        }
        return null;
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, and findViewById then returns null.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(id(id));
    }

    /** The content page the account centre shows. */
    private static View page(Dialog dialog) {
        FrameLayout container = (FrameLayout) view(dialog, "container");
        // The container's last child is the page drawn on top.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** The list row showing that text. */
    private static View row(Dialog dialog, String listId, String text) {
        // Lays the dialog out first, since RecyclerView creates its rows only then; only rows
        // currently attached are searched.
        shown(dialog);
        RecyclerView list = (RecyclerView) view(dialog, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static List<String> texts(View view) {
        return TestSupport.texts(view);
    }

    private static void awaitShown(Dialog dialog, String text) throws Exception {
        TestSupport.await(text, () -> shown(dialog).contains(text));
    }

    /** Texts on screen once the dialog is laid out (list rows appear only then). */
    private static List<String> shown(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // An exact 1080 x 1920 measure and layout gives the RecyclerViews room to create their
        // rows before the texts are collected.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return TestSupport.texts(decor);
    }
}
