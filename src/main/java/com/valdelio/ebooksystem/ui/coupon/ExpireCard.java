/*
 * Holds one count, expire_card_num, read through its getter; nothing here sets it.
 */
package com.valdelio.ebooksystem.ui.coupon;

/**
 * How many of the user's cards expire soon.
 */
public class ExpireCard {
    private int expire_card_num;

    public int getExpire_card_num() {
        return expire_card_num;
    }
}
