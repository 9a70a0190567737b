/*
 * Stores the application object and its resources in static fields when the process starts, so
 * code that has no Context of its own can reach them.
 */
package com.synonor.daydreamwidgets;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class App extends Application {
	public static Resources resources;
	public static Context context;
	

	@Override
	public void onCreate(){
		
		super.onCreate();
		
		App.context = this;
		App.resources = getResources();
		
	}
}
