package com.synonor.daydreamwidgets.content;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the detail screen can show, by id.
 */
public class ItemRegistry {
	public static final Map items = new HashMap();
}
