/*
 * Routes Android activity lifecycle events into HTGameSDK.defaultSDK() and keeps the application
 * and its context in static fields. It works in two ways: declared as the app's Application, where
 * the framework calls attachBaseContext and then onCreate(), or driven by a host Application
 * through instance().onCreate(app).
 */
package com.velraria.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

public class HTApplicationManager extends Application {
    private static Context mContext;
    private static Application mApplication;
    private static HTApplicationManager mApplicationManager;

    /**
     * Lazily creates one shared object with new, using double-checked locking; it is a separate
     * object from any Application the framework builds.
     */
    public static HTApplicationManager instance() {
        if (mApplicationManager == null) {
            synchronized (HTApplicationManager.class) {
                if (mApplicationManager == null) {
                    mApplicationManager = new HTApplicationManager();
                }
            }
        }
        return mApplicationManager;
    }

    /**
     * Forwards the created, resumed, paused, stopped and destroyed events, and ignores started and
     * save-instance-state.
     */
    private Application.ActivityLifecycleCallbacks mCallBack = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            HTGameSDK.defaultSDK().onCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            HTGameSDK.defaultSDK().onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            HTGameSDK.defaultSDK().onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            HTGameSDK.defaultSDK().onStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            HTGameSDK.defaultSDK().onDestroyed(activity);
        }
    };

    /**
     * On this path the framework never calls this object's attachBaseContext, so MultiDex is
     * installed from the host app here. app must be non-null, and each call registers mCallBack
     * again, so calling it twice forwards every event twice.
     */
    public void onCreate(Application app) {
        mApplication = app;
        mContext = app.getApplicationContext();

        MultiDex.install(app);
        app.registerActivityLifecycleCallbacks(mCallBack);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mContext = getApplicationContext();

        registerActivityLifecycleCallbacks(mCallBack);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Runs before onCreate(), so MultiDex is installed before classes from secondary dex files are
     * needed.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns null until one of the onCreate methods has run; getApplication behaves the same way.
     */
    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }
}
