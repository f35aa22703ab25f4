/*
 * Drives AddNewCouponActivity against BackendStub. Redeeming with an empty code box must show the
 * server's refusal as a toast and keep the activity open. Redeeming a valid code must finish the
 * activity, show a success toast and start MainActivity with an Author_code extra.
 */
package com.valdelio.ebooksystem.ui.coupon;

import android.content.Intent;
import android.widget.EditText;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.service.ZaxueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewCouponActivityTest {

    @Test
    public void emptyCodeShowsTheServersAnswerAndAValidOneOpensTheCourseTab() throws Exception {
        // The base URL has to be set before the activity is built, because the request goes out on
        // the click.
        ZaxueService.setBaseUrl(BackendStub.start());
        final AddNewCouponActivity activity = Robolectric.buildActivity(AddNewCouponActivity.class).setup().get();
        activity.findViewById(R.id.addCoupon).performClick();
        // waitFor polls because the server's answer arrives asynchronously after the click.
        waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.couponCode)).setText("ZX2025");
        activity.findViewById(R.id.addCoupon).performClick();
        waitFor(activity::isFinishing);
        assertEquals("兑换成功：兑换券30元", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valdelio.ebooksystem.ui.MainActivity", main.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check.
        assertEquals(121212, main.getIntExtra(AddNewCouponActivity.Author_code, 0));
    }
}
