/*
 * Process-wide registry of named callbacks. distribute hands every event to every registered
 * callback in registration order, without filtering by type.
 */
package com.velraria.sdklibrary.event;

import com.velraria.sdklibrary.callback.SDKEventCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件管理：每个名字一个监听，分发事件给所有监听
 */
public class SDKEventManager {
    private static volatile SDKEventManager mEventManager;
    private final Map<String, SDKEventCallBack> mListeners = new LinkedHashMap<>();

    public static SDKEventManager instance() {
        if (mEventManager == null) {
            synchronized (SDKEventManager.class) {
                if (mEventManager == null) {
                    mEventManager = new SDKEventManager();
                }
            }
        }
        return mEventManager;
    }

    public void addEventListener(String name, SDKEventCallBack callBack) {
        synchronized (mListeners) {
            // Registering a name again replaces its callback but keeps that name's original place
            // in the order, as LinkedHashMap does on re-insert.
            mListeners.put(name, callBack);
        }
    }

    public void distribute(SDKEvent event) {
        List<SDKEventCallBack> listeners;
        synchronized (mListeners) {
            // Callbacks run on a copy taken under the lock, so they can register listeners without
            // a ConcurrentModificationException and without holding the lock.
            listeners = new ArrayList<>(mListeners.values());
        }
        for (SDKEventCallBack listener : listeners) {
            listener.distribute(event);
        }
    }
}
