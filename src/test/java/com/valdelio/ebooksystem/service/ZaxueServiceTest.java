/*
 * Exercises ZaxueService's HTTP calls against BackendStub and checks how the answers land in the
 * model classes. The stub starts once per class and is reset before each test, so state changed by
 * one test, such as saved interests, a collected course or a purchase, does not reach the next.
 * ZaxueService is pointed back at it every time because one test aims it at a closed port. Every
 * call is made blocking through get. The tests cover the user centre, home channels, course
 * detail, the play-URL fallback, cart and payment paths, signed-out answers, network failure and
 * the log server.
 */
package com.valdelio.ebooksystem.service;

import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.model.Course;
import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.model.VideoBridgeUrlData;
import com.valdelio.ebooksystem.model.detail.CourseDetailData;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.model.home.HomeTablayoutData;
import com.valdelio.ebooksystem.model.payment.PayResult;
import com.valdelio.ebooksystem.model.payment.ShoppingCartPageData;
import com.valdelio.ebooksystem.model.update.UpdateInfo;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectFavouriteFragmentData;
import com.valdelio.ebooksystem.ui.userCenter.UserCenterData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static org.junit.Assert.*;

public class ZaxueServiceTest {
    /**
     * DETAIL starts with a slash and CART does not; both are passed as they are, so the service
     * joins either form with the base URL.
     */
    private static final String DETAIL = "/index.php?c=course_ctrl&m=get_course_detail&course_id=";
    private static final String CART = "index.php?c=salectrl&m=get_shopping_cart";
    private static String base;

    @BeforeClass
    public static void startBackend() throws IOException {
        base = BackendStub.start();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        // Reset comes first and the base URL is then set again, since
        // failedRequestReachesTheErrorCallback leaves ZaxueService aimed at a dead port.
        ZaxueService.setBaseUrl(base);
    }

    private static <T> T get(Observable<T> call) {
        // toBlocking().single() waits for completion and fails unless exactly one item is emitted;
        // an error from the Observable is rethrown into the test.
        return call.toBlocking().single();
    }

    private static List<String> titles(HomeTablayoutData home) {
        List<String> titles = new ArrayList<>();
        for (Course c : home.getChannel_arr()) titles.add(c.getTitle());
        return titles;
    }

    @Test
    public void signedInUserGetsCentreExpiringCardsExamAndUpdate() {
        UserCenterData user = get(ZaxueService.getUserCenter());
        assertEquals("0", user.getStatus());
        assertEquals(1, user.getUser_type());
        // of the user's cards one expires within a week; one later, one is already expired
        assertEquals(1, get(ZaxueService.getExpireCard()).getExpire_card_num());
        assertEquals("国家公务员考试", get(ZaxueService.getCurrentExamInfo()).getExam_name());
        // The update check takes two requests: checkAppUpdate supplies a link, and getUpdateInfo
        // fetches the details from it.
        UpdateInfo update = get(ZaxueService.getUpdateInfo(get(ZaxueService.checkAppUpdate()).getLink()));
        assertEquals(2, update.getVersion_code());
        assertEquals("1.1.0", update.getVersion_name());
        assertTrue(update.getVersion_url().startsWith(base + "/files/"));
    }

    @Test
    public void homeChannelsFollowTheChosenInterests() {
        HomeTablayoutData home = get(ZaxueService.getHomeTablayoutData());
        assertEquals("[推荐, 行测, 申论]", titles(home).toString());
        assertEquals(2, home.getFocus_channel_id());
        // Channel URLs come back absolute, already prefixed with the stub's base.
        assertTrue(home.getChannel_arr().get(2).getUrl().startsWith(base));

        SelectFavouriteFragmentData tags = get(ZaxueService.getInterestTags());
        assertTrue(tags.getTag_meta().get(0).getIs_selected());
        assertFalse(tags.getTag_meta().get(1).getIs_selected());
        // An empty tag list is refused with status 1. A non-empty list is accepted, after which
        // the first channel stays and the rest follow the chosen tags.
        assertEquals("1", get(ZaxueService.saveInterestTags("")).getStatus());
        assertEquals("0", get(ZaxueService.saveInterestTags("t2,t3")).getStatus());
        assertEquals("[推荐, 省考面试, 公基]", titles(get(ZaxueService.getHomeTablayoutData())).toString());

        BackendStub.signIn("u2"); // no interests chosen yet
        assertTrue(get(ZaxueService.getHomeTablayoutData()).isDataEmpty());
    }

    @Test
    public void courseLessonsComeInSectionOrderAndFollowToggles() {
        CourseDetailData detail = get(ZaxueService.getCourseDetail(DETAIL + "c1"));
        assertEquals("99", detail.getCourse_basic_info().getPrice());
        assertEquals(1280, detail.getCourse_dynamic_info().getViewNum());
        assertTrue(detail.getUser_info().getIs_login());
        List<Lesson> lessons = detail.getFormattedListData();
        assertEquals(4, lessons.size());
        // The empty id at index 2 is a placeholder for section 12, which contributes no lesson;
        // isEmptyItem is true exactly where the id is empty.
        String[] ids = {"l1", "l2", "", "l3"};
        int[] sections = {11, 11, 12, 13};
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], lessons.get(i).getLessonId());
            assertEquals(sections[i], lessons.get(i).getSectionId());
            assertEquals(ids[i].isEmpty(), lessons.get(i).isEmptyItem);
        }
        assertEquals("第一章 逻辑填空", lessons.get(1).getSectionTitle());
        assertEquals("c1", lessons.get(0).getCourseId());

        assertEquals(0, detail.getUser_info().getIs_collect());
        // Collect and uncollect use URLs taken from the detail answer, and each toggle is
        // confirmed by fetching the detail again.
        assertEquals("0", get(ZaxueService.toggleCollect(detail.getCollect_url())).getStatus());
        assertEquals(1, get(ZaxueService.getCourseDetail(DETAIL + "c1")).getUser_info().getIs_collect());
        get(ZaxueService.toggleCollect(detail.getDel_collect_url()));
        assertEquals(0, get(ZaxueService.getCourseDetail(DETAIL + "c1")).getUser_info().getIs_collect());
    }

    @Test
    public void playUrlsAreTriedInTurn() {
        List<Lesson> lessons = get(ZaxueService.getCourseDetail(DETAIL + "c1")).getFormattedListData();
        VideoBridgeUrlData bridge = get(ZaxueService.getVideoBridgeUrlData(lessons.get(0).getVideoUrl()));
        assertEquals("0", bridge.getStatus());
        // No URL is current until getNext is first called; each getNext advances and makes the URL
        // it returns the current one.
        assertNull(bridge.getCurrentUrl());
        assertEquals(base + "/files/l1-a.mp4", bridge.getNext());
        assertEquals("", bridge.getFailedUrlsHost(false));
        assertTrue(bridge.hasNext());
        assertEquals(base + "/files/l1-b.mp4", bridge.getNext());
        assertEquals(base + "/files/l1-b.mp4", bridge.getCurrentUrl());
        assertFalse(bridge.hasNext());
        String host = base.substring("http://".length());
        assertEquals(host + "," + host, bridge.getFailedUrlsHost(true));

        VideoBridgeUrlData locked = get(ZaxueService.getVideoBridgeUrlData(lessons.get(1).getVideoUrl()));
        // A paid lesson that has not been bought answers with a message and no URLs, so hasNext is
        // false at once.
        assertEquals("请先购买", locked.getMsg());
        assertFalse(locked.hasNext());
    }

    @Test
    public void cartComputesDiscountScoreAndMoneyAndPayFollowsTheBalance() {
        // The cart is a JSON array holding one string of comma-separated course ids.
        String cart = "[\"c1,c2\"]";
        ShoppingCartPageData page = get(ZaxueService.getShoppingCartWithCourse(CART, cart, null));
        // Worked numbers: the two courses total 158.9, one priced 59.9 so the other is 99. With no
        // card, 10 comes off as score, leaving 148.9 to pay. With card k1, a 20 card fee also
        // comes off: 158.9 - 20 - 10 = 128.9.
        assertEquals("158.9", page.getTotal_fee());
        assertEquals(2, page.getValid_card_num());
        assertEquals(0, page.getCard_fee(), 0);
        assertEquals("10", page.getSurplus_score_feeStr());
        assertEquals("148.9", page.getMoney_fee());
        assertEquals("59.9", page.getRes_arr().get(1).getOrigin_price());
        assertEquals("async", page.getSelect_url_op().getTn());
        assertEquals(2, get(ZaxueService.getValidCards(page.getSelect_url(), cart)).getCard_arr().size());
        // The same coupon code is accepted once and refused the second time; afterwards the
        // recomputed cart counts 3 valid cards instead of 2.
        assertEquals("0", get(ZaxueService.addCoupon("zx2025")).getStatus());
        assertEquals("1", get(ZaxueService.addCoupon("zx2025")).getStatus());

        ShoppingCartPageData withCard = get(ZaxueService.getShoppingCartWithCourse("index.php?c=salectrl&m=calc_pay_method", cart, "k1"));
        assertEquals(3, withCard.getValid_card_num());
        assertEquals("20", withCard.getCard_feeStr());
        assertEquals("128.9", withCard.getMoney_fee());

        // For u1, paying with card k1 and pay type 3 succeeds with an order id and marks c2
        // bought, which the course detail confirms.
        PayResult paid = get(ZaxueService.payWithCard(page.getQuick_pay_async_url(), cart, "k1", "3"));
        assertEquals("0", paid.getStatus());
        assertNotNull(paid.getOrder_id());
        assertTrue(get(ZaxueService.getCourseDetail(DETAIL + "c2")).getUser_info().getIs_bought());

        BackendStub.signIn("u2"); // balance 5 does not cover 99
        PayResult bank = get(ZaxueService.payWithCard(page.getQuick_pay_async_url(), "[\"c1\"]", null, "3"));
        // With a balance that falls short, pay type 3 answers -4 with a request string carrying
        // the amount 99, and pay type 2 answers -5 with a payment bean; neither marks c1 bought.
        assertEquals("-4", bank.getStatus());
        assertTrue(bank.getRequest_str().contains("PAYMENT=99"));
        PayResult weixin = get(ZaxueService.payWithCard(page.getQuick_pay_async_url(), "[\"c1\"]", "k4", "2"));
        assertEquals("-5", weixin.getStatus());
        assertEquals("wx_stub_app", weixin.getWeixinPayBean().getAppID());
        assertEquals("Sign=WXPay", weixin.getWeixinPayBean().getPackage1());
        // Only the signature's length is checked, not its value.
        assertEquals(32, weixin.getWeixinPayBean().getSign().length());
        assertFalse(get(ZaxueService.getCourseDetail(DETAIL + "c1")).getUser_info().getIs_bought());
    }

    @Test
    public void signedOutAnswersCarryMsgAndLoginRedirect() {
        // signIn(null) makes the stub answer as if no user were signed in.
        BackendStub.signIn(null);
        UserCenterData user = get(ZaxueService.getUserCenter());
        assertNotEquals("0", user.getStatus());
        assertTrue(user.getUser_info_url().contains("m=show_login_page"));
        assertEquals("webview", user.getUser_info_url_op().getTn());

        String collectUrl = get(ZaxueService.getCourseDetail(DETAIL + "c1")).getCollect_url();
        List<StatusData> answers = new ArrayList<>();
        answers.add(get(ZaxueService.toggleCollect(collectUrl)));
        answers.add(get(ZaxueService.getShoppingCartWithCourse(CART, "[\"c1\"]", null)));
        answers.add(get(ZaxueService.getVideoBridgeUrlData("/index.php?c=video_ctrl&m=get_bridge_url&course_id=c1&lesson_id=l1")));
        // The three answers are different model types sharing StatusData, so one loop can check
        // the common message and login redirect fields.
        for (StatusData answer : answers) {
            assertNotEquals("0", answer.getStatus());
            assertEquals("请先登录", answer.getMsg());
            assertTrue(answer.getRedirect_url().contains("m=show_login_page"));
            assertEquals("webview", answer.getRedirect_op().getTn());
        }
    }

    @Test
    public void failedRequestReachesTheErrorCallback() throws IOException {
        int port;
        // Binding port 0 lets the system choose a free port, and closing the socket right away
        // leaves a port where connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        ZaxueService.setBaseUrl("http://127.0.0.1:" + port);
        final List<Throwable> errors = new ArrayList<>();
        // The assertions right after subscribe rely on the failure being delivered before
        // subscribe returns, with no waiting.
        ZaxueService.getUserCenter().subscribe(data -> fail("answered"), errors::add);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof IOException);
    }

    @Test
    public void playLogReachesTheLogServer() throws InterruptedException {
        // The log request is looked for by polling the stub's recorded requests every 50 ms, up to
        // 100 times, for the pv.gif path.
        LogService.setBaseUrl(base);
        LogService.videoPlayOrDownload("play", "fail", 1, "c1", "l1", "v_l1", "PlayErrorAfterRetry", null);
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> request : BackendStub.requests()) {
                // _path is the key under which the stub records each request's path next to its
                // query parameters.
                if ("/pv.gif".equals(request.get("_path"))) {
                    assertEquals("fail", request.get("k"));
                    assertEquals("l1", request.get("lesson_id"));
                    assertEquals("PlayErrorAfterRetry", request.get("error"));
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("no log request");
    }
}
