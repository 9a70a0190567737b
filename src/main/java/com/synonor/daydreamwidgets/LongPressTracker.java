package com.synonor.daydreamwidgets;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Fires a long click on the view when a press lasts the long-press timeout.
 */
class LongPressTracker {
    final View view;
    boolean triggered = false;
    boolean pending = false;
    private final LongPressRunnable runnable = new LongPressRunnable(this);

    LongPressTracker(View view) {
        this.view = view;
    }

    void start() {
        view.postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
    }

    void cancel() {
        view.removeCallbacks(runnable);
        triggered = false;
        pending = false;
    }

    boolean isTriggered() {
        return triggered;
    }
}
