/*
 * Holds one process-wide map from a string tag to a host callback, so code that knows only the tag
 * can change the content view that host shows. Builder.build stores the callback under the tag and
 * overwrites any earlier one. showContentIntoView and back look the tag up and pass a view, or
 * null, to that callback.
 */
package com.velraria.sdklibrary.view.contentView.manager;

import com.velraria.sdklibrary.view.base.BaseContentView;

import java.util.HashMap;

public class ContentViewManager {
    private HashMap<String, HostViewCallBack> mCallBackMap = new HashMap<>();
    private static volatile ContentViewManager mContentManager;

    /**
     * Double-checked locking; because the field is volatile, other threads never see a half-built
     * instance.
     */
    public static ContentViewManager instance() {
        if (mContentManager == null) {
            synchronized (ContentViewManager.class) {
                if (mContentManager == null) {
                    mContentManager = new ContentViewManager();
                }
            }
        }
        return mContentManager;
    }

    private void addCallBack(String mTag, HostViewCallBack callBack) {
        mCallBackMap.put(mTag, callBack);
    }

    public static class Builder {

        private HostViewCallBack callBack;
        private ContentViewManager mManager;

        public Builder() {
            this.mManager = ContentViewManager.instance();
        }

        public Builder registerHostView(HostViewCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public ContentViewManager build(String mTarget) {
            mManager.addCallBack(mTarget, callBack);
            return mManager;
        }

    }

    /**
     * For an unregistered tag, get returns null and this call throws NullPointerException.
     */
    public void showContentIntoView(String mTarget, BaseContentView contentView) {
        mCallBackMap.get(mTarget).onContentViewChanged(contentView);
    }

    public void back(String mTarget) {
        mCallBackMap.get(mTarget).onContentViewChanged(null);
    }


    public interface HostViewCallBack {
        void onContentViewChanged(BaseContentView contentView);
    }

}
