/*
 * Shows a centred login and registration window that swaps fragments inside one container and
 * keeps a stack of visited fragments for the back arrow. initData runs before initView, so the
 * last stored user data is known when initView picks the first page: the register fragment when
 * there is none, otherwise the login fragment. changeView hides the current fragment, adds or
 * shows the target, pushes it onto mLastFragmentList and shows the back arrow once the stack holds
 * more than one entry. back pops two entries and lets changeView push the earlier one again.
 * register sends a name and password to the platform only when the password check passes.
 */
package com.velraria.sdklibrary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseActivity;
import com.velraria.sdklibrary.view.base.BaseV4Fragment;
import com.velraria.sdklibrary.view.fragment.ForgetPwdTip1Fragment;
import com.velraria.sdklibrary.view.fragment.LoginFragment;
import com.velraria.sdklibrary.view.fragment.MobileLoginFragment;
import com.velraria.sdklibrary.view.fragment.RegisterFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 登陆注册界面
 *
 */

public class LoginActivity extends BaseActivity {

    /**
     * Static flags shared by all instances of this class; they start false and are written only by
     * setThirdPlatformEnable.
     */
    public static boolean isQQEnable = false;
    public static boolean isWXEnable = false;

    private Context mLoginActivity;
    private FrameLayout container;
    private BaseV4Fragment mCurrentFragment;
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;
    private MobileLoginFragment mMobileLoginFragment;
    private ForgetPwdTip1Fragment mForgetPwdTipsFragment;
    private FragmentManager mFragmentManager;
    /**
     * Stack of shown fragments, newest last. Because changeView skips a target that is already
     * current, two neighbouring entries never hold the same fragment, but one fragment can appear
     * more than once, e.g. login, register, login.
     */
    private ArrayList<BaseV4Fragment> mLastFragmentList;
    private ImageView mIvwClose;
    private ImageView mIvwBack;
    /**
     * Null when there is no earlier user; initView uses this to choose between the register and
     * login pages.
     */
    private UserData lastUserData;

    /**
     * A centred window, 55% of screen width in landscape and 90% in portrait.
     */
    public LoginActivity() {
        super(TYPE.TYPE_CENTER);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_login";
    }

    @Override
    protected void initData() {
        mLoginActivity = this;
        mLastFragmentList = new ArrayList<>();

        lastUserData = UserDataManager.instance(this).getLastUserData();
    }

    /**
     * 判断是否启用第三方登录
     * @param mContext
     */
    private void setThirdPlatformEnable(Context mContext) {
        String thirdPlatformJson =  CommonUtil.getAssetJson("thirdplatform.json",mContext);
        // Each flag is assigned before its app id is read, so a true "qq_enable" with no
        // "qq_appId" still leaves isQQEnable true after the exception is swallowed. If the JSON
        // can't be parsed or an enable key is missing, the unread flags keep their earlier static
        // values.
        try {
            JSONObject thirdPlatform = new JSONObject(thirdPlatformJson);
            isQQEnable = thirdPlatform.getBoolean("qq_enable");
            isWXEnable = thirdPlatform.getBoolean("wx_enable");
            if(isQQEnable) {
                thirdPlatform.getString("qq_appId");
            }
            if(isWXEnable) {
                thirdPlatform.getString("wx_appId");
            }
        } catch (Exception e) {
            //暂不处理异常
        }
    }

    @Override
    protected void initView() {
        // findView looks the ids up by name in the root view, which the base class assigns before
        // it calls initView.
        mIvwClose = findView("ivw_close");
        mIvwBack = findView("ivw_back");
        container = findView("content_view");
        mFragmentManager = getSupportFragmentManager();

        // Each fragment is created once per activity, so changeView can compare them by identity
        // and use show instead of add on a later visit.
        mLoginFragment = new LoginFragment();
        mRegisterFragment = new RegisterFragment();
        mMobileLoginFragment = new MobileLoginFragment();
        mForgetPwdTipsFragment = new ForgetPwdTip1Fragment();

        if (lastUserData == null) {
            //没有上一次登录用户数据，直接显示注册界面
            changeView(mRegisterFragment);
        } else {
            //有数据，显示登录界面
            changeView(mLoginFragment);
        }

    }

    @Override
    protected void initListener() {
        mIvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The first call, with no current fragment, only adds the target. Later calls hide the current
     * fragment and then either add the target (first visit) or show it (already added). Example:
     * register first, then login, gives the stack [register, login], size 2, so the back arrow
     * appears.
     */
    public void changeView(BaseV4Fragment targetFragment){
        if(mCurrentFragment != targetFragment){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if(mCurrentFragment != null){
                if(!targetFragment.isAdded()){
                    // The container id is resolved by name at run time, the same "content_view"
                    // that initView finds.
                    transaction.hide(mCurrentFragment).add(GetResIdUtil.getId(this,"id","content_view"),targetFragment).commit();
                }else{
                    transaction.hide(mCurrentFragment).show(targetFragment).commit();
                }
            }else{
                transaction.add(GetResIdUtil.getId(this,"id","content_view"),targetFragment).commit();
            }
            mLastFragmentList.add(targetFragment);
            mCurrentFragment = targetFragment;
            mIvwBack.setVisibility(mLastFragmentList.size()>1? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Each of these wrappers passes one of the fragments built in initView to changeView, so it is
     * pushed onto the stack like any other switch.
     */
    public void changeViewPwdReset(){
        changeView(mForgetPwdTipsFragment);
    }

    public void changeViewLogin(){
        changeView(mLoginFragment);
    }

    public void changeViewRegister(){
        changeView(mRegisterFragment);
    }

    public void changeViewPhoneRegister(){
        changeView(mMobileLoginFragment);
    }


    public void back(){
        // Needs at least two entries. Example: [register, login] loses login and register, leaving
        // it empty; changeView(register) then hides login, shows register and pushes it, giving
        // [register] with the arrow hidden. Because neighbouring entries differ, previous is never
        // the current fragment, so changeView always acts here.
        if(mFragmentManager != null && mLastFragmentList!=null && mLastFragmentList.size()>1){
            // 弹出当前界面和上一界面，再由changeView重新压入上一界面
            mLastFragmentList.remove(mLastFragmentList.size()-1);
            BaseV4Fragment previous = mLastFragmentList.remove(mLastFragmentList.size()-1);
            changeView(previous);
            mIvwBack.setVisibility(mLastFragmentList.size()>1? View.VISIBLE:View.GONE);
        }
    }

    public void register(String userName,String pwd){
        // When the password check fails nothing is sent and no message is shown here; the user
        // name is passed on unchecked.
        if(CommonUtil.isPasswordCorrect(pwd))
        {
            mPlatform.sendRegisterRequest(this,userName,pwd,null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
