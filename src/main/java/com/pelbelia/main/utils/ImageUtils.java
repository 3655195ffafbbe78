/*
 * Renders a view tree off screen into a JPEG. A caller first uses layoutView to measure and place
 * the view at an exact pixel size. viewSaveToImage then draws the view onto a white ARGB_8888
 * bitmap, writes it into the app cache directory and returns the file path, or "" on failure.
 */
package com.pelbelia.main.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把布局画成图片：layoutView 按给定像素大小测量并摆放，viewSaveToImage 保存为 JPEG 并返回路径
 */
public class ImageUtils {

    public static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        // EXACTLY forces the view to take exactly width by height, whatever size its layout params
        // ask for.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        // Lays the view out a second time at the measured size, so children are placed from the
        // measure pass.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * @return 图片文件的路径，保存失败时为 ""
     */
    public static String viewSaveToImage(View view, String name) {
        // Uses the laid-out size when the view has one, and falls back to the measured size for a
        // view that was only measured, for example through layoutView.
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        // Returns "" before createBitmap, which rejects a width or height of zero.
        if (w <= 0 || h <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so transparent areas are filled with white first.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The file is named after the name argument, so saving twice with the same name overwrites
        // the earlier file.
        File file = new File(view.getContext().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the success path and the IOException path, after compress has finished
            // with the bitmap.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
