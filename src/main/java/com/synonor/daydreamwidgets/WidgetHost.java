/*
 * App widget host whose views are HostWidgetView instances, so each view it creates records error
 * views and watches for long presses.
 */
package com.synonor.daydreamwidgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {

    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
                                             AppWidgetProviderInfo appWidget) {

        return new HostWidgetView(context);
    }
}
