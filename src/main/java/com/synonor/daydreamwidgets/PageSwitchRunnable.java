/*
 * Shows the given page of the multi-widget layout, clearing the layout first so that the new
 * page's views replace the old ones.
 */
package com.synonor.daydreamwidgets;

class PageSwitchRunnable implements Runnable {
	final MyDaydreamService service;
	final int page;
	PageSwitchRunnable(MyDaydreamService service, int page) {
		this.service = service;
		this.page=page;
		
	}
	
	@Override
	public void run() {
		service.linearLayout.removeAllViews();
		service.showWidgets(page);
	}
}
