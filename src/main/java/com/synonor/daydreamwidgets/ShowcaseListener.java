package com.synonor.daydreamwidgets;

/**
 * Keeps the activity and the showcase target used by the follow-up showcase in onShowcaseViewDidHide.
 */
class ShowcaseListener implements com.github.amlcurran.showcaseview.OnShowcaseEventListener {
	final ItemListActivity activity;
	final com.github.amlcurran.showcaseview.targets.Target showcase;
	ShowcaseListener(ItemListActivity activity,com.github.amlcurran.showcaseview.targets.Target showcase)
	{
		this.activity = activity;
		this.showcase=showcase;	
		
	}

	@Override
	public void onShowcaseViewHide(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) {}

	@Override
	public void onShowcaseViewDidHide(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) 
	{
		// Builds a second showcase on the stored target, listing the three steps for previewing
		// the daydream.
		new com.github.amlcurran.showcaseview.ShowcaseView.Builder(
        		activity.activity)
        		.setStyle(R.style.showcaseview_nob)
                .setTarget(showcase)
                .setContentTitle("Preview Daydream")
                .setContentText("1. Click the play button \n2. Select 'Daydream Widgets' from the list \n3. Click 'Start Now'")
                .build();

	}
	@Override
	public void onShowcaseViewShow(com.github.amlcurran.showcaseview.ShowcaseView showcaseView) {}
	
}
