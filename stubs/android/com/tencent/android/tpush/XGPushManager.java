/* Stand-in for the Tencent push SDK's XGPushManager, without a push server: registration keeps a
   device token (and the bound account) in SharedPreferences and answers with the token; a clicked
   notification reaches an activity as XGPushBaseReceiver's extras on its intent. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "XGPush";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).apply();
        // The callback runs at once on the calling thread and never gets onFail, while the SDK
        // answers later, after reaching its server, and can report a failure.
        callback.onSuccess(token, 0);
    }

    /** The clicked message the activity was opened with, handed over once; else null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !XGPushBaseReceiver.TYPE_CLICKED.equals(intent.getStringExtra(XGPushBaseReceiver.EXTRA_TYPE))) {
            return null;
        }
        intent.removeExtra(XGPushBaseReceiver.EXTRA_TYPE);
        return new XGPushClickedResult(intent);
    }

    public static void onActivityStoped(Activity activity) {
        // the real service counts opened messages here; without a server there is nothing to report
    }
}
