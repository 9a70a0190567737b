/*
 * Long-click listener that only logs and returns false, so the long click is reported as not
 * handled by this listener.
 */
package com.synonor.daydreamwidgets;

import android.util.Log;
import android.view.View;

class LogLongClickListener implements View.OnLongClickListener{
    final HostWidgetView widgetView;
    LogLongClickListener(HostWidgetView widgetView){
        this.widgetView = widgetView;
    }
    @Override
    public boolean onLongClick(View view) {
        Log.d("special", "onLongClick");
        return false;
    }
}
