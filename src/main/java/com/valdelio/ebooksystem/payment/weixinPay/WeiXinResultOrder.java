package com.valdelio.ebooksystem.payment.weixinPay;

/**
 * The order a WeChat pay request was sent for: PayReq carries neither value, so the order screen
 * keeps them here for the screen that shows WeChat's answer.
 */
public class WeiXinResultOrder {
    public static String orderID;
    public static String imgUrl;
}
