/*
 * A colour-selection listener for the settings screen, but onColorSelected ignores the colour, so
 * picking a colour changes nothing on its own.
 */
package com.synonor.daydreamwidgets;

class ColorPickerListener implements com.larswerkman.holocolorpicker.ColorPicker.OnColorSelectedListener {
	final DDSettings settings;

	ColorPickerListener(DDSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onColorSelected(int color) {
	}
}
