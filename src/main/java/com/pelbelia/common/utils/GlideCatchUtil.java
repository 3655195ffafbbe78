/*
 * A lazily created singleton that reports and clears Glide's image cache. The size is found by
 * recursively summing file lengths under Glide's default internal disk cache folder, then
 * formatted with two decimals in B, KB, MB or GB. Clearing follows Glide's thread rules: memory is
 * cleared on the main thread and the disk cache off it.
 */
package com.pelbelia.common.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.pelbelia.common.CommonAppContext;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存大小与清除
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    private GlideCatchUtil() {
    }

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            synchronized (GlideCatchUtil.class) {
                if (sInstance == null) {
                    sInstance = new GlideCatchUtil();
                }
            }
        }
        return sInstance;
    }

    private File getCacheDir() {
        // Points at the folder name from Glide's default internal cache factory, inside the app
        // cache directory.
        return new File(CommonAppContext.sInstance.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 图片磁盘缓存大小，如 "1.25MB"
     */
    public String getCacheSize() {
        return formatSize(getFolderSize(getCacheDir()));
    }

    /**
     * 清除内存缓存与磁盘缓存（磁盘缓存在后台线程清除）
     */
    public void clearImageAllCache() {
        final Glide glide = Glide.get(CommonAppContext.sInstance);
        // Glide's clearMemory must run on the main thread and clearDiskCache must not. So on the
        // main thread, memory is cleared here and the disk work goes to a new thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            }).start();
        } else {
            // Off the main thread, only the disk cache is cleared and the memory cache stays.
            glide.clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, so that case counts
        // the file's own length.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String formatSize(long size) {
        double kb = size / 1024d;
        // Units step by 1024. For example, 1310720 bytes is 1280 KB, which is 1.25 MB, giving
        // "1.25MB"; anything under 1024 bytes prints the raw count, such as "512B".
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
