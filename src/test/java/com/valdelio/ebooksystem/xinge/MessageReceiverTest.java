/*
 * Drives push-message handling end to end under Robolectric. A broadcast of a shown notification
 * must be stored as an unread XGpushInfo row and post sticky bubble events. The stored list must
 * come back newest first, and alreadyRead and cleanAllSelect must touch only the rows they name.
 * XinGeUtil must register only a signed-in user, and it must turn a clicked-notification Intent
 * into message fields. Sticky events are cleared after each test so that one test's bubble events
 * cannot satisfy another test's assertions.
 */
package com.valdelio.ebooksystem.xinge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.tencent.android.tpush.XGPushClickedResult;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.event.MessageCenterBubbleShow;
import com.valdelio.ebooksystem.event.MyBubbleCheck;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.tencent.android.tpush.XGPushBaseReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    /**
     * The custom JSON payload is shared by the shown and clicked cases, and its op_tn, url and img
     * values reappear in the asserted fields.
     */
    private static final String CUSTOM = "{\"op_tn\":\"webview\",\"url\":\"/u\",\"img\":\"/i.png\"}";

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void shownNotificationIsSavedAndShowsBubbleUntilRead() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package addresses the broadcast to the app itself. The extras describe a
        // notification that the push service reports as shown.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra(EXTRA_TYPE, TYPE_SHOWN).putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_CONTENT, "c")
                .putExtra(EXTRA_CUSTOM_CONTENT, CUSTOM));
        // Receivers run on the main looper, so the looper is idled before the database is read.
        // Without this step the row would not be saved yet.
        shadowOf(Looper.getMainLooper()).idle();

        List<XGpushInfo> rows = XGpushInfo.getXGPushInfo();
        assertEquals(1, rows.size());
        XGpushInfo row = rows.get(0);
        // One pipe-joined string checks every stored field at once. isRead being false is what
        // keeps the bubble shown.
        assertEquals("t|c|webview|/u|/i.png|false", row.title + "|" + row.content + "|" + row.op_tn + "|" + row.url
                + "|" + row.img + "|" + row.isRead);
        assertTrue(XGpushInfo.showBubble());
        assertNotNull(EventBus.getDefault().getStickyEvent(MyBubbleCheck.class));
        assertTrue(EventBus.getDefault().getStickyEvent(MessageCenterBubbleShow.class).isShow());

        // Marking the row read by user, type, title and content turns showBubble off.
        XGpushInfo.alreadyRead(row.userId, "webview", "t", "c");
        assertFalse(XGpushInfo.showBubble());
    }

    @Test
    public void listIsNewestFirstAndCleanOrReadTouchOnlyNamedRows() {
        // The rows are saved out of time order, so the expected string shows that the list is
        // sorted by time descending rather than by insertion order.
        save("a", "t1", 100);
        save("b", "t2", 300);
        save("a", "t3", 200);
        save("b", "t2", 50);
        assertEquals("t2@300 t3@200 t1@100 t2@50 ", describe());

        XGpushInfo.alreadyRead("u", "b", "t2", "c"); // the newest of the matching rows
        // Deleting by op_tn "a" removes t3 and t1. Of the two "b" rows only the one at 300 was
        // marked read, which leaves "t2@300read t2@50".
        XGpushInfo.cleanAllSelect("a");
        assertEquals("t2@300read t2@50 ", describe());
    }

    @Test
    public void registersWithSignedInUserAndHandsOverClickedMessage() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences push = app.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
        // The user is saved before login, so the first registerXG call shows that no account is
        // stored while isLogin is false.
        UserInfo user = new UserInfo();
        user.userId = "42";
        user.save();
        XinGeUtil.registerXG(app);
        assertNull(push.getString("account", null)); // signed out
        user.isLogin = true;
        user.save();
        XinGeUtil.registerXG(app);
        assertEquals("42", push.getString("account", null));

        // These are the extras of a clicked notification. Starting an Activity with them lets
        // onActivityStart read the click from the starting Intent.
        Intent opened = new Intent().putExtra(EXTRA_TYPE, TYPE_CLICKED).putExtra(EXTRA_MSG_ID, 7L)
                .putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_CONTENT, "c").putExtra(EXTRA_CUSTOM_CONTENT, CUSTOM);
        Activity activity = Robolectric.buildActivity(Activity.class, opened).setup().get();
        XGPushClickedResult click = XinGeUtil.onActivityStart(activity);
        assertEquals("7", XinGeUtil.parseXinGeNotification(activity, click).get("message_id"));
        XGpushInfo info = XinGeUtil.parseXG(click);
        // userId is not among the extras: it is 42, taken from the signed-in user. The parsed
        // message comes back marked read.
        assertEquals("42|webview|/u|true", info.userId + "|" + info.op_tn + "|" + info.url + "|" + info.isRead);
        // An Activity started without push extras yields no click result.
        assertNull(XinGeUtil.onActivityStart(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    /**
     * Saves a row for user "u" with content "c". Only the type, title and time vary between calls.
     */
    private static void save(String opTn, String title, long time) {
        new XGpushInfo(0, "u", title, "c", opTn, "", time, false).save();
    }

    /**
     * Lists the rows in the order getXGPushInfo returns them, as title@time, with "read" appended
     * to rows that are read.
     */
    private static String describe() {
        StringBuilder s = new StringBuilder();
        for (XGpushInfo info : XGpushInfo.getXGPushInfo()) {
            s.append(info.title).append('@').append(info.time).append(info.isRead ? "read " : " ");
        }
        return s.toString();
    }
}
