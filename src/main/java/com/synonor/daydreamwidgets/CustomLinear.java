/*
 * A LinearLayout that sees each touch before its children do and shows a one-time hint toast on
 * the first press. It always returns false, so the touch is never taken from the child views.
 */
package com.synonor.daydreamwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CustomLinear extends LinearLayout {

	/**
	 * Static, so the toast appears at most once per process across all instances, not once per
	 * layout.
	 */
	static boolean toastShown = false;
	public CustomLinear(Context context) {
		super(context);
	}
	public CustomLinear(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CustomLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        {
		        	if (!toastShown) {
		        	    Toast.makeText(getContext(), "Press back to exit", Toast.LENGTH_SHORT).show();
		        	    toastShown = true;
		        	}
		            // Returning false lets the press continue to the child under the finger, so
		            // showing the hint does not block the widget.
		            return false;
		        }
	    }
	    return false;
	}
}
