/*
 * Caps how many activities stay alive, both overall and per class, using static soft-reference
 * lists keyed by class name. BaseKeplerActivity pushes itself on create and removes itself on
 * destroy. A push first finishes the oldest instance of the same class once that class's cap is
 * reached, then finishes the oldest activity overall once maxStackSize is reached. initLimits must
 * run before any push so the per-class caps exist, and ApplicationProxy calls it during setup.
 */
package com.jd.kepler.nativelib.common.base;

import android.app.Activity;

import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityStackManager {

	private static final ArrayList<TaggedSoftReference<Activity>> activityStack = new ArrayList<TaggedSoftReference<Activity>>();
	private static final ArrayList<String> excludedNames = new ArrayList<String>();
	private static final HashMap<String, Integer> defaultLimits = new HashMap<String, Integer>();
	private static final HashMap<String, ArrayList<TaggedSoftReference<Activity>>> activitiesByClass = new HashMap<String, ArrayList<TaggedSoftReference<Activity>>>();
	private static final HashMap<String, Integer> currentLimits = new HashMap<String, Integer>();
	public static int maxStackSize = 10;
	public static boolean limitsEnabled = true;

	public static void initLimits() {
		loadDefaults();
		for (final Map.Entry<String, Integer> entry : defaultLimits.entrySet()) {
			final String key = entry.getKey();
			final int value = entry.getValue();
			// Only class names of at least 3 characters with a positive cap get a per-class list.
			if (key == null || key.length() < 3 || value <= 0) {
				continue;
			}
			activitiesByClass.put(key, new ArrayList<TaggedSoftReference<Activity>>());
			currentLimits.put(key, value);
		}
	}

	public static void pushActivity(final TaggedSoftReference<Activity> activity) {
		final String classname = (String) activity.getTag();
		// With limits off, activities are only appended to the global stack, are never evicted and
		// never join a per-class list.
		if (!limitsEnabled) {
			activityStack.add(activity);
		} else if (!excludedNames.contains(classname)) {
			final ArrayList<TaggedSoftReference<Activity>> siblings = activitiesByClass.get(classname);
			// Example: ProductDetailActivity has a cap of 3, so with three already open, a fourth
			// push finishes the oldest one and drops it from both lists.
			if (siblings != null && siblings.size() >= currentLimits.get(classname)) {
				final TaggedSoftReference<Activity> removeIt = siblings.remove(0);
				activityStack.remove(removeIt);
				removeIt.get().finish();
			}
			// This global check runs after the per-class eviction, so a single push can finish two
			// activities.
			if (activityStack.size() >= maxStackSize) {
				final TaggedSoftReference<Activity> removed = activityStack.remove(0);
				if (activitiesByClass.get(removed.getTag()) != null) {
					activitiesByClass.get(removed.getTag()).remove(removed);
				}
				removed.get().finish();
			}
			if (siblings != null) {
				siblings.add(activity);
			}
			activityStack.add(activity);
		}
	}

	public static void finishProductDetails() {
		ArrayList<TaggedSoftReference<Activity>> productDetails = activitiesByClass
				.get(ProductDetailActivity.class.getName());
		for (TaggedSoftReference<Activity> a : productDetails) {
			if (a != null) {
				a.get().finish();
			}
		}
		productDetails.clear();
	}

	public static void removeActivity(final TaggedSoftReference<Activity> activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
		final ArrayList<TaggedSoftReference<Activity>> siblings = activitiesByClass
				.get(activity.getTag());
		if (siblings != null) {
			siblings.remove(activity);
		}
	}

	private static void loadDefaults() {
		putDefaultLimits();
	}


	private static void putDefaultLimits() {
		defaultLimits.put(ProductDetailActivity.class.getName(), 3);
	}
}
