/*
 * Hosts one TLFragment in a centred window with the same fragment-stack logic as the login
 * activity, but with no close or back button wired. initView adds that fragment through
 * changeView. Because changeView ignores a target that is already current, changeViewLogin has no
 * effect afterwards, the stack stays at one entry, and back's size check is never met.
 */
package com.velraria.sdklibrary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseActivity;
import com.velraria.sdklibrary.view.base.BaseV4Fragment;
import com.velraria.sdklibrary.view.fragment.TLFragment;

import java.util.ArrayList;

/**
 * 登录界面
 *
 */

public class TLActivity extends BaseActivity {


    private Context mLoginActivity;
    private FrameLayout container;
    private BaseV4Fragment mCurrentFragment;
    private TLFragment mLoginFragment;
    private FragmentManager mFragmentManager;
    /**
     * Holds only mLoginFragment, once, since no other fragment is ever passed to changeView.
     */
    private ArrayList<BaseV4Fragment> mLastFragmentList;

    /**
     * Opens the window centred.
     */
    public TLActivity() {
        super(TYPE.TYPE_CENTER);
    }

    @Override
    protected String setLayoutName() {
        // The base class turns this name into a layout id through GetResIdUtil.
        return "dialog_ysdk_login";
    }

    @Override
    protected void initData() {
        mLoginActivity = this;
        mLastFragmentList = new ArrayList<>();
    }


    @Override
    protected void initView() {
        container = findView("content_view");
        mFragmentManager = getSupportFragmentManager();

        mLoginFragment = new TLFragment();
        changeView(mLoginFragment);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The first call, with mCurrentFragment null, adds the fragment to "content_view". Any later
     * call with the same fragment returns without building a transaction or pushing onto the list.
     */
    public void changeView(BaseV4Fragment targetFragment){
        if(mCurrentFragment != targetFragment){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if(mCurrentFragment != null){
                if(!targetFragment.isAdded()){
                    transaction.hide(mCurrentFragment).add(GetResIdUtil.getId(this,"id","content_view"),targetFragment).commit();
                }else{
                    transaction.hide(mCurrentFragment).show(targetFragment).commit();
                }
            }else{
                transaction.add(GetResIdUtil.getId(this,"id","content_view"),targetFragment).commit();
            }
            mLastFragmentList.add(targetFragment);
            mCurrentFragment = targetFragment;
        }
    }


    public void changeViewLogin(){
        changeView(mLoginFragment);
    }


    public void back(){
        // Returns without doing anything unless the list has more than one entry.
        if(mFragmentManager != null && mLastFragmentList!=null && mLastFragmentList.size()>1){
            // 弹出当前界面和上一界面，再由changeView重新压入上一界面
            mLastFragmentList.remove(mLastFragmentList.size()-1);
            BaseV4Fragment previous = mLastFragmentList.remove(mLastFragmentList.size()-1);
            changeView(previous);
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
