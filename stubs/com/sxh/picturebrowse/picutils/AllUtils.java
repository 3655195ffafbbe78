/*
 * Stand-in for the picture-browse library's AllUtils (com.sxh.picturebrowse, a library that no
 * registry here serves), written from the app's caller GoodsInfoActivity:
 *     AllUtils.startImagePage(activity, urls, imageViews, position);
 * It opens a simple full-screen viewer: a black dialog that pages the pictures (loaded with
 * Glide), shows "n/total", and closes on a tap.
 */
package com.sxh.picturebrowse.picutils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class AllUtils {

    private AllUtils() {
    }

    /**
     * Shows the pictures at urls, starting with the one at position. views are the thumbnails that
     * were tapped; this viewer does not animate from them.
     */
    public static void startImagePage(Activity activity, List<String> urls, List<ImageView> views, int position) {
        if (activity == null || activity.isFinishing() || urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> pics = new ArrayList<>(urls);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(activity);
        final TextView index = new TextView(activity);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(container.getContext()).load(pics.get(i)).into(image);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                index.setText((i + 1) + "/" + pics.size());
            }
        });
        int start = Math.max(0, Math.min(position, pics.size() - 1));
        pager.setCurrentItem(start, false);
        index.setText((start + 1) + "/" + pics.size());

        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (30 * activity.getResources().getDisplayMetrics().density);
        root.addView(index, lp);
        dialog.setContentView(root);
        dialog.show();
    }
}
