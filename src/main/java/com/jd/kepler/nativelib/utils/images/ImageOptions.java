/*
 * Empty marker type accepted by ImageLoaderWrapper.setListener; it declares no methods.
 */
package com.jd.kepler.nativelib.utils.images;

public interface ImageOptions {
}
