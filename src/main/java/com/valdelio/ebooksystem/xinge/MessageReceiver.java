/*
 * Receives push callbacks and stores each notification that gets displayed. For a shown
 * notification, it copies the title and content, plus op_tn, url and img from its custom JSON,
 * into a new XGpushInfo. It stamps the record with the current time, saves it as unread and posts
 * two sticky bus events so unread bubbles can update. The registration, tag and click callbacks do
 * nothing, and text messages are only logged.
 */
package com.valdelio.ebooksystem.xinge;

import android.content.Context;

import com.valdelio.ebooksystem.event.MessageCenterBubbleShow;
import com.valdelio.ebooksystem.event.MyBubbleCheck;
import com.valdelio.ebooksystem.utils.DataUtil;
import com.valdelio.ebooksystem.utils.Trace;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Trace.e(xgPushTextMessage.toString());
        Trace.e("onTextMessage怎么就是不回调哦啊");
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {

        Trace.e("保存app收到的通知" + message.toString());
       // A null context or message stores nothing and posts no events.
       if (context == null || message == null){
           return;
       }
        XGpushInfo info = new XGpushInfo();
        info.content = message.getContent();
        info.title = message.getTitle();
        JSONObject json = null;
        try {
            json = new JSONObject(message.getCustomContent().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each key is read in its own try block, so a missing key leaves only that field at its
        // default while the others are still read. For example, without "url" the url stays "" and
        // img is still filled.
        try {
            info.op_tn = json.getString("op_tn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.url =  json.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.img =  json.getString("img");
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.time = DataUtil.getCurrentTime();
        info.isRead = false;
        info.save();
        // Posted after the save. postSticky keeps the latest event of each type, so subscribers
        // that register later still receive it.
        EventBus.getDefault().postSticky(new MyBubbleCheck());
        EventBus.getDefault().postSticky(new MessageCenterBubbleShow(true));
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
    }

}
