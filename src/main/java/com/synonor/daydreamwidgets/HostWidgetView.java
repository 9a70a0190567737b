/*
 * Hosted widget view that records when the platform falls back to its error view and watches
 * touches for long presses without consuming them. It starts LongPressTracker on a down event and
 * cancels it on up or cancel. Once the tracker reports a trigger, the next intercepted event only
 * cancels the tracker.
 */
package com.synonor.daydreamwidgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

public class HostWidgetView extends AppWidgetHostView  {
    private LayoutInflater inflater;

    public boolean errorShown = false;
    private LongPressTracker longPress;
    private Context context;
    public boolean pressed = false;

    public HostWidgetView(Context context) {
        super(context);

        this.context = context;
        longPress = new LongPressTracker(this);
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        setOnLongClickListener(new LogLongClickListener(this));

    }

    @Override
    protected View getErrorView() {
        // WidgetViewLoader reads this flag before attaching the view.
        errorShown = true;
        return super.getErrorView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (longPress.isTriggered()){
            longPress.cancel();

        }else{
            switch(event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    longPress.start();
                    pressed = true;
                    break;
                case MotionEvent.ACTION_UP:
                case  MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    longPress.cancel();
                    break;

            }
        }
                // Returning false lets every touch keep flowing to the widget's own children.
                return false;

    }
}
