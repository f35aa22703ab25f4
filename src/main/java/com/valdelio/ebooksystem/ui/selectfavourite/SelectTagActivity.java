/*
 * Hosts the course-selection screen. onCreate sets the layout and binds the views. It shows the
 * back button only when a go_tag extra is present, adds SelectFavouriteFragment to the container
 * and starts a splash overlay. On every resume it asks the service for user-center data. If the
 * reply's status is anything but "0", it clears the stored focus tag and user type and runs a
 * Router built from the reply's user-info URL and op. onPause drops that request, and the splash
 * is removed after a fixed delay.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.ui.userCenter.UserCenterData;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SelectTagActivity extends BaseActivity {

    private Fragment mselectFavouriteFragment1;

    public static final String FRAGMENT_ID = "fragnent_id";
    private static int currentFragment = 1;


    private static final String TAG = SelectTagActivity.class.getSimpleName();

    @Bind(R.id.include_top_back_true)
    ImageView mBackImg;

    @Bind(R.id.top_center_tv)
    TextView centerTv;

    @Bind(R.id.container)
    FrameLayout container;

    private SelectFavouriteFragmentData mselectFavouriteFragmentData = null;
    private Subscription userCenterSubscription;
    private ArrayList<SelectFavouriteFragmentData.Tag_Meta_Entity> list = new ArrayList<>();

    private LinearLayout errorLayout;

    private FrameLayout loadinglayout;
    private Button goToNextBtn;


    private boolean isGoUserCenter = false;
    private boolean isGo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so whatever it sets in BaseActivity is in place when
        // that method runs.
        super.init(this,true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectfavouritetag);

        Intent intent = getIntent();
        String goTag = intent.getStringExtra("go_tag");

        // Defaults to false when the extras are missing or lack the key, and the value is handed
        // to the fragment unchanged.
        Boolean mFinishCurrentActivity = false;
        Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey("finishCurrentActivity")) {
            mFinishCurrentActivity = extras.getBoolean("finishCurrentActivity");
        }

        // Must come before the field uses below, since mBackImg, centerTv and splash are only
        // assigned here.
        ButterKnife.bind(this);

        // A caller that supplies go_tag gets a back button. Without it the image is hidden, so
        // back() cannot be clicked and the screen is left only by other means.
        if (goTag == null) {
            mBackImg.setVisibility(View.GONE);
        } else {
            mBackImg.setVisibility(View.VISIBLE);
        }

        centerTv.setText("选择你想学的课程");

        SelectFavouriteFragment fragment = SelectFavouriteFragment.newInstance(mFinishCurrentActivity);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

        // Called last because it reads the splash view that bind assigned.
        showSplash();
    }


    /**
     * True only when status is non-null and equals "0". A null status counts as not signed and
     * leads to the reset below.
     */
    private boolean userIsSign(UserCenterData u_data) {
        return u_data.getStatus() != null && "0".equals(u_data.getStatus());
    }

    private void UserInfoData() {
        userCenterSubscription = ZaxueService.getUserCenter()
                .compose(RxUtil.<UserCenterData>mainAsync())
                .subscribe(new Action1<UserCenterData>() {
                    @Override
                    public void call(UserCenterData userCenterData) {
                        // A status of "0" stops here. Every other status clears the focus tag,
                        // sets the user type to 0 and routes away.
                        if (userIsSign(userCenterData)) return;
                        try {
                            SharedPreferenceUtil.setFocusTag("");
                            SharedPreferenceUtil.setUserType(0);
                            Router router =
                                    new Router(userCenterData.getUser_info_url(),
                                            userCenterData.getUser_info_url_op());
                            // Any exception from building or running the router is printed and not
                            // passed on, so the error callback below never sees it.
                            router.action(getSubActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failures are only printed, and the screen stays as it is.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen repeats the status check.
        UserInfoData();
    }

    /** The check still pending is dropped; onResume sends it again. */
    @Override
    protected void onPause() {
        super.onPause();
        if (userCenterSubscription != null) {
            userCenterSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.include_top_back_true)
    public void back() {
        finish();
    }

    @Bind(R.id.splash)
    ImageView splash;

    private void showSplash() {
        // splash becomes null once it has been removed, so a later call does nothing.
        if (splash != null) {
            Picasso.with(this).load(R.mipmap.zhenxueguokai_splash).into(splash);
            // The fade is set up only for users who already chose a focus tag. Others see the
            // image fully opaque until it is removed.
            if (SharedPreferenceUtil.isFocusTagSelected()) {
                AnimationSet animateSet = new AnimationSet(true);
                // Goes from opaque to transparent, starting 800 ms in and lasting 2000 ms, so it
                // ends at 2800 ms.
                AlphaAnimation animation = new AlphaAnimation(1.0f,0.0f);
                animation.setStartOffset(800);
                animation.setDuration(2000);
                animateSet.addAnimation(animation);
                splash.setAnimation(animateSet);
            }
            // Emits once after 2750 ms, which is just before the 2800 ms fade end, and then hides
            // and detaches the splash.
            Observable.just(null)
                    .delay(2750L, TimeUnit.MILLISECONDS)
                    .compose(RxUtil.<Object>mainAsync())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The null check and the later null assignment make the removal happen
                            // at most once. Detaching the view from its parent takes it out of the
                            // layout entirely.
                            if (splash != null) {
                                splash.setVisibility(View.GONE);
                                ViewParent parent = splash.getParent();
                                ((ViewGroup)parent).removeView(splash);
                                splash = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Errors from the delayed removal go to ErrorManager, and the splash
                            // then stays in place.
                            ErrorManager.handle(e);
                        }
                    });
        }
    }

}
