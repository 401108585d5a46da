/*
 * Tracks whether content is shown, meaning not loading and loaded at least once, and pushes that
 * state to the view as onDone or onCancel and to each registered Action1 listener.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.ActionContract;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A presenter for view in loading state
 */
public class LoadingStatePresenter extends MvpPresenter<ActionContract> {
    private final List<Action1<Boolean>> listeners = new ArrayList<>();
    private boolean loading;
    /**
     * Set true on the first setLoading(false) and never cleared, so until a load has finished the
     * view gets onCancel.
     */
    private boolean loaded = false;

    public LoadingStatePresenter() {
        setActive(false);
    }

    private boolean isContentShown() {
        return !loading && loaded;
    }

    private void notifyListeners() {
        updateView();
        for (Action1<Boolean> listener : listeners) {
            listener.call(isContentShown());
        }
    }

    private void updateView() {
        if (getView() == null) {
            return;
        }
        if (isContentShown()) {
            getView().onDone();
        } else {
            getView().onCancel();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            loaded = true;
        }
        notifyListeners();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Re-sends the current state so a newly attached view shows it; the listeners are notified
        // again as well.
        notifyListeners();
    }
}
