/*
 * Side dialog of account pages whose radio buttons switch the content shown in one container, with
 * a title and a back icon above it. initData loads the current user and the message data manager,
 * and initView needs both to decide VIP visibility and to wire red dots for gift, notify and
 * update. initListener registers a host callback with ContentViewManager under this class's simple
 * name, so other code holding that name can push views into this dialog. Each shown view is
 * recorded in mContentViewList, which the back icon pops. onStop calls onDestroy on each content
 * view that is not null.
 */
package com.velraria.sdklibrary.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;
import com.velraria.sdklibrary.view.base.BaseDialog;
import com.velraria.sdklibrary.view.contentView.AccountGiftContentView;
import com.velraria.sdklibrary.view.contentView.AccountNotifyContentView;
import com.velraria.sdklibrary.view.contentView.AccountServiceContentView;
import com.velraria.sdklibrary.view.contentView.AccountUpdateContentView;
import com.velraria.sdklibrary.view.contentView.AccountUserContent;
import com.velraria.sdklibrary.view.contentView.AccountVipServiceContent;
import com.velraria.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velraria.sdklibrary.widget.redDot.RedDotImageRadioGroup;
import com.velraria.sdklibrary.widget.redDot.RedDotRadioButton;

import java.util.ArrayList;
import java.util.List;

public class AccountDialog extends BaseDialog {


    private RedDotRadioButton mAccountButton;
    private RedDotRadioButton mGiftButton;
    private RedDotRadioButton mNotifyButton;
    private RedDotRadioButton mServiceButton;
    private RedDotRadioButton mVipServiceButton;
    private RedDotRadioButton mUpdateButton;
    private RedDotImageRadioGroup mRedDotButtonGroup;
    private TextView mTitleView;
    private ImageView mTitleIvwBack;

    private FrameLayout mContainer;
    private ContentViewManager mContentManager;

    /**
     * Shown whenever the host callback receives null; onClick and case 0 of initListener replace
     * it with a fresh instance.
     */
    public AccountUserContent mUserContent;
    private AccountGiftContentView mGiftContent;
    private AccountNotifyContentView mNotifyContent;
    private AccountServiceContentView mServiceContent;

    private AccountUpdateContentView mUpdateContent;
    /**
     * Created only for VIP users; otherwise it stays null and its button is hidden.
     */
    private AccountVipServiceContent mVipServiceContent;

    private UserData mCurrentUser;
    private FloatMenuDataManager mDataManager;
    private TextView mTvwTitleMenu;
    /**
     * History of every view passed to the host callback, with null entries coming from
     * ContentViewManager.back; the back icon pops from its end.
     */
    private List<BaseContentView> mContentViewList;
    /**
     * Starting tab: 0 account, 1 gift, 2 notify, 3 service, 4 update, 5 VIP service, and any other
     * value selects none. It is read only in initListener, so a value set after that has run does
     * not change the starting tab.
     */
    private int mSelectItem = 0;

    public AccountDialog(Context mContext) {
        super(mContext, TYPE.TYPE_LEFT);
    }


    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    @Override
    protected String setLayoutName() {
        return "dialog_account";
    }

    @Override
    protected void initData() {
        mContentViewList = new ArrayList<>();
        // initView reads this user's VIP flag, so it must be loaded before initView runs.
        mCurrentUser = UserDataManager.instance(mContext).getCurrentUser();
        mDataManager = FloatMenuDataManager.instance(mContext);
    }

    @Override
    protected void initView() {
        mRedDotButtonGroup = findView("rdrg_button_group");
        mAccountButton = findView("rdrb_account");
        mGiftButton = findView("rdrb_gift");
        mNotifyButton = findView("rdrb_notify");
        mServiceButton = findView("rdrb_service");
        mUpdateButton = findView("rdrb_update");
        mVipServiceButton = findView("rdrb_vip_service");
        mTitleView = findView("title_view");
        mTitleIvwBack = findView("back");
        mTvwTitleMenu = findView("tvw_menu");
        mContainer = findView("container");

        // Drawable ids are looked up by name at runtime.
        mAccountButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_user"));
        mGiftButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_gift"));
        mNotifyButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_notify"));
        mServiceButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_service"));
        mUpdateButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_update"));
        mVipServiceButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_vip_service"));

        // Non-VIP users get no VIP tab, which matches the VIP content view staying null below.
        mVipServiceButton.setVisibility(mCurrentUser.isVip() ? View.VISIBLE : View.GONE);

        // Gift, service and update views come from getInstance, and the host callback compares
        // against getInstance by identity to choose the checked button; the notify, user and VIP
        // views are new for each dialog.
        mGiftContent = AccountGiftContentView.getInstance(mContext);
        mNotifyContent = new AccountNotifyContentView(mContext);
        mServiceContent = AccountServiceContentView.getInstance(mContext);
        mUserContent = new AccountUserContent(mContext);
        mUpdateContent=AccountUpdateContentView.getInstance(mContext);
        if (mCurrentUser.isVip()) {
            mVipServiceContent = new AccountVipServiceContent(mContext);
        }
        // The data manager reports unread state for each section, and each flag shows or clears
        // the red dot on the matching button.
        mDataManager.addNewMessageCallBack(new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean isHasUnRead) {
                if (isHasUnRead) {
                    mGiftButton.showDot();
                } else {
                    mGiftButton.clearDot();
                }
            }

            @Override
            public void onCheckNotifyNewMessage(boolean isHasUnRead) {
                if (isHasUnRead) {
                    mNotifyButton.showDot();
                } else {
                    mNotifyButton.clearDot();
                }
            }

            @Override
            public void onCheckSdkUpdateNewMessage(boolean isHasUnRead) {
                SelfLog.e("isHasUnRead == "+isHasUnRead);
                if (isHasUnRead) {
                    mUpdateButton.showDot();
                } else {
                    mUpdateButton.clearDot();
                }
            }
        });

    }

    @Override
    protected void initListener() {
        // The callback is stored under AccountDialog's simple name, so building it here replaces
        // whatever an earlier AccountDialog registered, and ContentViewManager calls made with
        // that name reach this dialog.
        mContentManager = new ContentViewManager.Builder().registerHostView(new ContentViewManager.HostViewCallBack() {
            @Override
            public void onContentViewChanged(BaseContentView contentView) {
                // The container holds one view at a time, so it is cleared before the new one is
                // added.
                mContainer.removeAllViews();
                if (contentView != null) {
                    // After the clear above, any remaining parent is some other view group, so the
                    // view is only brought to front there and is not added to the container.
                    if (contentView.getParent() != null) {
                        SelfLog.d("add", contentView.getParent().toString());
                        contentView.bringToFront();
                    } else {
                        mContainer.addView(contentView);
                    }
                    mTitleView.setText(contentView.getName());
                    mTitleIvwBack.setVisibility(contentView.isCanBack() ? View.VISIBLE : View.GONE);
                } else {
                    mContainer.addView(mUserContent);
                    mTitleView.setText("个人中心");
                    mTitleIvwBack.setVisibility(View.GONE);
                }
                // Every shown view is appended, null included, and onClick pops from this list.
                // Showing the previous view appends it again, so back pops it too before showing
                // it. With history [A, B], back leaves [] and then shows A, giving [A].
                mContentViewList.add(contentView);
                // Only the three getInstance views change the checked buttons; any other view, the
                // user page included, leaves them as they are.
                if (contentView == AccountGiftContentView.getInstance(mContext)) {
                    mGiftButton.setChecked(true);
                    mAccountButton.setChecked(false);
                    mNotifyButton.setChecked(false);
                    mServiceButton.setChecked(false);
                    mVipServiceButton.setChecked(false);
                    mUpdateButton.setChecked(false);
                } else if (contentView == AccountServiceContentView.getInstance(mContext)) {
                    mGiftButton.setChecked(false);
                    mAccountButton.setChecked(false);
                    mNotifyButton.setChecked(false);
                    mServiceButton.setChecked(true);
                    mVipServiceButton.setChecked(false);
                    mUpdateButton.setChecked(false);
                }else if (contentView == AccountUpdateContentView.getInstance(mContext)) {
                    mGiftButton.setChecked(false);
                    mAccountButton.setChecked(false);
                    mNotifyButton.setChecked(false);
                    mServiceButton.setChecked(false);
                    mVipServiceButton.setChecked(false);
                    mUpdateButton.setChecked(true);
                }

            }
        }).build(AccountDialog.class.getSimpleName());

        // Maps the tapped button to its view and calls onRefresh on it first, except for the user
        // and VIP views. It then hands the view to changeView, which goes through
        // ContentViewManager into the host callback above.
        mRedDotButtonGroup.setOnCheckedListener(new RedDotImageRadioGroup.onCheckedChangeListener() {
            @Override
            public void onCheckedChange(RedDotRadioButton button, int resId, boolean isChecked) {
                BaseContentView contentView = null;
                if (button == mAccountButton) {
                    contentView = mUserContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mGiftButton) {
                    mGiftContent.onRefresh();
                    contentView = mGiftContent;
                    mTvwTitleMenu.setText("我的礼包");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mNotifyButton) {
                    mNotifyContent.onRefresh();
                    contentView = mNotifyContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                    // Stores the current time in milliseconds under notify_read_time each time the
                    // notify tab is chosen.
                    SharedPreferenceUtil.savePreference(mContext, "notify_read_time", System.currentTimeMillis());
                } else if (button == mServiceButton) {
                    mServiceContent.onRefresh();
                    contentView = mServiceContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mVipServiceButton) {
                    contentView = mVipServiceContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                }else if (button == mUpdateButton) {
                    mUpdateContent.onRefresh();
                    contentView = mUpdateContent;
                    mTvwTitleMenu.setText("关于");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                }

                // A non-VIP user's VIP button, or any button not matched above, leaves contentView
                // null, so nothing is shown.
                if (contentView != null) {
                    changeView(contentView);
                }
            }
        });

        SelfLog.e("mSelectItem == " + mSelectItem);
        // The switch runs after both listeners are set, so any callback that a toggle triggers
        // reaches them.
        switch (mSelectItem) {
            case 0:
                mAccountButton.toggle();
                mCurrentUser = UserDataManager.instance(mContext).getCurrentUser();
                mDataManager = FloatMenuDataManager.instance(mContext);
                mUserContent = new AccountUserContent(mContext);
                break;
            case 1:
                mGiftButton.toggle();
                break;
            case 2:
                mNotifyButton.toggle();
                break;
            case 3:
                mServiceButton.toggle();
                break;
            case 4:
                mUpdateButton.toggle();
                break;
            case 5:
                mVipServiceButton.toggle();
                break;
            default:
                break;
        }
        // Both title views route to onClick below, and only the back id is handled there.
        mTitleIvwBack.setOnClickListener(this);
        mTvwTitleMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clicked id is compared with the back id, which is resolved by name at runtime.
        if (GetResIdUtil.getId(mContext, "id", "back") == id) {
            SelfLog.e("触发后退");
            // 重置数据
            mCurrentUser = UserDataManager.instance(mContext).getCurrentUser();
            mDataManager = FloatMenuDataManager.instance(mContext);
            // A fresh user page is built before popping, so if a null entry is shown below, the
            // fallback uses this new instance.
            mUserContent = new AccountUserContent(mContext);

            // At least two entries are needed: the top is dropped and the one beneath is taken off
            // and shown again, which appends it back.
            if (mContentViewList != null && mContentViewList.size() > 1) {
                mContentViewList.remove(mContentViewList.size() - 1);
                changeView(mContentViewList.remove(mContentViewList.size() - 1));
            }

        }
    }

    /**
     * Going through ContentViewManager rather than the container means the view passes through the
     * host callback and is recorded in the history.
     */
    public void changeView(BaseContentView targetView) {
        mContentManager.showContentIntoView(AccountDialog.class.getSimpleName(), targetView);
    }

    @Override
    protected void onStop() {
        // The VIP view is null for non-VIP users, so each view is checked before onDestroy.
        if (mUserContent != null) {
            mUserContent.onDestroy();
        }
        if (mGiftContent != null) {
            mGiftContent.onDestroy();
        }
        if (mNotifyContent != null) {
            mNotifyContent.onDestroy();
        }
        if (mServiceContent != null) {
            mServiceContent.onDestroy();
        }
        if (mVipServiceContent != null) {
            mVipServiceContent.onDestroy();
        }
        if(mUpdateContent != null){
            mUpdateContent.onDestroy();
        }
        mViewManager.toggleFloatVisibility();
        super.onStop();
    }
}
