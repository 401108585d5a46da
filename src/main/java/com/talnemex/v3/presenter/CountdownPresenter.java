/*
 * Counts down to a deadline on the main thread and shows the remaining whole seconds in the
 * attached view. startCountdown only records the deadline; ticks start on attach or refresh and
 * reschedule every intervalMillis while attached and time remains.
 */
package com.talnemex.v3.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.PageContract;

import java.util.concurrent.TimeUnit;

public class CountdownPresenter extends MvpPresenter<PageContract> {
    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownStarted();
    }

    private final int intervalMillis;
    private final CountdownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so a tick before any startCountdown sees the deadline as already passed and
     * reports finished.
     */
    private long deadlineMillis;
    private boolean idle = true;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownPresenter(CountdownListener listener) {
        this(1000, listener);
    }

    public CountdownPresenter(int intervalMillis, CountdownListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * The argument is a duration in milliseconds from now, not the tick interval held in the field
     * of the same name.
     */
    public void startCountdown(int intervalMillis) {
        this.deadlineMillis = System.currentTimeMillis() + intervalMillis;
    }

    private void tick() {
        // Dropping any pending tick first keeps at most one scheduled, even when refresh runs
        // between ticks.
        handler.removeCallbacks(tickRunnable);
        if (getView() == null) {
            return;
        }

        long diffMillis = deadlineMillis - System.currentTimeMillis();
        if (diffMillis > 0) {
            if (idle) {
                listener.onCountdownStarted();
            }
            idle = false;

            // Round the remaining time up to whole seconds
            int seconds = (int) TimeUnit.SECONDS.convert(diffMillis + 999, TimeUnit.MILLISECONDS);
            // For example 1500 ms left becomes 2499 ms and truncates to 2 seconds, while exactly
            // 1000 ms becomes 1999 ms and gives 1.
            getView().selectPage(seconds);
            if (isAttached()) {
                handler.postDelayed(tickRunnable, intervalMillis);
            }
        } else {
            idle = true;
            getView().onPageChanged();
            listener.onCountdownFinished();
        }
    }

    public void refresh() {
        tick();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        tick();
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        handler.removeCallbacks(tickRunnable);
    }
}
