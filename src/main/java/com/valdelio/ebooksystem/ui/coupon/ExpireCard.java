package com.valdelio.ebooksystem.ui.coupon;

/**
 * How many of the user's cards expire soon.
 */
public class ExpireCard {
    private String status;
    private int expire_card_num;

    public String getStatus() {
        return status;
    }

    public int getExpire_card_num() {
        return expire_card_num;
    }
}
