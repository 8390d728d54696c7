/*
 * Image button with a hidden red dot in its top-end corner and its own checked state, meant for
 * RedDotImageRadioGroup. A click calls toggle, which only checks an unchecked button. setChecked
 * updates the background colour and the selected state. It calls the group's listener only when
 * the state turns to checked, which lets the group clear siblings without recursion.
 */
package com.velraria.sdklibrary.widget.redDot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带小红点的图片单选按钮，放在RedDotImageRadioGroup中使用
 */
public class RedDotRadioButton extends FrameLayout {

    private static final int COLOR_CHECKED = Color.parseColor("#FF8A00");
    private static final int COLOR_NORMAL = Color.parseColor("#3A3F4B");

    private ImageView mImageView;
    private View mDotView;
    private boolean mChecked;
    private OnButtonCheckedListener mCheckedListener;

    /**
     * Delegates with null attrs so both constructors go through init.
     */
    public RedDotRadioButton(Context context) {
        this(context, null);
    }

    public RedDotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density, e.g. at density 3.0 the 8dp padding and dot become 24px
        // and the 4dp margins 12px.
        int padding = (int) (8 * density);

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setPadding(padding, padding, padding, padding);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 右上角的小红点，默认隐藏
        int dotSize = (int) (8 * density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mDotView = new View(context);
        mDotView.setBackground(dot);
        mDotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        dotParams.topMargin = (int) (4 * density);
        dotParams.rightMargin = (int) (4 * density);
        // Added after the image, so the dot draws above it.
        addView(mDotView, dotParams);

        setBackgroundColor(COLOR_NORMAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选按钮点击只会选中，不会取消
                toggle();
            }
        });
    }

    /**
     * 设置显示的图片
     */
    public void setImageDisplay(int drawableRes) {
        mImageView.setImageResource(drawableRes);
    }

    public void showDot() {
        mDotView.setVisibility(VISIBLE);
    }

    public void clearDot() {
        mDotView.setVisibility(GONE);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 状态未变化时不做任何事；变为选中时通知所在的组
     */
    public void setChecked(boolean checked) {
        // Returning on an unchanged state means setChecked(true) on a checked button does not
        // notify the group again.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setBackgroundColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        // setSelected mirrors the checked state, so drawables that depend on the selected state
        // follow it.
        setSelected(checked);
        if (checked && mCheckedListener != null) {
            mCheckedListener.onButtonChecked(this);
        }
    }

    /**
     * 与RadioButton一致：未选中时选中，已选中时保持不变
     */
    public void toggle() {
        if (!mChecked) {
            setChecked(true);
        }
    }

    /**
     * Package-private, so the group in this package can install it; only one listener is held and
     * a new call replaces it.
     */
    void setOnButtonCheckedListener(OnButtonCheckedListener listener) {
        this.mCheckedListener = listener;
    }

    /**
     * 按钮变为选中时通知所在的组
     */
    interface OnButtonCheckedListener {
        void onButtonChecked(RedDotRadioButton button);
    }
}
