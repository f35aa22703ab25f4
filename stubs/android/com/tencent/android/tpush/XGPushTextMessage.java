/* Stand-in for the Tencent push SDK's XGPushTextMessage: a pass-through (text) message. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushMessage {
    XGPushTextMessage(Intent intent) {
        super(intent);
    }
}
