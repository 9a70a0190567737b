/*
 * Keeps the fragment's scrolling flag in step with the list: false once the list is idle, true
 * while it is touched or flinging; onScroll ignores positions.
 */
package com.synonor.daydreamwidgets;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final WidgetDisplayFrag fragment;
    ScrollStateListener(WidgetDisplayFrag fragment){
        this.fragment=fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            fragment.scrolling = false;
        }else{
            fragment.scrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
