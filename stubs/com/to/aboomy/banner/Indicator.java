/*
 * Stand-in for the banner library's page indicator (com.to.aboomy.banner, a library that no
 * registry here serves), written from the app's callers: Banner.setIndicator takes the app's
 * DashPointView and this package's IndicatorView.
 */
package com.to.aboomy.banner;

import android.view.View;

public interface Indicator {

    /** The view that the banner lays over the bottom of its pages. */
    View getView();

    /** Told how many pages the banner now has. */
    void initIndicatorCount(int count);

    /** Told which page is now shown. */
    void onPageSelected(int position);
}
