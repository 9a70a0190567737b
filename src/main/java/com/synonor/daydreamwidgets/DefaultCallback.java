/*
 * A Callback with no behaviour, for places where some Callback object is needed.
 */
package com.synonor.daydreamwidgets;

final class DefaultCallback implements Callback {

}
