/*
 * A single hook through which an SDKEvent is handed to the implementer.
 */
package com.velraria.sdklibrary.callback;

import com.velraria.sdklibrary.event.SDKEvent;

public interface SDKEventCallBack {
    public void distribute(SDKEvent event);
}
