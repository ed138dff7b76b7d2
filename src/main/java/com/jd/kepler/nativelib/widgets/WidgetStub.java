/*
 * Empty class with no fields or methods.
 */
package com.jd.kepler.nativelib.widgets;

class WidgetStub {
}
