/*
 * Checks the launch path. The splash hands over to ZqwzMainActivity, whose WebView loads the
 * gameUrl from the gameInfo.json asset. A second game page, built after a first one has followed
 * its login link, still loads GameParams.H5_GAME_URL and still reaches LoginActivity. Every test
 * first clears the SDK singletons with TestSupport.reset.
 */
package com.h5.game;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.view.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void splashHandsOverToTheGamePageWhichLoadsTheGameUrl() throws Exception {
        ZqwzMainActivity main = TestSupport.startGame();
        // Read straight from the gameInfo.json asset, so the expectation follows whatever URL that
        // file holds.
        String gameUrl = new JSONObject(CommonUtil.getAssetJson("gameInfo.json", RuntimeEnvironment.getApplication())).getString("gameUrl");
        assertEquals(gameUrl, shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl());
    }

    @Test
    public void aNewGamePageAfterTheFirstLoadsTheGameAndLogsIn() throws Exception {
        TestSupport.server();
        TestSupport.grantPermissions();
        // The first page is driven through its login link until it starts an activity, so the page
        // built below starts with the SDK state that first run left.
        ZqwzMainActivity first = TestSupport.startGame();
        TestSupport.followLink(first, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(first).peekNextStartedActivity() != null);

        // rotated, or started again after back: a new game page
        ZqwzMainActivity main = Robolectric.buildActivity(ZqwzMainActivity.class).setup().get();
        assertEquals(GameParams.H5_GAME_URL, shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl());
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Fails unless the started intent names LoginActivity; startNext falls back to the
        // application's started intents when the page recorded none.
        TestSupport.startNext(main, LoginActivity.class);
    }
}
