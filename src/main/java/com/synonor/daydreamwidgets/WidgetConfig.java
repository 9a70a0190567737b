/*
 * Holds one stored widget configuration, with defaults of timer 8, mode 2, quantity 0, light grey
 * and inactive.
 */
package com.synonor.daydreamwidgets;

import android.graphics.Color;

public class WidgetConfig {public WidgetConfig() {	
	}	
public WidgetConfig(String name) {
	this.name = name;
	
}	

int id;

public int timer = 8;


int mode= 2;
int quantity = 0;
int color = Color.LTGRAY;
boolean active = false;
String name;

}
