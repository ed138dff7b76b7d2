/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.jd.kepler.nativelib.module.product.controller;

class ProductDetailPlaceholder {
}
