/*
 * Gives fragments analytics page events and an onVisible hook that fire only when the fragment is
 * both resumed and shown to the user. This matters inside a ViewPager, where the visible hint
 * changes without a resume. init, called from onCreateView, binds the layout's views and may
 * register with EventBus; onDestroyView undoes both.
 */
package com.valdelio.ebooksystem.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the fragments: init (from onCreateView) binds views, may register with EventBus; onVisible runs when shown.
 */
public class BaseFragment extends Fragment {
    private Fragment subFragment;
    private boolean trackPage;
    private boolean useEventBus;
    /**
     * True between an onPageStart and its onPageEnd, so each start is closed exactly once and
     * repeated visible calls open no second page.
     */
    private boolean pageStarted;

    public void init(Fragment fragment, boolean trackPage, boolean useEventBus, View view) {
        subFragment = fragment;
        this.trackPage = trackPage;
        this.useEventBus = useEventBus;
        ButterKnife.bind(fragment, view);
        if (useEventBus && !EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().register(fragment);
        }
    }

    /** The fragment's page name in analytics. */
    public String getUMTag() {
        return getClass().getSimpleName();
    }

    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before resume are skipped here; onResume reads the hint later and
        // makes the fragment visible then.
        if (!isResumed()) return;
        if (isVisibleToUser) visible();
        else invisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) visible();
    }

    @Override
    public void onPause() {
        invisible();
        super.onPause();
    }

    private void visible() {
        if (trackPage && !pageStarted) {
            MobclickAgent.onPageStart(getUMTag());
            pageStarted = true;
        }
        onVisible();
    }

    private void invisible() {
        if (pageStarted) {
            MobclickAgent.onPageEnd(getUMTag());
            pageStarted = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subFragment is cleared after unbinding, so a second onDestroyView, or one without a
        // prior init, does nothing.
        if (subFragment != null) {
            if (useEventBus) EventBus.getDefault().unregister(subFragment);
            ButterKnife.unbind(subFragment);
            subFragment = null;
        }
    }
}
