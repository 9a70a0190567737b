/*
 * Declares an empty public interface with no methods.
 */
package com.synonor.daydreamwidgets;

public interface ItemListHost {
}
