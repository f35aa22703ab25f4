/*
 * Loads the interest tags when its view is created, draws one checkable button per tag, and writes
 * each toggle back to that tag's object. confirm collects the ids of the selected tags and saves
 * them on the server. On success it stores them with SharedPreferenceUtil, posts the event and may
 * finish the activity, according to the two flags given to newInstance. The tags list is the state
 * shared between drawing and confirming: showTags fills it, the click handlers update it and
 * confirm reads it. A load error shows the error view, and tapping that view runs loadTags again.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.event.SelectFavouriteEvent;
import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.loading.LoadingFragment;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;
import com.wefika.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Interest tags to tick; confirming saves them on the server and locally, then posts SELECT_FAVOR_END.
 */
public class SelectFavouriteFragment extends LoadingFragment {
    /**
     * Argument keys: whether to finish the host activity after a successful save, and whether to
     * show the server message on success.
     */
    private static final String FINISH_ACTIVITY = "finishActivity";
    private static final String TOAST_ON_SAVE = "toastOnSave";

    @Bind(R.id.tagsHolder)
    ViewGroup tagsHolder;

    /**
     * Mirrors the tags on screen; every showTags clears and refills it so that a reload does not
     * double it.
     */
    private final List<SelectFavouriteFragmentData.Tag_Meta_Entity> tags = new ArrayList<>();

    public static SelectFavouriteFragment newInstance(boolean finishActivity, boolean toastOnSave) {
        SelectFavouriteFragment fragment = new SelectFavouriteFragment();
        Bundle args = new Bundle();
        args.putBoolean(FINISH_ACTIVITY, finishActivity);
        args.putBoolean(TOAST_ON_SAVE, toastOnSave);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the server message on success by default.
     */
    public static SelectFavouriteFragment newInstance(boolean finishActivity) {
        return newInstance(finishActivity, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_favourite, container, false);
        super.init(this, false, false, view);
        loadTags();
        return view;
    }

    private void loadTags() {
        // Puts up the loading state before the request; showTags or the error callback replaces
        // it.
        LoadingStart();
        ZaxueService.getInterestTags()
                .compose(RxUtil.<SelectFavouriteFragmentData>mainAsync())
                .subscribe(new Action1<SelectFavouriteFragmentData>() {
                    @Override
                    public void call(SelectFavouriteFragmentData data) {
                        // tagsHolder is null once the views are unbound, so a reply that arrives
                        // after the view is gone is dropped.
                        if (tagsHolder == null) return;
                        showTags(data.getTag_meta());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                        // Switches to the error view, whose tap calls errorViewClick and so
                        // loadTags.
                        LoadingError();
                    }
                });
    }

    private void showTags(List<SelectFavouriteFragmentData.Tag_Meta_Entity> data) {
        tags.clear();
        // The old buttons are removed along with the old list so the two stay in step.
        tagsHolder.removeAllViews();
        // A null or empty list shows the empty state instead of a blank holder.
        if (data == null || data.isEmpty()) {
            LoadingSuccessButEmpty();
            return;
        }
        for (final SelectFavouriteFragmentData.Tag_Meta_Entity tag : data) {
            tags.add(tag);
            // Inflated without attaching; addView below attaches it with wrap-content FlowLayout
            // params.
            final CheckedTextView view = (CheckedTextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.btn_category_switch, tagsHolder, false);
            view.setText(tag.getTag_name());
            view.setChecked(tag.getIs_selected());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag object is updated on every tap, so confirm sees the current choice
                    // without reading the views.
                    view.toggle();
                    tag.setIs_selected(view.isChecked());
                }
            });
            tagsHolder.addView(view, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LoadingSuccess();
    }

    @OnClick(R.id.confirmTags)
    public void confirm() {
        // Joins the selected ids with commas: tags 3 and 7 selected and 5 not selected give "3,7".
        StringBuilder ids = new StringBuilder();
        for (SelectFavouriteFragmentData.Tag_Meta_Entity tag : tags) {
            if (!tag.getIs_selected()) continue;
            if (ids.length() > 0) ids.append(',');
            ids.append(tag.getTag_id());
        }
        // With nothing selected, no request is sent and only a toast is shown.
        if (ids.length() == 0) {
            App.ShowToast(getString(R.string.select_favourite_empty));
            return;
        }
        final String focusTag = ids.toString();
        // Read into a final local so the callback can use both flags.
        final Bundle args = getArguments();
        ZaxueService.saveInterestTags(focusTag)
                .compose(RxUtil.<StatusData>mainAsync())
                .subscribe(new Action1<StatusData>() {
                    @Override
                    public void call(StatusData result) {
                        boolean saved = "0".equals(result.getStatus());
                        // A failure always shows the server message; a success shows it only when
                        // TOAST_ON_SAVE is true.
                        if (!saved || args.getBoolean(TOAST_ON_SAVE)) App.ShowToast(result.getMsg());
                        if (!saved) return;
                        // The local store and the event follow only a successful save, so a failed
                        // save leaves the stored tags as they were.
                        SharedPreferenceUtil.setFocusTag(focusTag);
                        EventBus.getDefault().post(new SelectFavouriteEvent(
                                SelectFavouriteEvent.SelectFavouriteEventType.SELECT_FAVOR_END));
                        // getActivity() is null when the fragment is no longer attached, and then
                        // nothing is finished.
                        if (args.getBoolean(FINISH_ACTIVITY) && getActivity() != null) getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }

    @Override
    public void errorViewClick() {
        loadTags();
    }
}
