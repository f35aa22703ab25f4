/*
 * Robolectric tests for the purchase screen, reusing the order intent, click, row, text, calls and
 * result helpers from PaymentActivityTest. The first test checks how course rows show prices and
 * that tapping the pay type label opens the pay type chooser. The second checks that a card chosen
 * after a redirected, then reloaded, cart keeps its price across a pause and resume. Each test
 * points the service at the stub itself because this class has no setup method.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.service.ZaxueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.valdelio.ebooksystem.Await.waitFor;
import static com.valdelio.ebooksystem.ui.payment.PaymentActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Test
    public void rowsHideAnEqualOriginPriceAndThePayTypeLabelOpensThePayTypes() throws Exception {
        ZaxueService.setBaseUrl(BackendStub.start());
        final PurchaseActivity a = Robolectric.buildActivity(PurchaseActivity.class, order(PurchaseActivity.class, "c1", "c2")).setup().get();
        waitFor(() -> a.money.length() > 0);
        // Row 0 is a course whose special price differs from its original price; row 1's two
        // prices are equal.
        View discounted = row(a.courseList, 0), same = row(a.courseList, 1);
        assertEquals("￥199", text(discounted, R.id.originPrice));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.originPrice).getVisibility());
        assertEquals("￥59.9", text(same, R.id.priceSpecial));
        // An equal original price is hidden with INVISIBLE rather than GONE, so the row keeps its
        // layout.
        assertEquals(View.INVISIBLE, same.findViewById(R.id.originPrice).getVisibility());
        assertEquals("2可用", a.chooseCardState.getText().toString());

        click(a.payTypeState);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is told the current pay type code, 3, so it can mark it as checked.
        assertEquals("3", started.intent.getStringExtra("payTypeCode"));
        SelectPayTypeActivity types = result(started, SelectPayTypeActivity.class, 997);
        shadowOf((ListView) types.findViewById(R.id.choiceList)).performItemClick(0);
        shadowOf(a).receiveResult(started.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("微信支付", a.payTypeState.getText().toString());
    }

    @Test
    public void aCardChosenAfterTheRedirectedCartLoadedKeepsItsPriceOnResume() throws Exception {
        ZaxueService.setBaseUrl(BackendStub.start());
        // Resetting clears users and requests left by the other test, so the cart count below
        // starts from zero.
        BackendStub.reset();
        BackendStub.signIn(null);
        ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class, order(PurchaseActivity.class, "c1"));
        final PurchaseActivity a = c.setup().get();
        // Consumes the login redirect started for the signed-out user; it also shows that the
        // first cart load was refused.
        waitFor(() -> shadowOf(a).getNextStartedActivity() != null);
        BackendStub.signIn("u1");
        c.pause().resume();
        // 99 minus the 10 coin deduction is 89.
        waitFor(() -> "￥89".equals(a.money.getText().toString()));

        click(a.chooseCard);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("card_id", "k2").putExtra("card_title", "通用券10元"));
        c.pause().resume();
        // k2 takes 10 off 89, giving 79; the sleep and idle below give any late reload a chance to
        // overwrite it.
        waitFor(() -> "￥79".equals(a.money.getText().toString()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥79", a.money.getText().toString());
        // Only the refused load and the load after signing in reached the server.
        assertEquals(2, calls("get_shopping_cart").size());
    }
}
