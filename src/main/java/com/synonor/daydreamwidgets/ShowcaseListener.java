package com.synonor.daydreamwidgets;

/**
 * Keeps the activity and the showcase target used by the follow-up showcase in b.
 */
class ShowcaseListener implements com.github.amlcurran.showcaseview.i {
	final ItemListActivity activity;
	final com.github.amlcurran.showcaseview.a.j showcase;
	ShowcaseListener(ItemListActivity activity,com.github.amlcurran.showcaseview.a.j showcase)
	{
		this.activity = activity;
		this.showcase=showcase;	
		
	}

	@Override
	public void a(com.github.amlcurran.showcaseview.t showcaseView) {}

	@Override
	public void b(com.github.amlcurran.showcaseview.t showcaseView) 
	{
		// Builds a second showcase on the stored target, listing the three steps for previewing
		// the daydream.
		new com.github.amlcurran.showcaseview.x(
        		activity.activity)
        		.a(R.style.showcaseview_nob)
                .a(showcase)
                .a("Preview Daydream")
                .b("1. Click the play button \n2. Select 'Daydream Widgets' from the list \n3. Click 'Start Now'")
                .a();

	}
	@Override
	public void c(com.github.amlcurran.showcaseview.t showcaseView) {}
	
}
