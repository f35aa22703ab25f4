/*
 * Hosts one home channel as a child CommonWebPageFragment with its header hidden, built from the
 * url argument. While its view exists it listens on EventBus for RefreshProfessionalCoursesItem.
 * It refreshes the web page only when the event's position equals the position it was created
 * with.
 */
package com.valdelio.ebooksystem.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.RefreshProfessionalCoursesItem;
import com.valdelio.ebooksystem.model.UrlOperation;
import com.valdelio.ebooksystem.ui.web.CommonWebPageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One home channel's web page; reloads when HomeFragment answers RefreshProfessionalCourses with its position.
 */
public class HomeFragmentContent extends Fragment {
    private static final String URL = "url";
    private static final String POSITION = "position";

    /**
     * Arguments, not fields, carry url and position, so both survive the fragment being recreated
     * by the system.
     */
    public static HomeFragmentContent newInstance(String url, int position) {
        HomeFragmentContent fragment = new HomeFragmentContent();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the web fragment itself, so one is
        // added only when the container is empty; otherwise two pages would stack.
        if (getChildFragmentManager().findFragmentById(R.id.homeContentWeb) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.homeContentWeb, CommonWebPageFragment.getInstance(UrlOperation.ShowHeadType.HIDE,
                            getArguments().getString(URL)))
                    .commit();
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshProfessionalCoursesItem item) {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.homeContentWeb);
        // The instanceof test also covers a missing page, since findFragmentById may return null.
        if (item.getPosition() == getArguments().getInt(POSITION) && page instanceof CommonWebPageFragment) {
            ((CommonWebPageFragment) page).refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration is tied to the view's lifetime. Pairing it with onViewCreated keeps
        // EventBus from rejecting a second registration when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
