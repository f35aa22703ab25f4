/* Stand-in for the Tencent push SDK's XGPushClickedResult: a notification the user clicked. */
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Has no getActionType, which in the SDK tells a click from a cleared notification.
 */
public class XGPushClickedResult extends XGPushMessage {
    XGPushClickedResult(Intent intent) {
        super(intent);
    }
}
