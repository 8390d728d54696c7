/*
 * LinearLayout that makes its RedDotRadioButton children act as a single-choice group. addView
 * hooks every RedDotRadioButton child to one shared listener. When a child becomes checked, the
 * listener unchecks its other RedDotRadioButton children and then reports the checked button and
 * its view id. Children of other types are laid out but not grouped.
 */
package com.velraria.sdklibrary.widget.redDot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * RedDotRadioButton的单选组：一个按钮被选中时取消其余按钮，并只在按钮变为选中时回调
 */
public class RedDotImageRadioGroup extends LinearLayout {

    private onCheckedChangeListener mListener;

    private RedDotRadioButton.OnButtonCheckedListener mChildListener = new RedDotRadioButton.OnButtonCheckedListener() {
        @Override
        public void onButtonChecked(RedDotRadioButton button) {
            // 先取消其他按钮（取消选中不会回调），再通知外部
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // setChecked(false) never calls back, so unchecking siblings cannot re-enter this
                // loop.
                if (child != button && child instanceof RedDotRadioButton) {
                    ((RedDotRadioButton) child).setChecked(false);
                }
            }
            if (mListener != null) {
                mListener.onCheckedChange(button, button.getId(), true);
            }
        }
    };

    public RedDotImageRadioGroup(Context context) {
        super(context);
    }

    public RedDotImageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads, including those used by layout inflation, lead here, so
        // buttons added from XML and from code are both hooked.
        if (child instanceof RedDotRadioButton) {
            ((RedDotRadioButton) child).setOnButtonCheckedListener(mChildListener);
        }
        super.addView(child, index, params);
    }

    public void setOnCheckedListener(onCheckedChangeListener listener) {
        this.mListener = listener;
    }

    public interface onCheckedChangeListener {
        void onCheckedChange(RedDotRadioButton button, int resId, boolean isChecked);
    }
}
