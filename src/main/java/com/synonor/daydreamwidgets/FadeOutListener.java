/*
 * Moves the one-widget-at-a-time display forward when a fade-out ends: it clears the layout and
 * shows the next widget, going back to the first after the last.
 */
package com.synonor.daydreamwidgets;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

	final FadeOutRunnable fadeTask;
	FadeOutListener(FadeOutRunnable fadeTask) {
		this.fadeTask=fadeTask;
	}
	
	@Override
	public void onAnimationStart(Animation animation) 
	{	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		
		fadeTask.service.linearLayout.removeAllViews();
		int nextPage;
		// With 3 widgets, page 2 gives 2 + 1 == 3, so the next page is 0.
		if ((fadeTask.page + 1) == fadeTask.service.widgets
				.size()) {
			nextPage = 0;

		} else {
			nextPage = fadeTask.page + 1;					
		}
		
		fadeTask.service.showSingleWidget(nextPage);				

	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{}

}
