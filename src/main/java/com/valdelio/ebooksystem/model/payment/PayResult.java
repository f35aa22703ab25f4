/*
 * Carries the order id plus, depending on the status, either request_str or weixinPayBean;
 * whichever one the answer lacks stays null.
 */
package com.valdelio.ebooksystem.model.payment;

import com.valdelio.ebooksystem.model.StatusData;

/**
 * The answer to a pay request: "0" paid from the balance, "-4" bank payment (request_str),
 * "-5" WeChat payment (weixinPayBean).
 */
public class PayResult extends StatusData {
    private String order_id;
    private String request_str;
    private WeixinPayBean weixinPayBean;

    public String getOrder_id() {
        return order_id;
    }

    public String getRequest_str() {
        return request_str;
    }

    public WeixinPayBean getWeixinPayBean() {
        return weixinPayBean;
    }

    /**
     * Holds the parameters a WeChat pay request needs, all kept as strings. Each field is filled
     * from the JSON key of the same name, so package1 is read from a key named package1.
     */
    public static class WeixinPayBean {
        private String appID;
        private String partnerid;
        private String prepayid;
        private String package1;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppID() {
            return appID;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackage1() {
            return package1;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
