/* Stand-in for the Tencent push SDK's XGPushShowedResult: a notification that was shown. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushMessage {
    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
