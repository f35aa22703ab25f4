/*
 * Static fields keep these values between screens, and each new order overwrites them.
 */
package com.valdelio.ebooksystem.payment.weixinPay;

/**
 * The order sent to WeChat pay (PayReq carries neither value), for the screen that shows WeChat's answer.
 */
public class WeiXinResultOrder {
    public static String orderID;
    public static String imgUrl;
}
