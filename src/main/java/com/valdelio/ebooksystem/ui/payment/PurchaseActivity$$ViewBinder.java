/*
 * Connects PurchaseActivity to its layout. bind looks up each view by id, stores it in the
 * matching activity field, and attaches click handlers for back, buy, payTypeState and chooseCard
 * that call activity methods; payTypeState calls selectPayType. unbind clears every field so the
 * activity holds no views after its layout is gone. Both methods touch the same sixteen fields, so
 * a field added to one must be added to the other.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.view.View;

import com.valdelio.ebooksystem.R;

/**
 * Typed to T so that the field assignments and method calls resolve against PurchaseActivity or a
 * subclass of it.
 */
public class PurchaseActivity$$ViewBinder<T extends com.valdelio.ebooksystem.ui.payment.PurchaseActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * The finder searches source for each id, and the single view variable is reused for every
     * lookup.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the layout, with the description string
        // naming the field and method in the error. A renamed id therefore fails at bind time
        // rather than later.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        // castView casts to the field's declared type and throws if the view is of another type.
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // The debouncing listener ignores further clicks until handling of the first one has been
        // released on the main thread, so a quick double tap on back or buy runs the method once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.back();
          }
        });
        view = finder.findRequiredView(source, R.id.buy, "field 'buy' and method 'buy'");
        target.buy = finder.castView(view, R.id.buy, "field 'buy'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.buy();
          }
        });
        // title, courseList and chooseCardState are only stored, with no click handler.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.courseList, "field 'courseList'");
        target.courseList = finder.castView(view, R.id.courseList, "field 'courseList'");
        view = finder.findRequiredView(source, R.id.chooseCardState, "field 'chooseCardState'");
        target.chooseCardState = finder.castView(view, R.id.chooseCardState, "field 'chooseCardState'");
        // In this screen the pay type label itself opens the pay type choice.
        view = finder.findRequiredView(source, R.id.payTypeState, "field 'payTypeState' and method 'selectPayType'");
        target.payTypeState = finder.castView(view, R.id.payTypeState, "field 'payTypeState'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.selectPayType();
          }
        });
        // chooseCard is both a field and a click target, and its click calls chooseCard().
        view = finder.findRequiredView(source, R.id.chooseCard, "field 'chooseCard' and method 'chooseCard'");
        target.chooseCard = finder.castView(view, R.id.chooseCard, "field 'chooseCard'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.chooseCard();
          }
        });
        // The remaining views are only stored for the activity to fill in; none of them gets a
        // click handler.
        view = finder.findRequiredView(source, R.id.card, "field 'card'");
        target.card = finder.castView(view, R.id.card, "field 'card'");
        view = finder.findRequiredView(source, R.id.cardDiscount, "field 'cardDiscount'");
        target.cardDiscount = finder.castView(view, R.id.cardDiscount, "field 'cardDiscount'");
        view = finder.findRequiredView(source, R.id.zxCoin, "field 'zxCoin'");
        target.zxCoin = finder.castView(view, R.id.zxCoin, "field 'zxCoin'");
        view = finder.findRequiredView(source, R.id.priceDetail, "field 'priceDetail'");
        target.priceDetail = finder.castView(view, R.id.priceDetail, "field 'priceDetail'");
        view = finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
        target.totalPrice = finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
        view = finder.findRequiredView(source, R.id.totalPriceName, "field 'totalPriceName'");
        target.totalPriceName = finder.castView(view, R.id.totalPriceName, "field 'totalPriceName'");
        view = finder.findRequiredView(source, R.id.cardDiscountName, "field 'cardDiscountName'");
        target.cardDiscountName = finder.castView(view, R.id.cardDiscountName, "field 'cardDiscountName'");
        view = finder.findRequiredView(source, R.id.zxCoinName, "field 'zxCoinName'");
        target.zxCoinName = finder.castView(view, R.id.zxCoinName, "field 'zxCoinName'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
      }
  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
        target.back = null;
        target.buy = null;
        target.title = null;
        target.courseList = null;
        target.chooseCardState = null;
        target.payTypeState = null;
        target.chooseCard = null;
        target.card = null;
        target.cardDiscount = null;
        target.zxCoin = null;
        target.priceDetail = null;
        target.totalPrice = null;
        target.totalPriceName = null;
        target.cardDiscountName = null;
        target.zxCoinName = null;
        target.money = null;
      }
}
