/*
 * Connects AddNewCouponActivity to its layout: bind stores the couponCode EditText in the target
 * and makes the addCoupon view call target.addCoupon, and unbind clears the field.
 * findRequiredView fails with the given description when an id is missing.
 */
package com.valdelio.ebooksystem.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class AddNewCouponActivity$$ViewBinder<T extends AddNewCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.couponCode, "field 'couponCode'");
    target.couponCode = finder.castView(view, R.id.couponCode, "field 'couponCode'");
    view = finder.findRequiredView(source, R.id.addCoupon, "method 'addCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCoupon();
      }
    });
  }

  @Override public void unbind(T target) {
    target.couponCode = null;
  }
}
