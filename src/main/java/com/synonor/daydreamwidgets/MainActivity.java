/*
 * Hosts app widgets picked from the system picker. onCreate allocates a widget id and opens the
 * picker. onActivityResult then sends a picked widget to configureWidget, which first runs the
 * provider's configure activity when it declares one, and otherwise goes straight to
 * addWidgetView. A cancelled result releases the allocated id. addWidgetView builds a host view
 * and adds the provider's preview image to the main layout. The host starts listening there and
 * stops in onDestroy.
 */
package com.synonor.daydreamwidgets;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MainActivity extends Activity {

	/**
	 * Created in onCreate with R.id.APPWIDGET_HOST_ID, and every widget id here is allocated from
	 * it, so ids must be released through this same host.
	 */
	AppWidgetHost appWidgetHost;
	AppWidgetManager appWidgetManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new AppWidgetHost(this, R.id.APPWIDGET_HOST_ID);
		pickWidget();
		AppWidgetManager.getInstance(this).getInstalledProviders();
		
		
	}

	void pickWidget(){
		
		// The id is reserved before the picker opens, which is why a cancelled result has to hand
		// it back in onActivityResult.
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
	    Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
	    pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	    addCustomExtras(pickIntent);
	    startActivityForResult(pickIntent, R.id.REQUEST_PICK_APPWIDGET);

	}

	/**
	 * Both custom lists are empty, so the picker gets no entries beyond the installed providers.
	 */
	void addCustomExtras(Intent pickIntent)
	{
	    ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
	    pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
	    ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
	    pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Both request codes share the success branch. A pick result moves on to configuration,
	    // and a configure result moves on to display.
	    if (resultCode == RESULT_OK) {
	        if (requestCode == R.id.REQUEST_PICK_APPWIDGET) {
	            configureWidget(data);
	        }
	        else if (requestCode == R.id.REQUEST_CREATE_APPWIDGET) {
	            addWidgetView(data);
	        }
	    }
	    else if (resultCode == RESULT_CANCELED && data != null) {
	        // -1 stands for an id missing from the result, so only an id that was actually
	        // returned is deleted.
	        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
	        if (appWidgetId != -1) {
	            appWidgetHost.deleteAppWidgetId(appWidgetId);
	        }
	    }
	}

	private void configureWidget(Intent data)
	{
	    Bundle extras = data.getExtras();
	    int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
	    AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
	    // When the provider has a configure activity, it runs first, and its result comes back
	    // under REQUEST_CREATE_APPWIDGET before reaching addWidgetView.
	    if (appWidgetInfo.configure != null) {
	        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
	        intent.setComponent(appWidgetInfo.configure);
	        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        startActivityForResult(intent, R.id.REQUEST_CREATE_APPWIDGET);
	    }
	    else {
	        addWidgetView(data);
	    }
	}

	public void addWidgetView(Intent data) {
	    Bundle extras = data.getExtras();
	    int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
	    AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
	    AppWidgetHostView hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
	    hostView.setAppWidget(appWidgetId, appWidgetInfo);
	    // Passes null options and 20 as the minimum and maximum width and height.
	    // AppWidgetHostView reports these values to the provider in dp.
	    hostView.updateAppWidgetSize(null, 20, 20, 20, 20);
	    
	    RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeMain);
	    
	    // Listening lets the host receive widget updates until onDestroy calls stopListening.
	    appWidgetHost.startListening();
	    
	    PackageManager pm = getPackageManager();
	    
	    // The preview is loaded by resource id from the provider's package. A provider without one
	    // gives null, and a preview that is not a BitmapDrawable is shown as it is.
	    Drawable drawable = pm.getDrawable(appWidgetInfo.provider.getPackageName(), appWidgetInfo.previewImage, null);
	    
	    
	    Bitmap imageBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap() : null;
	    ImageView imageView = new ImageView(this);
	    if (imageBitmap != null) imageView.setImageBitmap(imageBitmap); else imageView.setImageDrawable(drawable);
	    layout.addView(imageView);
	    
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and stops this host from receiving widget updates.
		appWidgetHost.stopListening();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_menu, menu);
		// Returning true shows the inflated list menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
}
