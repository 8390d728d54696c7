/*
 * Base for the SDK's fragments. onCreateView inflates the layout named by setLayoutName for the
 * container, fetches the shared singletons, then runs initData, initView(rootView) and
 * initListener in that order before returning the view. sendLoginRequest gives subclasses one
 * account-and-password login path.
 */
package com.velraria.sdklibrary.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.SDKViewManager;

public abstract class BaseV4Fragment extends Fragment {
    protected SDKViewManager mViewManager;
    protected SDKEventManager mEventManager;
    protected HTGamePlatform mPlatform;
    protected View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Not attached to the container here; the fragment manager adds the returned view itself.
       rootView = inflater.inflate(GetResIdUtil.getId(getActivity(),"layout",setLayoutName()),container,false);
        // init calls getActivity(), which is non-null while the fragment is attached, as it is
        // when onCreateView runs.
        init();
        initData();
        initView(rootView);
        initListener();
        return rootView;
    }

    /**
     * 初始化布局
     */
    protected abstract String setLayoutName();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    protected abstract void initView(View rootView);


    /**
     * 初始化监听
     */
    protected abstract void initListener();




    protected <T extends View> T findView(String name){
        return rootView.findViewById(GetResIdUtil.getId(getActivity(),"id",name));
    }

    /**
     * 账号和密码都填写后发送账号登录请求
     */
    protected void sendLoginRequest(EditText account, EditText password) {
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // The check runs on trimmed text, so input of only spaces counts as empty: a Toast is
        // shown and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(getActivity(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The account and password are sent trimmed.
        mPlatform.sendLoginRequest(getActivity(), name, pwd);
    }

    private void init(){
        mViewManager = SDKViewManager.instance(getActivity().getApplication());
        mPlatform = HTGamePlatform.instance(getActivity());
        mEventManager = SDKEventManager.instance();
    }
}
