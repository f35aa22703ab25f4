/* Stand-in for the Tencent push SDK's XGIOperateCallback: the answer to a push operation. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errorCode, String message);
}
