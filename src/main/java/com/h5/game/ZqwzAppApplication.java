/*
 * Application class whose onCreate adds nothing beyond HTApplicationManager's own startup.
 */
package com.h5.game;

import android.annotation.SuppressLint;

import com.velraria.sdklibrary.HTApplicationManager;

public class ZqwzAppApplication extends HTApplicationManager {

    @SuppressLint("NewApi")
	@Override
    public void onCreate() {
        super.onCreate();
    }

}
