/*
 * Checks two CommonUtil rules as plain functions, and UserDataManager's saved-account list across
 * restarts. TestSupport.reset begins what these tests treat as a new process. After a reset,
 * UserDataManager.instance returns a manager that must reread what the earlier one saved.
 */
package com.velraria.sdklibrary;

import android.os.Environment;

import com.h5.game.TestSupport;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules sign-in rests on: the password rule, the saved accounts, the day change that logs out. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no saved accounts.
        TestSupport.reset();
    }

    @Test
    public void passwordRuleTakesSixToSixteenLettersOrDigits() {
        // Both ends of the range pass: 6 and 16 characters. The next test up and down, 5 and 17,
        // fail.
        assertTrue(CommonUtil.isPasswordCorrect("abc123"));
        assertTrue(CommonUtil.isPasswordCorrect("ABCDEFGH12345678"));
        assertFalse(CommonUtil.isPasswordCorrect("abc12"));
        assertFalse(CommonUtil.isPasswordCorrect("ABCDEFGH123456789"));
        // A space makes the password fail even at a valid length, and null returns false rather
        // than throwing.
        assertFalse(CommonUtil.isPasswordCorrect("abc 123"));
        assertFalse(CommonUtil.isPasswordCorrect(null));
    }

    @Test
    public void savedAccountsKeepLoginOrderAndRemovalAcrossStarts() throws Exception {
        UserDataManager users = UserDataManager.instance(RuntimeEnvironment.getApplication());
        users.updateUserData(user("1", "first"));
        users.updateUserData(user("2", "second"));
        // Updating a uid that is already saved moves it to the end instead of adding a second
        // entry.
        users.updateUserData(user("1", "first")); // logs in again: now the last one
        assertEquals(Arrays.asList("second", "first"), names(users));
        // the records hold passwords: none on shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CWGAME/userInfo/user").exists());

        TestSupport.reset(); // a new process reads the files
        users = UserDataManager.instance(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("second", "first"), names(users));
        // The last user is the end of the list, which is the latest login.
        assertEquals("first", users.getLastUserData().getUserName());
        // Removal goes by uid; the next start must no longer see it.
        users.removeUserData("1");

        TestSupport.reset();
        users = UserDataManager.instance(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("second"), names(users));
        // With the newest account removed, the last user falls back to the one that remains.
        assertEquals("second", users.getLastUserData().getUserName());
    }

    @Test
    public void nextDayComparesDatesOnly() {
        // onPaused writes 24-hour times, onResumed 12-hour ones
        assertFalse(CommonUtil.isNextDay("2024-05-01 13:00:00", "2024-05-01 01:30:00"));
        // Crosses midnight by two seconds and counts as a new day.
        assertTrue(CommonUtil.isNextDay("2024-05-01 23:59:59", "2024-05-02 12:00:01"));
        // A later year counts as later even though its month and day come earlier.
        assertTrue(CommonUtil.isNextDay("2023-05-01 10:00:00", "2024-04-30 10:00:00"));
        // A null time gives false rather than an exception.
        assertFalse(CommonUtil.isNextDay(null, "2024-05-02 12:00:01"));
    }

    private static UserData user(String uid, String name) {
        UserData user = new UserData();
        user.setUid(uid);
        user.setUserName(name);
        // Only uid and name differ between the users built here.
        user.setPwd("pass123");
        return user;
    }

    private static List<String> names(UserDataManager users) {
        List<String> out = new ArrayList<>();
        // Names in list order, which is login order.
        for (UserData user : users.getUserList()) {
            out.add(user.getUserName());
        }
        return out;
    }
}
