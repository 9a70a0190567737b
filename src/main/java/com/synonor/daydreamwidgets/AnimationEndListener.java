/*
 * Holds the daydream service for animation-end callbacks, but onAnimationEnd does nothing, so an
 * ending animation triggers no action.
 */
package com.synonor.daydreamwidgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
	final MyDaydreamService service;
	AnimationEndListener(MyDaydreamService service) {
		this.service=service;
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
	}
}
