/*
 * A lazily created singleton that decodes drawable resources with the application context. It also
 * has a static helper that JPEG-encodes a bitmap into bytes.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbelia.common.CommonAppContext;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    private static BitmapUtil sInstance;

    private BitmapUtil() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            synchronized (BitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BitmapUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 从资源解码图片
     */
    public Bitmap decodeBitmap(int imgRes) {
        return BitmapFactory.decodeResource(CommonAppContext.sInstance.getResources(), imgRes);
    }

    /**
     * 图片转字节数组，needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A null bitmap yields an empty array rather than an exception.
        if (bmp == null) {
            return output.toByteArray();
        }
        // The quality is 85 on JPEG's 0–100 scale; JPEG keeps no alpha channel, so transparency is
        // lost.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // Recycling happens after compression, so the bytes are already complete; the caller must
        // not draw bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
