/*
 * Scrolls the test screen's nested scroll view and checks that the title row's alpha and the
 * search bar's top margin follow the scroll offset. The short 700dp screen overrides the base
 * class's tall one, so the content has room to scroll.
 */
package com.pelbelia.mall;

import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.custom.AnimationNestedScrollView;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.TestActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

public class CollapsingHeaderTest extends MallTestCase {

    @Config(qualifiers = "w400dp-h700dp")
    @Test
    public void titleRowFadesAsThePageScrolls() {
        TestActivity a = start(TestActivity.class, intent(TestActivity.class));
        AnimationNestedScrollView sv = a.findViewById(R.id.search_sv_view);
        View title = a.findViewById(R.id.ll_sl);
        View search = a.findViewById(R.id.rl_search);
        sv.scrollTo(0, DpUtil.dp2px(10));
        idle();
        // At 10dp of scroll the title is half faded, and the search bar still sits 40dp from the
        // top.
        assertEquals(0.5f, title.getAlpha(), 0.05f);
        assertEquals(DpUtil.dp2px(40), ((ViewGroup.MarginLayoutParams) search.getLayoutParams()).topMargin, 1);
        sv.scrollTo(0, DpUtil.dp2px(60));
        idle();
        assertEquals(0f, title.getAlpha(), 0.001f);
        // By 60dp the title is fully hidden and the search bar's margin has shrunk to 8dp.
        assertEquals(DpUtil.dp2px(8), ((ViewGroup.MarginLayoutParams) search.getLayoutParams()).topMargin, 1);
        // Scrolling back to the top must bring the title back to full opacity.
        sv.scrollTo(0, 0);
        idle();
        assertEquals(1f, title.getAlpha(), 0.001f);
    }
}
