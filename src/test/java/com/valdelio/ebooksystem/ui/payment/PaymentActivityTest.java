/*
 * Robolectric tests that drive the course order screen against the local backend stub. A stub
 * server is started once per class; before each test its state is reset, the service is pointed at
 * it, and leftover sticky EventBus events are cleared. Each test opens the screen with an intent
 * built by order(), waits for the cart to load, then clicks views, idles the main looper and feeds
 * results back from chooser screens. Assertions then check both the visible labels and the
 * requests the stub recorded. The static helpers here are also used by PurchaseActivityTest
 * through a static import.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.payment.weixinPay.WeiXinResultOrder;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * Base URL returned by the stub server, kept for the whole class so every test and the
     * asserted image and login URLs share it.
     */
    private static String base;

    @BeforeClass
    public static void startBackend() throws Exception {
        base = BackendStub.start();
    }

    /**
     * Runs before every test so signed-in users, spent cards and recorded requests from an earlier
     * test cannot change totals or call counts.
     */
    @Before
    public void setUp() {
        BackendStub.reset();
        ZaxueService.setBaseUrl(base);
        // A sticky event left by the balance payment test would otherwise close any order screen
        // created later.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds the launch intent for an order screen; the course ids go in as the "course_ids"
     * string list, which is the extra the screens read for the cart.
     */
    static Intent order(Class<?> screen, String... courseIds) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putStringArrayListExtra("course_ids", new ArrayList<>(Arrays.asList(courseIds)));
    }

    /**
     * Clicks, then idles the main looper so that handlers and anything posted by the click have
     * run before the test asserts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The n-th row of the laid-out course list. */
    static View row(RecyclerView list, int n) {
        // RecyclerView creates its child rows only in layout, so the list is measured and laid out
        // at a fixed 480 by 1600 size first; without this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(n);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Filters the requests recorded by the stub to those whose "m" parameter equals the given
     * method name, keeping their order, so index 0 is the first such call.
     */
    static List<Map<String, String>> calls(String m) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : BackendStub.requests()) if (m.equals(r.get("m"))) found.add(r);
        return found;
    }

    /**
     * Checks that a started-for-result intent targets the expected screen with the expected
     * request code, then builds and sets up that screen from the same intent so it can be driven
     * directly.
     */
    static <T extends Activity> T result(ShadowActivity.IntentForResult started, Class<T> screen, int code) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(code, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /**
     * Two courses cost 99 plus 59.9, so the total is 158.9; the ten-coin deduction gives 148.9.
     * Choosing the 20-off card then gives 158.9 minus 10 minus 20, which is 128.9.
     */
    @Test
    public void cartShowsRowsPricesAndACardChosenInTheCardListRecalculates() throws Exception {
        final PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1", "c2")).setup().get();
        // The cart loads asynchronously; a non-empty payable amount is taken as the sign that
        // loading has finished.
        waitFor(() -> a.money.length() > 0);
        assertEquals("行测言语理解精讲", text(row(a.courseList, 0), R.id.courseTitle));
        assertEquals("￥59.9", text(row(a.courseList, 1), R.id.priceSpecial));
        assertEquals(" ￥158.9", a.totalPrice.getText().toString());
        assertEquals("2可用", a.chooseCardState.getText().toString());
        assertEquals(View.GONE, a.cardDiscount.getVisibility());
        assertEquals(View.GONE, a.cardDiscountName.getVisibility());
        assertEquals("-￥10", a.zxCoin.getText().toString());
        assertEquals("￥148.9", a.money.getText().toString());

        click(a.chooseCard);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Request code 998 belongs to the card chooser; the pay type chooser below uses 997.
        final ChooseCardActivity cards = result(started, ChooseCardActivity.class, 998);
        final ListView list = (ListView) cards.findViewById(R.id.choiceList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("[满100减20  -￥20, 通用券10元  -￥10]", Arrays.toString(new Object[]{list.getItemAtPosition(0), list.getItemAtPosition(1)}));
        shadowOf(list).performItemClick(0);
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // Robolectric does not send results back between activities, so the chooser's result
        // intent is handed to the order screen by hand.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        waitFor(() -> a.cardDiscount.getVisibility() == View.VISIBLE);
        assertEquals("-￥20", a.cardDiscount.getText().toString());
        assertEquals("￥128.9", a.money.getText().toString());
        assertEquals("满100减20", a.card.getText().toString());
        assertEquals(View.VISIBLE, a.card.getVisibility());
        assertEquals(View.INVISIBLE, a.chooseCardState.getVisibility());
        // The recalculation request must carry the chosen card id, which is k1, the first row in
        // the chooser.
        assertEquals("k1", calls("calc_pay_method").get(0).get("card_id"));

        // the chooser opened again marks the current card; back returns nothing
        click(a.chooseCard);
        final ChooseCardActivity again = result(shadowOf(a).getNextStartedActivityForResult(), ChooseCardActivity.class, 998);
        final ListView list2 = (ListView) again.findViewById(R.id.choiceList);
        waitFor(() -> list2.getAdapter() != null);
        assertEquals(0, list2.getCheckedItemPosition());
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    /**
     * Buying with the balance hits quick_pay with pay type 3, the chosen card and both course ids
     * joined in one order_fee entry. The result screen then closes the order screen, and any order
     * screen created while the result is showing.
     */
    @Test
    public void balancePayOpensTheResultWhichClosesTheOrderScreenOnce() throws Exception {
        final PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1", "c2")).setup().get();
        waitFor(() -> a.money.length() > 0);
        click(a.chooseCard);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("card_id", "k2").putExtra("card_title", "通用券10元"));
        // Card k2 takes 10 off, so 158.9 minus 10 in coins minus 10 from the card gives 138.9.
        waitFor(() -> "￥138.9".equals(a.money.getText().toString()));
        click(a.buy);
        // The purchase completes asynchronously, so the test polls until a started activity
        // appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("yue", started.getStringExtra("from"));
        assertEquals(base + "/files/c1.png", started.getStringExtra("image_url"));
        Map<String, String> pay = calls("quick_pay").get(0);
        assertEquals("k2", pay.get("card_id"));
        assertEquals("3", pay.get("pay_type"));
        assertEquals("[\"c1,c2\"]", pay.get("order_fee"));

        ActivityController<PaymentResultActivity> result = Robolectric.buildActivity(PaymentResultActivity.class, started).setup();
        assertEquals("订单号：" + started.getStringExtra("order_id"), text(result.get().getWindow().getDecorView(), R.id.orderId));
        assertTrue(started.getStringExtra("order_id").startsWith("ZX"));
        assertTrue(a.isFinishing());
        // sticky: an order screen made while the result shows closes too
        assertTrue(Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1")).setup().get().isFinishing());

        // Once the result screen is destroyed, a new order screen must stay open. For a single
        // course at 99, with no usable card and no coins left, the payable amount is the full 99.
        result.pause().stop().destroy();
        final PaymentActivity next = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1")).setup().get();
        waitFor(() -> next.money.length() > 0);
        assertFalse(next.isFinishing());
        // k2 is spent, k1 needs 100 and k3 has expired; the score is spent too
        assertEquals("无可用", next.chooseCardState.getText().toString());
        assertFalse(next.chooseCard.isEnabled());
        assertEquals(View.GONE, next.zxCoin.getVisibility());
        assertEquals(View.GONE, next.zxCoinName.getVisibility());
        assertEquals("￥99", next.money.getText().toString());
    }

    /**
     * A signed-out cart request is refused; the server message is shown as a toast and the screen
     * follows the redirect to the login web page. The buy click happens before the cart has
     * loaded, and no quick_pay request may come of it.
     */
    @Test
    public void refusedCartShowsItsMessageFollowsTheRedirectAndReloadsOnResume() throws Exception {
        BackendStub.signIn(null);
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1"));
        final PaymentActivity a = c.setup().get();
        click(a.buy); // before the cart has loaded
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra(CommonWebPageActivity.URL).startsWith(base + "/index.php?c=passportctrl&m=show_login_page"));
        assertEquals(0, a.money.length());

        // After signing in, pause and resume reload the cart, so get_shopping_cart has been called
        // twice in total, and 99 minus 10 in coins shows 89.
        BackendStub.signIn("u1");
        c.pause().resume();
        waitFor(() -> a.money.length() > 0);
        assertEquals("￥89", a.money.getText().toString());
        assertEquals(2, calls("get_shopping_cart").size());
        assertTrue(calls("quick_pay").isEmpty());

        // once loaded, a chosen card's price stays when the screen comes back
        click(a.chooseCard);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("card_id", "k2").putExtra("card_title", "通用券10元"));
        // Card k2 takes 10 more, giving 79. The cart must not be fetched a third time on resume.
        c.pause().resume();
        waitFor(() -> "￥79".equals(a.money.getText().toString()));
        // The sleep lets any late asynchronous reload arrive, and idle delivers it; the price must
        // still read 79 afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥79", a.money.getText().toString());
        assertEquals(2, calls("get_shopping_cart").size());
    }

    @Test
    public void failedCartRequestIsShown() throws Exception {
        // Nothing listens on port 1 of the local host, so the cart request fails with a connection
        // error, which the screen reports as a network toast while the amount stays empty.
        ZaxueService.setBaseUrl("http://127.0.0.1:1");
        final PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1")).setup().get();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, a.money.length());
    }

    /**
     * User u2's balance cannot cover 99, so buying goes to the bank payment screen in the payment
     * package. This class has the same simple name as the screen under test, so it is named in
     * full. Once WeChat is chosen, the server's pay request is handed to the WeChat API instead.
     */
    @Test
    public void shortBalanceGoesToTheBankStepOrHandsWeChatTheServersPayRequest() throws Exception {
        BackendStub.signIn("u2");
        final PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, order(PaymentActivity.class, "c1")).setup().get();
        waitFor(() -> a.money.length() > 0);
        click(a.buy);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bank = shadowOf(a).getNextStartedActivity();
        assertEquals(com.valdelio.ebooksystem.payment.PaymentActivity.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getStringExtra("request_str").startsWith("ORDERID=" + bank.getStringExtra("order_id") + "&PAYMENT=99&"));
        assertFalse(a.isFinishing());

        click(a.findViewById(R.id.selectPayType));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The pay type chooser opens with the current type, the bank option, checked; item 0
        // selects WeChat.
        SelectPayTypeActivity types = result(started, SelectPayTypeActivity.class, 997);
        ListView list = (ListView) types.findViewById(R.id.choiceList);
        assertEquals("建行支付", list.getItemAtPosition(list.getCheckedItemPosition()));
        shadowOf(list).performItemClick(0);
        shadowOf(a).receiveResult(started.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("微信支付", a.payTypeState.getText().toString());

        final List<BaseReq> sent = new ArrayList<>();
        // Replaces the screen's private api field with a dynamic proxy that records each sendReq
        // request and answers every other call with false, so no WeChat app is needed.
        ReflectionHelpers.setField(a, "api", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        click(a.buy);
        waitFor(() -> !sent.isEmpty());
        // The second quick_pay call is the WeChat attempt, with pay type 2.
        assertEquals("2", calls("quick_pay").get(1).get("pay_type"));
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx_stub_app", req.appId);
        assertEquals("1900000001", req.partnerId);
        assertEquals("wx" + WeiXinResultOrder.orderID, req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(base + "/files/c1.png", WeiXinResultOrder.imgUrl);
        // the sign the server made over these very fields
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid="
                + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
        assertEquals(String.format("%032X", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8")))), req.sign);
    }
}
