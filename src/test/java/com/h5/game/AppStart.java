package com.h5.game;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a user would open it, and prints what the screen shows.
 * Not part of the test run (its name is not a test name): README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        TestSupport.server();
        Activity main = TestSupport.startGame();
        System.out.println("==== screen ====");
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("game page: " + shadowOf(TestSupport.gameWebView(main)).getLastLoadedUrl());
        System.out.println("texts: " + TestSupport.texts(main.getWindow().getDecorView()));
        TestSupport.grantPermissions(); // the user allows what the SDK asks for
        TestSupport.followLink(main, "hutaosdkapi://login");
        TestSupport.await("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = TestSupport.startNext(main, com.velraria.sdklibrary.view.activity.LoginActivity.class);
        System.out.println("==== after the page's hutaosdkapi://login ====");
        System.out.println("activity: " + login.getClass().getName());
        System.out.println("texts: " + TestSupport.texts(login.getWindow().getDecorView()));
    }
}
