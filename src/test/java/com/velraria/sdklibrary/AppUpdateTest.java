/*
 * Tests the in-app full-package update from offer to install under Robolectric. Each launch starts
 * the game activity and follows its login link, so init shows an UpdateDialog for the update the
 * local server offers. confirm presses through that dialog and its no-Wi-Fi alert and returns the
 * Intent meant for DownloadService. The tests then run the service themselves with a
 * ServiceController, because Robolectric only records started services. Because the server
 * outlives each test, tearDown withdraws the offer.
 */
package com.velraria.sdklibrary;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h5.game.TestSupport;
import com.h5.game.ZqwzMainActivity;
import com.velraria.sdklibrary.download.bean.ThreadInfo;
import com.velraria.sdklibrary.download.db.ThreadDAOImpl;
import com.velraria.sdklibrary.download.service.DownloadService;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-package update that init offers: the dialog, the download service, the MD5 check, the install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The Robolectric application, used to resolve view ids, build the download path and read the
     * services that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
        // Granting up front lets init run without the permission request that SignInTest answers
        // by hand.
        TestSupport.grantPermissions();
    }

    @Test
    public void confirmDownloadsChecksTheMd5AndAsksToInstall() throws Exception {
        // 300000 bytes of random data; seeding with the size gives the same bytes on every run.
        byte[] apk = apk(300000);
        // Offered with 1 in the fourth place; the last test offers 2 to get the forced dialog with
        // no way past it.
        TestSupport.server().offerUpdate("1.0.1", "2", apk, 1, "修复了若干问题");
        ZqwzMainActivity main = launch();
        UpdateDialog dialog = awaitUpdateDialog(1);
        // The size line shows the byte count, here 300000.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView())
                .containsAll(Arrays.asList("版本:1.0.1", "大小:" + apk.length, "修复了若干问题")));

        Intent start = confirm(dialog);
        assertEquals("ACTION_START", start.getAction());
        // Flags 0 and start id 1; only this call creates the service and runs the download.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The next started activity is the install request, recorded only after the download and
        // its check finish.
        TestSupport.await("install asked", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        Uri uri = install.getData();
        // The APK is handed to the installer as a FileProvider content URI, not as a file path.
        assertEquals("content://com.h5.game.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/CWGAME/downloads/CWGame1.0.1.apk"));
        // Reading the next activity consumed the install Intent, so a second one would show up
        // here.
        assertNull("asked once", shadowOf(main).getNextStartedActivity());
        assertEquals(100, this.<ProgressBar>view(dialog, "progressBar").getProgress());
        assertEquals("文件校验成功", this.<TextView>view(dialog, "tvw_download_progress").getText().toString());
        assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void pauseKeepsProgressInThreadInfoAndStartResumesFromIt() throws Exception {
        // 2000000 bytes, so a pause that arrives right after the start still lands partway
        // through.
        byte[] apk = apk(2000000);
        TestSupport.server().offerUpdate("1.0.1", "2", apk, 1, "修复了若干问题");
        ZqwzMainActivity main = launch();
        UpdateDialog dialog = awaitUpdateDialog(1);
        // Both taps come before the service exists; a second tap on the same button sends
        // ACTION_PAUSE, so confirm toggles.
        Intent start = confirm(dialog);
        Intent pause = confirm(dialog);
        assertEquals("ACTION_PAUSE", pause.getAction());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The pause is delivered to the same service instance with start id 2, after the start
        // with id 1.
        service.withIntent(pause).startCommand(0, 2);

        // the service opens its database before it writes the file; the row's finished is set when the task stops
        TestSupport.await("download started", () -> downloaded().length() > 0);
        // Rows are keyed by the version string, so this reads the progress stored for 1.0.1.
        final ThreadDAOImpl dao = new ThreadDAOImpl(app);
        TestSupport.await("progress kept", () -> dao.getThread("1.0.1").get(0).getFinish() > 0);
        List<ThreadInfo> rows = dao.getThread("1.0.1");
        assertEquals(1, rows.size());
        long kept = rows.get(0).getFinish();
        // finish counts bytes written: it must be partial and match the file length; for example
        // 700000 of 2000000.
        assertTrue(kept > 0 && kept < apk.length);
        assertEquals(kept, downloaded().length());

        // mark the kept part: a resumed download leaves it as it is, so the MD5 check must then fail
        try (RandomAccessFile file = new RandomAccessFile(downloaded(), "rw")) {
            // write(int) stores the low byte of the complement at offset 0, which can never equal
            // apk[0].
            file.write(~apk[0]);
        }
        Intent resume = confirm(dialog);
        // The third tap toggles back to ACTION_START.
        assertEquals("ACTION_START", resume.getAction());
        service.withIntent(resume).startCommand(0, 3);
        TestSupport.await("file checked", () -> "文件出错，请重新下载".equals(
                this.<TextView>view(dialog, "tvw_download_progress").getText().toString()));

        byte[] got = Files.readAllBytes(downloaded().toPath());
        // The flipped byte is still there and every later byte matches, so the resumed task wrote
        // only from the kept offset onward.
        assertEquals((byte) ~apk[0], got[0]);
        assertArrayEquals(Arrays.copyOfRange(apk, 1, apk.length), Arrays.copyOfRange(got, 1, got.length));
        // The row is gone once the task ends, even though the check failed.
        assertTrue(dao.getThread("1.0.1").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void notNowThreeTimesEndsTheOfferButAForcedUpdateOffersNoWayOn() throws Exception {
        // A small package, because this test never downloads.
        byte[] apk = apk(1000);
        TestSupport.server().offerUpdate("1.0.1", "2", apk, 1, "修复了若干问题");
        // The shown-dialog list is not cleared between launches, so the i-th launch waits for the
        // i-th UpdateDialog overall.
        for (int i = 1; i <= 3; i++) {
            ZqwzMainActivity main = launch();
            TextView cancel = view(awaitUpdateDialog(i), "tvw_cancel");
            assertEquals("暂不更新", cancel.getText().toString());
            cancel.performClick();
            // Declining sends init on to the login screen.
            awaitLoginScreen(main);
        }
        // The fourth launch goes straight to login, and the count of shown update dialogs stays at
        // three.
        awaitLoginScreen(launch());
        assertEquals(3, updateDialogs().size());

        // The same version, now with 2, is offered again even after three refusals.
        TestSupport.server().offerUpdate("1.0.1", "2", apk, 2, "必须更新");
        ZqwzMainActivity main = launch();
        UpdateDialog forced = awaitUpdateDialog(4);
        // The cancel label changes to 退出, the dialog stays up, and no login screen starts.
        assertEquals("退出", this.<TextView>view(forced, "tvw_cancel").getText().toString());
        assertTrue(forced.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A new process: the game page and its login link, which runs init first. */
    @After
    public void tearDown() throws Exception {
        TestSupport.server().withdrawUpdate(); // the stand-in serves the whole test run
    }

    private ZqwzMainActivity launch() throws Exception {
        // Returns the game activity so callers can read the activities it starts.
        TestSupport.reset();
        ZqwzMainActivity main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        return main;
    }

    private void awaitLoginScreen(final ZqwzMainActivity main) throws Exception {
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the Intent that peek only checked, so the next wait
        // starts clean.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private UpdateDialog awaitUpdateDialog(final int shown) throws Exception {
        // Waits for exactly shown dialogs and returns the newest; shown 4 returns index 3.
        TestSupport.await("update dialog", () -> updateDialogs().size() == shown);
        return updateDialogs().get(shown - 1);
    }

    private static List<UpdateDialog> updateDialogs() {
        List<UpdateDialog> out = new ArrayList<>();
        // Keeps only UpdateDialogs, in the order they were shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog) {
                out.add((UpdateDialog) d);
            }
        }
        return out;
    }

    /** Presses the dialog's confirm button and agrees to download without Wi-Fi; returns the service Intent it sent. */
    private Intent confirm(UpdateDialog dialog) {
        view(dialog, "tvw_confirm").performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The no-Wi-Fi prompt is the latest AlertDialog, titled 下载提示.
        assertEquals("下载提示", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the startService call is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading consumes the recorded Intent, so each confirm returns only its own.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private File downloaded() {
        // The same file whose path the install URI ends with.
        return new File(DevicesUtil.getFilePath(app, "/CWGAME/downloads/"), "CWGame1.0.1.apk");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Dialog dialog, String id) {
        // Resolves the id by resource name in the app package and casts to whatever view type the
        // caller expects.
        return (T) dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        // The size is the seed, so tests with different sizes get different bytes.
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
