/*
 * Wraps an inflated root view in a full-size RelativeLayout and sets everything up inside the
 * constructor. It fetches the shared view manager, platform and event manager, then calls
 * initData, initView and initListener in that order. Subclasses supply a name and a refresh
 * action; onDestroy only detaches this view from its parent.
 */
package com.velraria.sdklibrary.view.base;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.SDKViewManager;

public abstract class BaseContentView extends RelativeLayout{

    protected HTGamePlatform mPlatform;
    protected Context mContext;
    protected SDKViewManager mViewManager;
    protected SDKEventManager mEventManager;


    protected View rootView;

    public BaseContentView(Context context,View rootView) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootView = rootView;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The context comes from the root view, not from the constructor argument.
        mContext = rootView.getContext();
        addView(rootView);
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        mPlatform = HTGamePlatform.instance(mContext);
        mEventManager = SDKEventManager.instance();
        // The hooks run inside this constructor, so a subclass's own field initialisers have not
        // yet run when they are called.
        initData();
        initView(rootView);
        initListener();
    }

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView(View rootView);

    protected <T extends View> T findView(String name){
        return rootView.findViewById(GetResIdUtil.getId(mContext,"id",name));
    }

    public abstract  String getName();


    public abstract void onRefresh();

    public void onDestroy() {
        // 从关闭的账号中心移出，getInstance的页面才能放进下一个账号中心
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    };

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isCanBack(){
        return false;
    }
}
