/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jd.kepler.nativelib.module.trade.controller;

class TradeControllerPlaceholder {
}
