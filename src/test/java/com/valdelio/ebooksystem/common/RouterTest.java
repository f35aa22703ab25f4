/*
 * Tests that Router turns a relative login path into the web page on the api base url, and that an
 * async route opens no screen. The first part follows the url from Router.action through the
 * started intent into CommonWebPageActivity and its WebView. The second part checks that an
 * explicit async operation starts nothing.
 */
package com.valdelio.ebooksystem.common;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.model.UrlOperation;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * A relative login path whose url_op query parameter Router reads; the test expects it to
     * route to the web page with the head hidden.
     */
    private static final String LOGIN = "/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D";

    @Test
    public void loginUrlOpensInTheWebPageOnTheApiBase() {
        // Points the api base at a fixed local address so the expected absolute url is known: the
        // base followed by the relative path.
        ZaxueService.setBaseUrl("http://127.0.0.1:8765");
        Application app = RuntimeEnvironment.getApplication();
        Router router = new Router(LOGIN, null);
        assertEquals(Router.Type.WEBVIEW, router.getType());
        router.action(app);

        // Takes the intent that action recorded in Robolectric's record of started activities; the
        // extras must already carry the absolute url.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765" + LOGIN, started.getStringExtra(CommonWebPageActivity.URL));
        // setup runs the activity through create, start and resume, so the fragment's head view
        // and WebView exist and the url has been loaded.
        CommonWebPageActivity page = Robolectric.buildActivity(CommonWebPageActivity.class, started).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.webHead).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8765" + LOGIN, shadowOf(web).getLastLoadedUrl());

        // An explicit UrlOperation("async") gives the ASYNC type, which must make no request to
        // open a screen.
        Router async = new Router("/index.php?c=salectrl&m=get_valid_cards", new UrlOperation("async"));
        assertEquals(Router.Type.ASYNC, async.getType());
        async.action(app);
        // Null here shows that the async action started no activity after the intent taken above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
