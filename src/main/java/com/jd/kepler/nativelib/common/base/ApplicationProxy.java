/*
 * Static holder of the application Context and Resources, plus one-time SDK setup.
 * setupApplication stores both fields, then sets up networking, screen density and activity limits
 * in that order. Every other accessor reads the stored fields, so they return null or throw until
 * setup has run. The image-loader methods only hand their argument to the ImageLoaderWrapper
 * singleton.
 */
package com.jd.kepler.nativelib.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.impl.JDNetworkDefault;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoader;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;
import com.jd.kepler.nativelib.utils.images.ImageOptions;

public class ApplicationProxy {

	private static Context appContext;
	private static Resources appResources;

	private static void initComponents() {
		initNetwork();
		try {
			// Any failure here is swallowed, so a density problem cannot stop activity limits from
			// being set up below.
			DensityUtils.setDensity(appContext.getResources().getDisplayMetrics().density);
		} catch (Throwable e) {
		}
		ActivityStackManager.initLimits();
	}

	private static void initNetwork() {
		JDNetworkHelper.setup(new JDNetworkDefault(appContext.getApplicationContext(),
                null,
                true, true));
	}

	public static int color(int changeColor) {
		return resources().getColor(changeColor);
	}

	public static Drawable drawable(int drawableId) {
		return resources().getDrawable(drawableId);
	}

	public static Context getApplication() {
		return appContext;
	}

	public static Drawable getDefalutDrawble() {
		Drawable drawable = null;
		drawable = drawable(R.drawable.image_logo);
		return drawable;
	}

	public static Integer integer(int id) {
		return resources().getInteger(id);
	}

	public static Resources resources() {
		return appResources;
	}

	public static void setupApplication(Context application) {
		appContext = application;
		appResources = appContext.getResources();
		initComponents();
	}
	public static void setupImageLoader(ImageLoader loader) {
		ImageLoaderWrapper.getInstance().setLoader(loader);
	}

	public static void setupImageLoaderListener(ImageOptions loaderOptions) {
		ImageLoaderWrapper.getInstance().setListener(loaderOptions);
	}
}
