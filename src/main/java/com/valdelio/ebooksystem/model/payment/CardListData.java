/*
 * Lists the cards with their id, title and fee, all as strings the way the server sends them;
 * card_arr stays null when the answer carries no such key.
 */
package com.valdelio.ebooksystem.model.payment;

import com.valdelio.ebooksystem.model.StatusData;

import java.util.List;

/**
 * The user's cards that apply to an order, with the discount each gives.
 */
public class CardListData extends StatusData {
    private List<CardEntity> card_arr;

    public List<CardEntity> getCard_arr() {
        return card_arr;
    }

    public static class CardEntity {
        private String card_id;
        private String title;
        private String card_fee;

        public String getCard_id() {
            return card_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCard_fee() {
            return card_fee;
        }
    }
}
