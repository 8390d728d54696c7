/*
 * Hosts the H5 game screen. It goes fullscreen whenever it gains focus and builds its content
 * through MainFunction in onCreate. It forwards each lifecycle, new-intent and activity-result
 * callback to HTGameSDK so the SDK sees the activity's state.
 */
package com.h5.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.util.SelfLog;

public class ZqwzMainActivity extends Activity {
    private MainFunction mMainFunction;

    /**
     * 设置全屏(可选)
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain so immersive fullscreen returns after dialogs or app
        // switches. These flags need API 19 (KitKat) or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gets a MainFunction bound to this activity. The layout must be set before either startup
        // path. With autoInitFlag set, the SDK is initialized without loading the page. Otherwise
        // the page loads, and its login link starts SDK init on demand.
        mMainFunction = MainFunction.instance(this);
        mMainFunction.initH5View();
        if(MainFunction.autoInitFlag){
            mMainFunction.initSdkToH5();
        }else{
            mMainFunction.initH5Web();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SelfLog.e("keyCode == " + keyCode);
        SelfLog.e("KeyEvent == " + event.getKeyCode());
        // 按退出键的keyCode
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back triggers the SDK exit flow, and the key is still passed to the default handling
            // below.
            HTGameSDK.defaultSDK().exit(this);
        }
        return super.onKeyDown(keyCode, event);

    }

    protected void onStart() {
        super.onStart();
        HTGameSDK.defaultSDK().onStart(this);
    }

    protected void onResume() {
        super.onResume();
        HTGameSDK.defaultSDK().onResumed(this);
    }

    protected void onPause() {
        super.onPause();
        HTGameSDK.defaultSDK().onPaused(this);
    }

    protected void onStop() {
        super.onStop();
        HTGameSDK.defaultSDK().onStopped(this);
    }

    protected void onRestart() {
        super.onRestart();
        HTGameSDK.defaultSDK().onRestart(this);
    }


    protected void onDestroy() {
        super.onDestroy();
        HTGameSDK.defaultSDK().onDestroyed(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HTGameSDK.defaultSDK().onNewIntent(this, intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from here reach the SDK along with their request and
        // result codes.
        HTGameSDK.defaultSDK().onActivityResult(this, requestCode, resultCode, data);
    }

}
