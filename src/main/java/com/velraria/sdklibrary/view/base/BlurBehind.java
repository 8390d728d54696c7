package com.velraria.sdklibrary.view.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 截取Activity当前画面并模糊，供下一个Activity作为窗口背景
 */
public class BlurBehind {

    /**
     * 截图缩小的倍数，缩小后再模糊既快又足够模糊
     */
    private static final int SCALE = 8;
    /**
     * 盒式模糊半径（缩小后的像素）
     */
    private static final int RADIUS = 3;

    private static volatile BlurBehind mInstance;

    private Bitmap mBlurredBitmap;

    public static BlurBehind getInstance() {
        if (mInstance == null) {
            synchronized (BlurBehind.class) {
                if (mInstance == null) {
                    mInstance = new BlurBehind();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在UI线程截图、模糊并保存，完成后（同在UI线程）回调
     */
    public void execute(final Activity activity, final OnBlurCompleteListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBlurredBitmap = blur(capture(activity));
                if (listener != null) {
                    listener.onBlurComplete();
                }
            }
        });
    }

    /**
     * 用保存的模糊图作为activity的窗口背景
     */
    public void setBackground(Activity activity) {
        if (mBlurredBitmap != null) {
            activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), mBlurredBitmap));
        }
    }

    /**
     * 把decor view画到缩小的位图上；还没有尺寸时返回null
     */
    private Bitmap capture(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decorView.draw(canvas);
        return small;
    }

    /**
     * 横向、纵向各做一次盒式模糊
     */
    private Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, true);
        boxBlur(temp, pixels, w, h, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void boxBlur(int[] src, int[] dst, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int color = horizontal ? src[line * w + k] : src[k * w + line];
                    a += (color >>> 24) & 0xff;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                dst[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
