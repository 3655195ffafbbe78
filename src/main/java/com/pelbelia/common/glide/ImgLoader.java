/*
 * Static Glide helpers that load a URL into an ImageView with different placeholder and error
 * settings. Each helper first calls with, which returns null for an activity that is finishing or
 * destroyed; the helper then does nothing.
 */
package com.pelbelia.common.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelbelia.common.R;

/**
 * 图片加载（Glide）
 */
public class ImgLoader {

    /**
     * 页面已销毁时返回 null，不再加载
     */
    private static RequestManager with(Context context) {
        // Glide refuses to start loads for a destroyed activity, so such contexts are filtered out
        // here, while other context types pass straight through.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    public static void display(Context context, String url, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null) {
            return;
        }
        rm.load(url).into(imageView);
    }

    public static void displayWithError(Context context, String url, ImageView imageView, int errorRes) {
        RequestManager rm = with(context);
        if (rm == null) {
            return;
        }
        rm.load(url).error(errorRes).into(imageView);
    }

    /**
     * 头像，加载失败时显示默认头像
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null) {
            return;
        }
        // dontAnimate stops the default head image from cross-fading into the loaded one.
        rm.load(url).placeholder(R.mipmap.ic_head_default).error(R.mipmap.ic_head_default).dontAnimate().into(imageView);
    }

    /**
     * 图片宽度铺满 ImageView，高度按比例
     */
    public static void loadPicsFitWidth(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null) {
            return;
        }
        // With adjusted bounds and FIT_CENTER, the view's height follows the image's aspect ratio
        // when its width is fixed.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rm.load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void clear(Context context, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null) {
            return;
        }
        // Cancels any pending load for this view and releases what Glide holds for it.
        rm.clear(imageView);
    }
}
