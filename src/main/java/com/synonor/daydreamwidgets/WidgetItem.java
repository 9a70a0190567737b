/*
 * Holds one widget's provider data and its saved placement (screen, position, height); items sort
 * by label, ignoring case.
 */
package com.synonor.daydreamwidgets;

import android.appwidget.AppWidgetProviderInfo;

public class WidgetItem implements Comparable {
	public AppWidgetProviderInfo providerInfo;
	public String packageName;
	public String className;
	public String label;
	public int widgetId;
	public boolean checked = false;
	public int screen = 0;
	public String party;
	public String lastUpdated;
	public int height;
	public int position;
	
	/**
	 * Sorting needs label set on both items, which updateFromProviderInfo provides.
	 */
	public int compareTo(Object o){
		return this.compareByLabel((WidgetItem)o);
	}
	
	WidgetItem() {
	}

	WidgetItem(AppWidgetProviderInfo info) {
		updateFromProviderInfo(info);
	}
	public int compareByLabel(WidgetItem o) {
		return label.compareToIgnoreCase(o.label);
	}

		/**
		 * Equality stays identity, so two items for the same widget id count as different in list
		 * searches.
		 */
		@Override
	    public boolean equals(Object other) {
		    return super.equals(other);
		  
	    }

	// fills the fields from the provider info; a height already set is kept
	public void updateFromProviderInfo(AppWidgetProviderInfo info) {
		if (info != null) {
			this.packageName = info.provider.getPackageName();
			this.className = info.provider.getClassName();
			this.label = info.label;
			this.providerInfo = info;
			// A height loaded from the database is kept; 0 counts as unset and takes the
			// provider's minHeight.
			if (this.height==0){
				this.height = info.minHeight;				
			}
		}
	}
}
