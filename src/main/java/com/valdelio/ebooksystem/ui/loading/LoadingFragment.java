/*
 * Keeps a loading, error, empty or content state and shows it through a layer inflated over the
 * subclass's root view. Subclasses call init from onCreateView, then LoadingStart, LoadingSuccess,
 * LoadingError or LoadingSuccessButEmpty as a request progresses. They override errorViewClick or
 * emptyViewClick to react to taps. State and empty text are plain fields, so calls made while no
 * view exists take effect when init builds the next one.
 */
package com.valdelio.ebooksystem.ui.loading;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.ui.BaseFragment;

/**
 * Lays a loading/error/empty layer over the subclass's view (its root must let children overlap); the state outlives the view.
 */
public class LoadingFragment extends BaseFragment {
    private enum State {CONTENT, LOADING, ERROR, EMPTY}

    private State state = State.CONTENT;
    private String emptyString;
    private View layer;
    private View progress;
    private TextView errorView;
    private TextView emptyView;

    @Override
    public void init(Fragment fragment, boolean trackPage, boolean useEventBus, View view) {
        super.init(fragment, trackPage, useEventBus, view);
        // The root view must be a ViewGroup, otherwise this cast throws.
        ViewGroup root = (ViewGroup) view;
        layer = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_loading, root, false);
        // Added after the subclass's children, so it draws above them.
        root.addView(layer);
        progress = layer.findViewById(R.id.loadingProgress);
        errorView = (TextView) layer.findViewById(R.id.loadingError);
        emptyView = (TextView) layer.findViewById(R.id.loadingEmpty);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorViewClick();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyViewClick();
            }
        });
        if (emptyString != null) emptyView.setText(emptyString);
        // Reapplies whatever state was recorded, so a view rebuilt after LoadingError opens on the
        // error view.
        show(state);
    }

    public void LoadingStart() {
        show(State.LOADING);
    }

    public void LoadingSuccess() {
        show(State.CONTENT);
    }

    public void LoadingError() {
        show(State.ERROR);
    }

    public void LoadingSuccessButEmpty() {
        show(State.EMPTY);
    }

    public void setEmptyString(String emptyString) {
        this.emptyString = emptyString;
        if (emptyView != null) emptyView.setText(emptyString);
    }

    /** The error view was tapped; subclasses reload here. */
    public void errorViewClick() {
    }

    /** The empty view was tapped. */
    public void emptyViewClick() {
    }

    private void show(State newState) {
        state = newState;
        // Without a view only the state is kept; init shows it later.
        if (layer == null) return;
        // Example: ERROR shows the layer with only errorView visible. CONTENT hides the whole
        // layer, leaving the subclass's views uncovered.
        layer.setVisibility(newState == State.CONTENT ? View.GONE : View.VISIBLE);
        progress.setVisibility(newState == State.LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(newState == State.ERROR ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(newState == State.EMPTY ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layer = progress = errorView = emptyView = null;
    }
}
