/* Stand-in for the Tencent push SDK's XGPushRegisterResult: the outcome of a registration, which
   this stand-in answers through XGIOperateCallback only. */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
