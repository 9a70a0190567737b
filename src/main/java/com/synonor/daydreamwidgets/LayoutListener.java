package com.synonor.daydreamwidgets;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MyDaydreamService service;
	LayoutListener(MyDaydreamService service) {		
		this.service = service;
	}
	@Override
	public void onGlobalLayout() {
		
		// Removed first so this runs once, on the first layout pass.
		service.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (service.widgets.size() == 0)
		{
			return;
		}
		
		// Mode 4 uses 3000; every other mode uses 15000.
		if (service.layoutMode == 4)
		{
			service.animationDuration = 3000;
		}
		else 
		{
			service.animationDuration = 15000;	

		}
		
		// Modes 0, 1, 3 and 4 show a single widget and mode 2 uses showWidgets. Any other mode
		// shows nothing.
		if (service.layoutMode == 0 || service.layoutMode == 1 || service.layoutMode==4 || service.layoutMode==3) 
		{ 
			service.showSingleWidget(0);  

		} 

		if (service.layoutMode == 2) 
		{
			service.showWidgets(0);
		}
	}

}
