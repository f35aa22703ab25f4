/*
 * Holds one settlement answer from getShoppingCartWithCourse: the totals, the card and score
 * deductions, and the courses in res_arr. select_url is the address getValidCards posts to. Every
 * field is filled by Gson from the JSON key of the same name.
 */
package com.valdelio.ebooksystem.model.payment;

import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.model.UrlOperation;

import java.util.List;

/**
 * An order being settled: its courses, fees and deductions, with the urls for choosing a card and paying.
 */
public class ShoppingCartPageData extends StatusData {
    /**
     * Most fees arrive as server-formatted strings. card_fee and surplus_score_fee come both as
     * numbers and again as text in the matching Str field, and an absent number stays 0.0.
     */
    private int valid_card_num;
    private String total_fee;
    private double card_fee;
    private String card_feeStr;
    private double surplus_score_fee;
    private String surplus_score_feeStr;
    private String money_fee;
    private String select_url;
    private UrlOperation select_url_op;
    private String quick_pay_async_url;
    private List<ResArrEntity> res_arr;

    public int getValid_card_num() {
        return valid_card_num;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public double getCard_fee() {
        return card_fee;
    }

    public String getCard_feeStr() {
        return card_feeStr;
    }

    public double getSurplus_score_fee() {
        return surplus_score_fee;
    }

    public String getSurplus_score_feeStr() {
        return surplus_score_feeStr;
    }

    public String getMoney_fee() {
        return money_fee;
    }

    public String getSelect_url() {
        return select_url;
    }

    public UrlOperation getSelect_url_op() {
        return select_url_op;
    }

    public String getQuick_pay_async_url() {
        return quick_pay_async_url;
    }

    public List<ResArrEntity> getRes_arr() {
        return res_arr;
    }

    /**
     * One course of the order: its title, cover image, and its price beside the original price,
     * both as text.
     */
    public static class ResArrEntity {
        private String title;
        private String img_src;
        private String price;
        private String origin_price;

        public String getTitle() {
            return title;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getPrice() {
            return price;
        }

        public String getOrigin_price() {
            return origin_price;
        }
    }
}
