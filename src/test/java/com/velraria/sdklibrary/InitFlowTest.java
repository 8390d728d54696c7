package com.velraria.sdklibrary;

import com.h5.game.TestSupport;
import com.h5.game.ZqwzMainActivity;
import com.velraria.sdklibrary.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitFlowTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
    }

    @Test
    public void loginLinkBeforeInitRunsInitThenOpensTheLoginScreen() throws Exception {
        TestSupport.grantPermissions();
        final ZqwzMainActivity main = TestSupport.startGame();
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = TestSupport.startNext(main, LoginActivity.class);
        System.out.println("TEXTS " + TestSupport.texts(login.getWindow().getDecorView()));
    }
}
