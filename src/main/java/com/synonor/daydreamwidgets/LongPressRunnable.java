/*
 * Runs when the long-press delay ends and fires the view's long click, writing the pending and
 * triggered flags on the shared LongPressTracker.
 */
package com.synonor.daydreamwidgets;

class LongPressRunnable implements Runnable {
    final LongPressTracker tracker;
    LongPressRunnable(LongPressTracker tracker){
            this.tracker = tracker;
    }
    public void run(){
        // performs the long click only while the view is attached and focused
        if (tracker.view.getParent() != null && tracker.view.hasWindowFocus()
                && !tracker.triggered) {
            tracker.pending = true;
            boolean handled = tracker.view.performLongClick();

            // triggered is set only when the click was handled; otherwise pending stays true.
            if (handled){
                tracker.view.setPressed(false);
                tracker.triggered = true;
                tracker.pending = false;
            }
        }
    }
}
