/*
 * A result callback that delivers a JSONObject on success or a failure message.
 */
package com.velraria.sdklibrary.callback;

import org.json.JSONObject;

public interface TigaCallback {
    void onSuccess(JSONObject jsonObj);
    void onFailed(String msg);
}
