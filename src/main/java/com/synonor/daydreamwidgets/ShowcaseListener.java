/*
 * Chains a second showcase after the first: once the watched showcase has fully hidden, a new one
 * points at the stored target and lists the steps for previewing the daydream. Only the did-hide
 * event acts; the hide and show events are ignored.
 */
package com.synonor.daydreamwidgets;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

/**
 * Keeps the activity and the showcase target used by the follow-up showcase in onShowcaseViewDidHide.
 */
class ShowcaseListener implements OnShowcaseEventListener {
	final ItemListActivity activity;
	final Target showcase;
	ShowcaseListener(ItemListActivity activity,Target showcase)
	{
		this.activity = activity;
		this.showcase=showcase;	
		
	}

	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {}

	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) 
	{
		// Each did-hide event builds one new showcase aimed at the stored target.
		new ShowcaseView.Builder(
        		activity.activity)
        		.setStyle(R.style.showcaseview_nob)
                .setTarget(showcase)
                .setContentTitle("Preview Daydream")
                .setContentText("1. Click the play button \n2. Select 'Daydream Widgets' from the list \n3. Click 'Start Now'")
                .build();

	}
	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {}
	
}
