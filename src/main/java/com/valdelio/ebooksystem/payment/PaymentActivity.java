// Stand-in for the bank (CCB) pay step: it only shows the order (image_url, request_str, order_id); nothing is paid.
package com.valdelio.ebooksystem.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.ui.BaseActivity;

public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.payment_order_result);
        super.init(this, true);
        ((TextView) findViewById(R.id.resultTitle)).setText(R.string.pay_bank_unpaid);
        ((TextView) findViewById(R.id.orderId)).setText(getString(R.string.pay_order_id, getIntent().getStringExtra("order_id")));
        // orderRequest is made visible here after its text is set, whatever visibility the layout
        // gives it.
        TextView request = (TextView) findViewById(R.id.orderRequest);
        request.setText(getIntent().getStringExtra("request_str"));
        request.setVisibility(View.VISIBLE);
        // Picasso loads the cover asynchronously into orderCover, so the screen appears before the
        // image arrives.
        Picasso.with(this).load(getIntent().getStringExtra("image_url")).into((ImageView) findViewById(R.id.orderCover));
    }
}
