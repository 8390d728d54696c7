package com.h5.game;

import com.velraria.sdklibrary.util.CommonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        String gameUrl = new JSONObject(CommonUtil.getAssetJson("gameInfo.json", RuntimeEnvironment.getApplication())).getString("gameUrl");
        assertEquals(gameUrl, shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl());
    }
}
