/*
 * Supplies images for Html-parsed text shown in a TextView. Each image tag gets an empty
 * LevelListDrawable at once, and Glide fills it later. When the bitmap arrives it becomes level 1
 * of that same drawable, with bounds equal to the bitmap's pixel size. The TextView's text is then
 * set again so layout picks up the new size.
 */
package com.pelbelia.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MImageGetter implements Html.ImageGetter {
    private TextView container;
    private Context mContext;

    /**
     * The container must be the TextView that displays the Html text built with this getter,
     * because it is the view re-laid out after each load.
     */
    public MImageGetter(TextView container, Context context) {
        mContext = context;
        this.container = container;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // Returned empty with zero bounds, so the image takes no space in the text until its load
        // finishes.
        final LevelListDrawable drawable = new LevelListDrawable();
        fill(source, drawable);
        return drawable;
    }

    private void fill(final String url, final LevelListDrawable ld) {
        // The drawable is captured by the target, so the bitmap lands in the same object that Html
        // already placed in the spanned text.
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    // Level 1 is both the minimum and maximum for this entry, so only setLevel(1)
                    // selects it.
                    ld.addLevel(1, 1, drawable);
                    // Bounds are raw pixels with no density scaling; for example, a 300x200 bitmap
                    // gets bounds 0,0,300,200.
                    ld.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    ld.setLevel(1);
                    container.invalidate();
                    //重新设置文本，使加载完成的图片显示出来
                    container.setText(container.getText());
                }
            }
        });
    }
}
