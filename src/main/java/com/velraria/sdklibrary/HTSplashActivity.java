/*
 * Shows a full-screen white-backed splash image for 1500 ms when manifest metadata HT_SPLASH is
 * "1", then calls onSplashStop; with any other value onSplashStop runs at once. onSplashStop is
 * empty here, so a subclass decides what follows the splash.
 */
package com.velraria.sdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velraria.sdklibrary.http.utils.AppUtil;

public class HTSplashActivity extends Activity {

    private LinearLayout linearLayout;

    private static android.app.Activity mActivity = null;

    private Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which happens later only in the
        // splash branch.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

        String splash = AppUtil.getMetaValue(this, "HT_SPLASH");
        Log.e("闪屏","splash = "+ splash);
        if ("1".equals(splash)) {
            // HT_SPLASH_TYPE "1" selects the landscape drawable; any other value selects the
            // portrait one.
            String splashType = AppUtil.getMetaValue(this, "HT_SPLASH_TYPE");
            linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(p);
            linearLayout.setBackgroundColor(Color.WHITE);

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ip.gravity = Gravity.FILL;
            imageView.setLayoutParams(ip);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int resourceId;
            if (splashType.equals("1")) {
                // getIdentifier resolves the drawable by name at runtime and returns 0 when no
                // such resource exists.
                resourceId = getResources().getIdentifier("ht_splash_landscape",
                        "drawable", getPackageName());
            } else {
                resourceId = getResources().getIdentifier("ht_splash_portrait",
                        "drawable", getPackageName());
            }

            imageView.setImageResource(resourceId);
            linearLayout.addView(imageView);
            setContentView(linearLayout);
            // The Handler was created on the main thread with the activity, so the delayed
            // runnable runs there after 1500 ms.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onSplashStop();
                }
            }, 1500);
        } else {
            onSplashStop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty hook invoked on the main thread, either right away or after the splash delay.
     */
    public void onSplashStop() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
