package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelbelia.common.glide.ImgLoader;
import com.to.aboomy.banner.HolderCreator;

/**
 * 轮播图页面：an ImageView that shows the page's picture url, animated when it is a GIF.
 */
public class GifImageHolderCreator implements HolderCreator {

    @Override
    public View createView(Context context, int index, Object o) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgLoader.display(context, String.valueOf(o), imageView);
        return imageView;
    }
}
