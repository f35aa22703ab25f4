/*
 * Sends the typed coupon code to ZaxueService and shows the server's message. On a success status
 * it returns to MainActivity with a marker extra and closes itself; failures go to ErrorManager.
 */
package com.valdelio.ebooksystem.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.ui.MainActivity;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;

import rx.functions.Action1;

/**
 * Redeems a coupon code, then reopens MainActivity with Author_code 121212 (its course tab).
 */
public class AddNewCouponActivity extends BaseActivity {
    /**
     * Extra key under which the success path passes its value to MainActivity.
     */
    public static final String Author_code = "author_code";

    @Bind(R.id.couponCode)
    EditText couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before onCreate, so trackPage is already set by the first onResume; no
        // EventBus registration is requested.
        super.init(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_coupon);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.addCoupon)
    public void addCoupon() {
        // The code is trimmed before sending; an empty field is still sent, as an empty string.
        ZaxueService.addCoupon(couponCode.getText().toString().trim())
                .compose(RxUtil.<StatusData>mainAsync())
                .subscribe(new Action1<StatusData>() {
                    @Override
                    public void call(StatusData result) {
                        App.ShowToast(result.getMsg()); // the server's word, refusal or success
                        // Only status "0" counts as success. Comparing from the literal also
                        // treats a null status as failure, and on failure the screen stays open so
                        // the code can be corrected.
                        if (!"0".equals(result.getStatus())) return;
                        // CLEAR_TOP recreates MainActivity, which reads the extra from its new intent
                        startActivity(new Intent(AddNewCouponActivity.this, MainActivity.class)
                                .putExtra(Author_code, 121212).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        // Finishing removes this screen, so Back from MainActivity does not return
                        // to it.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }
}
