/*
 * Fades the service's current view out over 300 ms; FadeOutListener then shows the next page when
 * the fade ends.
 */
package com.synonor.daydreamwidgets;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeOutRunnable implements Runnable {
	
	final int page;
	final MyDaydreamService service;
	FadeOutRunnable(MyDaydreamService service, int page) {
		this.service=service;
		this.page=page;
	}
	@Override
	public void run() {
		// No fade and no page change happens while the service's started flag is set.
		if (service.started)
		{
			return;
		}
		Animation fade = new AlphaAnimation(1, 0);
		fade.setDuration(300);						

		fade.setAnimationListener(new FadeOutListener(this));				
		service.currentView
				.startAnimation(fade);		
		
	}

}
