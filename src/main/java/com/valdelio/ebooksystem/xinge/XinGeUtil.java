/*
 * Connects the app to the Tencent XG push service. registerXG signs the device up for push, and
 * binds it to the logged-in user's id when one exists. The activity hooks pass start and stop
 * events to the push manager. The click result from onActivityStart is what parseXinGeNotification
 * flattens into a string map and what parseXG turns into an XGpushInfo record. Both registerXG and
 * parseXG read the current user from UserInfo.getCurrentUserInfo, so their results depend on who
 * is logged in when they are called.
 */
package com.valdelio.ebooksystem.xinge;

import android.app.Activity;
import android.content.Context;

import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.utils.DataUtil;
import com.valdelio.ebooksystem.utils.Trace;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XinGeUtil
{
    private static final String TAG = "XinGeUtil";

    public static void registerXG(Context context)
    {
        // Stays null unless a logged-in user has a non-empty id; a null value selects the
        // registration without an account below.
        String accountId = null;
        UserInfo lastEntry = UserInfo.getCurrentUserInfo();
        if (lastEntry != null && lastEntry.userId != null &&
                !lastEntry.userId.equals(""))
        {
            accountId = lastEntry.userId;
        }
        // Both outcomes are only logged, so the caller never learns whether registration
        // succeeded.
        XGIOperateCallback callback = new XGIOperateCallback()
        {

            @Override
            public void onSuccess(Object data, int flag)
            {
                Trace.e("初始化成功" + data);
            }

            @Override
            public void onFail(Object data, int errorCode, String message)
            {
                Trace.e("初始化失败" + data);
            }
        };
        if (accountId != null && !accountId.equals(""))
        {
            // The account overload ties this registration to the user id; both branches pass the
            // application context rather than the given context.
            XGPushManager.registerPush(context.getApplicationContext(), accountId,
                    callback);
        }
        else
        {
            XGPushManager.registerPush(context.getApplicationContext(),
                    callback);
        }
    }

    public static XGPushClickedResult onActivityStart(Activity activity)
    {
        return XGPushManager.onActivityStarted(activity);
    }

    public static void onActivityStop(Activity activity)
    {
        XGPushManager.onActivityStoped(activity);
    }

    public static Map<String, String> parseXinGeNotification(Activity activity, XGPushClickedResult click)
    {
        Map<String, String> map = null;
        // A null click gives null rather than an empty map, so callers must check for null.
        if (click == null)
        {
            return null;
        }
        else
        {
            map = new HashMap<String, String>();
            long msgID = click.getMsgId();
            String title = click.getTitle();
            String content = click.getContent();
            String activityName = click.getActivityName();
            String customContent = click.getCustomContent();
            // Concatenating with an empty string turns the numeric id into text, so 42 becomes
            // "42".
            map.put("message_id", "" + msgID);
            map.put("title", title);
            map.put("content", content);
            map.put("activity_name", activityName);
            map.put("custom_content", customContent);
            return map;

        }
    }

    public static XGpushInfo parseXG(XGPushClickedResult click){
        XGpushInfo xGpushInfo = new XGpushInfo();
        
        UserInfo currentUserInfo = UserInfo.getCurrentUserInfo();
        // no user may be logged in when a notification is clicked
        xGpushInfo.userId = currentUserInfo != null ? currentUserInfo.userId : null;
        xGpushInfo.content=click.getContent();
        xGpushInfo.title=click.getTitle();
        try
        {
            // A missing key leaves only its own field unset; with no custom content all three stay
            // unset.
            JSONObject obj=new JSONObject(click.getCustomContent().toString());
            xGpushInfo.op_tn=obj.optString("op_tn", null);
            xGpushInfo.url=obj.optString("url", null);
            xGpushInfo.img=obj.optString("img", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Records the time of parsing, not of sending; isRead starts true because the record comes
        // from a notification the user has already clicked.
        xGpushInfo.time=DataUtil.getCurrentTime();
        xGpushInfo.isRead=true;
        return xGpushInfo;
    }
}
