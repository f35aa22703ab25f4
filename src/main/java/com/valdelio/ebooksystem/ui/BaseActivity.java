/*
 * Wires every screen into analytics and, on request, EventBus. A subclass calls init at the start
 * of onCreate. onResume and onPause then report the session, plus a named page when trackPage is
 * set, and onDestroy undoes the registration. The activity stored by init is the one registered,
 * and getSubActivity returns it for unregistering.
 */
package com.valdelio.ebooksystem.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens: analytics and, if asked, EventBus registration; subclasses call init in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    private Activity subActivity;
    private boolean trackPage;
    private boolean useEventBus;

    public void init(Activity activity, boolean trackPage, boolean useEventBus) {
        subActivity = activity;
        this.trackPage = trackPage;
        this.useEventBus = useEventBus;
        // With useEventBus true, the activity must declare @Subscribe methods, since EventBus
        // rejects a subscriber without any. The isRegistered check lets init run twice without a
        // duplicate-registration error.
        if (useEventBus && !EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    public void init(Activity activity, boolean trackPage) {
        init(activity, trackPage, false);
    }

    /** The screen that called init. */
    public Activity getSubActivity() {
        return subActivity != null ? subActivity : this;
    }

    /** The screen's page name in analytics. */
    public String getUMTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackPage) MobclickAgent.onPageStart(getUMTag());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackPage) MobclickAgent.onPageEnd(getUMTag());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, while the activity is still whole.
        if (useEventBus) EventBus.getDefault().unregister(getSubActivity());
        super.onDestroy();
    }
}
