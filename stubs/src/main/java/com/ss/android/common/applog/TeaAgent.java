// Stand-in for the install-attribution analytics SDK, not the real one: it logs what it is given
// and sends nothing anywhere.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgentStub";

    public static void init(TeaConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }
}
