/*
 * Splash screen that opens the main game activity when the SDK splash ends, then finishes so Back
 * cannot return to it.
 */
package com.h5.game;

import android.content.Intent;

import com.velraria.sdklibrary.HTSplashActivity;

public class ZqwzSplashActivity extends HTSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, ZqwzMainActivity.class);
        startActivity(intent);
        finish();
    }

}
