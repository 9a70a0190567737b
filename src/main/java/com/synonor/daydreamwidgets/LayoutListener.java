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
		
		// The fast sweep uses fastDurationMs; every other mode uses defaultDurationMs.
		if (service.layoutMode == service.modeFastSweep)
		{
			service.animationDuration = service.fastDurationMs;
		}
		else 
		{
			service.animationDuration = service.defaultDurationMs;	

		}
		
		// Every mode but modePages shows a single widget, and modePages uses showWidgets. Any other
		// mode shows nothing.
		if (service.layoutMode == service.modeSingle || service.layoutMode == service.modeFullScreen || service.layoutMode==service.modeFastSweep || service.layoutMode==service.modeSlowSweep) 
		{ 
			service.showSingleWidget(0);  

		} 

		if (service.layoutMode == service.modePages) 
		{
			service.showWidgets(0);
		}
	}

}
