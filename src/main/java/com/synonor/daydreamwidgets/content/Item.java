package com.synonor.daydreamwidgets.content;

/**
 * One item that the detail screen shows: its id and its text.
 */
public class Item {
	public final String id;
	public final String content;

	public Item(String id, String content) {
		this.id = id;
		this.content = content;
	}
}
