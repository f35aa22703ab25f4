/*
 * Robolectric test for the search screen: an empty query is refused with a toast and starts
 * nothing, while a typed query opens the common web page with the trimmed text in the query
 * parameter named by Def.Search.QUERY, on the host of the service base URL.
 */
package com.valdelio.ebooksystem.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void emptyQueryIsRefusedAndAQueryOpensTheResultPage() {
        // The base URL is only used to build the result page address, so the test asserts on its
        // host and query parameter.
        ZaxueService.setBaseUrl("http://127.0.0.1:8765");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.searchInput)).setText(" 行测 ");
        activity.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra(CommonWebPageActivity.URL));
        assertEquals("127.0.0.1", url.getHost());
        assertEquals("行测", url.getQueryParameter(Def.Search.QUERY));
    }
}
