/*
 * Immutable pairing of a type string and a payload of any type, both set once in the constructor
 * and exposed only through getters.
 */
package com.velraria.sdklibrary.event;

/**
 * SDK事件：事件类型和携带的数据
 */
public class SDKEvent<T> {
    private String mEventType;
    private T mEventData;

    public SDKEvent(String eventType, T eventData) {
        this.mEventType = eventType;
        this.mEventData = eventData;
    }

    public String getmEventType() {
        return mEventType;
    }

    public T getmEventData() {
        return mEventData;
    }
}
