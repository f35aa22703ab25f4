/* Stand-in for the Tencent push SDK's XGPushRegisterResult (registration answers through XGIOperateCallback). */
package com.tencent.android.tpush;

/**
 * Empty, while the SDK's result carries the token and account.
 */
public class XGPushRegisterResult {
}
