/*
 * Declares an empty class with no fields or methods.
 */
package com.synonor.daydreamwidgets;

class EmptyHolder {

}
