/*
 * Checks the goods search screen opened with SearchType 0: its hot words, and the comma-separated
 * history kept in AppTypeConfig. It covers how a search finishes the screen and opens the web
 * search, the ten-entry cap, clearing the history, and that a blank key does nothing. search()
 * opens the screen and waits for the hot words; type() enters a key and fires the keyboard's
 * search action.
 */
package com.pelbelia.mall;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.goods.SearchInfoActivity;
import com.pelbelia.main.view.WordWrapView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends MallTestCase {

    private SearchInfoActivity search() {
        Intent i = intent(SearchInfoActivity.class).putExtra("SearchType", 0);
        SearchInfoActivity s = start(SearchInfoActivity.class, i);
        // Waiting for a hot word makes sure the server's word list has loaded before the test
        // reads the screen.
        waitForText(s, "蓝牙耳机");
        return s;
    }

    private void type(SearchInfoActivity s, String key) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(key);
        // Calling onEditorAction with IME_ACTION_SEARCH acts as pressing the search key on the
        // keyboard.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndOpensTheWebSearch() {
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        SearchInfoActivity s = search();
        String t = texts(s);
        // the server's goods hot words, not the live ones
        assertTrue(t, t.contains("蓝牙耳机 | 保温杯 | 面膜"));
        assertFalse(t, t.contains("美妆直播"));

        // The trailing space is trimmed before the key is stored and searched.
        type(s, "保温杯 ");
        assertTrue(s.isFinishing());
        assertEquals("保温杯", AppTypeConfig.getGoodsSearch());
        // The web search is checked as started from the home screen, which is launched first.
        String url = started(home, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.endsWith("a=search&keywords=" + Uri.encode("保温杯")));

        // the history shows; a hot word chip searches too
        s = search();
        WordWrapView history = s.findViewById(R.id.wwv2);
        assertEquals("保温杯", texts(history));
        tap(s.findViewById(R.id.wwv1), "面膜");
        // New words are appended at the end of the history string.
        assertEquals("保温杯,面膜", AppTypeConfig.getGoodsSearch());
        assertTrue(started(home, WebViewActivity.class).getStringExtra("url").endsWith("keywords=" + Uri.encode("面膜")));
    }

    @Test
    public void historyKeepsTheTenNewestAndClears() {
        // The history is seeded with exactly ten entries, the cap.
        AppTypeConfig.writeGoodsSearch("a1,a2,a3,a4,a5,a6,a7,a8,a9,a10");
        SearchInfoActivity s = search();
        assertEquals(10, ((WordWrapView) s.findViewById(R.id.wwv2)).getChildCount());
        type(s, "b11");
        // An eleventh search drops the oldest entry, a1, and appends b11 at the end.
        assertEquals("a2,a3,a4,a5,a6,a7,a8,a9,a10,b11", AppTypeConfig.getGoodsSearch());

        s = search();
        click(s.findViewById(R.id.img_clear));
        assertEquals("", AppTypeConfig.getGoodsSearch());
        assertEquals(0, ((WordWrapView) s.findViewById(R.id.wwv2)).getChildCount());
        // an empty key searches nothing
        type(s, "  ");
        // A blank key leaves the screen open, and the history stays empty.
        assertFalse(s.isFinishing());
        assertEquals("", AppTypeConfig.getGoodsSearch());
    }
}
