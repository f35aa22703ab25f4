package com.valdelio.ebooksystem.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: session analytics, the screen's own page in analytics, and its
 * EventBus registration (undone in onDestroy). Subclasses call init once in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    private Activity subActivity;
    private boolean trackPage;
    private boolean useEventBus;

    /**
     * @param trackPage   count the screen as a page named getUMTag() in analytics (screens whose
     *                    fragments count their own pages pass false)
     * @param useEventBus register the activity with EventBus until onDestroy; it needs a @Subscribe method
     */
    public void init(Activity activity, boolean trackPage, boolean useEventBus) {
        subActivity = activity;
        this.trackPage = trackPage;
        this.useEventBus = useEventBus;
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
        if (useEventBus) EventBus.getDefault().unregister(getSubActivity());
        super.onDestroy();
    }
}
