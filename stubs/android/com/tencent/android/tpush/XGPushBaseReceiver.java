/* Stand-in for the Tencent push SDK's XGPushBaseReceiver: a BroadcastReceiver that hands a push
   broadcast (extras below) to the app's callbacks. No push server: whoever delivers a message
   sends the broadcast. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_SHOWN = "shown";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_TEXT = "text";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTIVITY = "activity";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these three message types reach the app, so onRegisterResult, onUnregisterResult
        // and the tag callbacks are never called from here, while the SDK also reports those
        // results through this receiver.
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_SHOWN.equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        } else if (TYPE_TEXT.equals(type)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
