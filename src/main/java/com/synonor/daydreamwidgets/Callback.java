/*
 * A marker interface with no methods, so an implementer only takes on the Callback type.
 */
package com.synonor.daydreamwidgets;

public interface Callback {
}
