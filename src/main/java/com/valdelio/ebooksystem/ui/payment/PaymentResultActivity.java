/*
 * Shows the paid order's id and cover image from the intent extras, then posts the finish event as
 * sticky in onCreate. Because it is sticky, the event also reaches subscribers that register after
 * the post. onDestroy removes it so that screens opened later do not receive it.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.FinshPayActivityEvent;
import com.valdelio.ebooksystem.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * A paid order; its sticky FinshPayActivityEvent closes the order screens and is taken back when this one goes.
 */
public class PaymentResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_order_result);
        super.init(this, true);
        ((TextView) findViewById(R.id.resultTitle)).setText(R.string.pay_result_title);
        ((TextView) findViewById(R.id.orderId)).setText(getString(R.string.pay_order_id, getIntent().getStringExtra("order_id")));
        Picasso.with(this).load(getIntent().getStringExtra("image_url")).into((ImageView) findViewById(R.id.orderCover));
        EventBus.getDefault().postSticky(new FinshPayActivityEvent());
    }

    @Override
    protected void onDestroy() {
        // Removing by class clears whichever FinshPayActivityEvent is currently sticky, including
        // one posted by another instance.
        EventBus.getDefault().removeStickyEvent(FinshPayActivityEvent.class);
        super.onDestroy();
    }
}
