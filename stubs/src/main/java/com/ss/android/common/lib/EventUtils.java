// Stand-in for the install-attribution analytics SDK, not the real one: it logs the events it is
// given and sends nothing anywhere; only the last purchase is kept so a test can see it was reported.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "EventUtilsStub";

    private static volatile String sLastPurchase;

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "setRegister method=" + method + " isSuccess=" + isSuccess);
    }

    public static void setLogin(String method, boolean isSuccess) {
        Log.i(TAG, "setLogin method=" + method + " isSuccess=" + isSuccess);
    }

    public static void setAccessPaymentChannel(String paymentChannel, boolean isSuccess) {
        Log.i(TAG, "setAccessPaymentChannel paymentChannel=" + paymentChannel + " isSuccess=" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        String purchase = "contentType=" + contentType + ", contentName=" + contentName + ", contentId=" + contentId
                + ", contentNumber=" + contentNumber + ", paymentChannel=" + paymentChannel + ", currency=" + currency
                + ", isSuccess=" + isSuccess + ", currencyAmount=" + currencyAmount;
        sLastPurchase = purchase;
        Log.i(TAG, "setPurchase " + purchase);
    }

    /**
     * 最后一次 setPurchase 的参数，没有时为null
     */
    public static String getLastPurchase() {
        return sLastPurchase;
    }
}
