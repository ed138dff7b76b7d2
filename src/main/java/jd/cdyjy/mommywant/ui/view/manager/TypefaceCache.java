/*
 * Process-wide singleton cache of typefaces loaded from app assets and applied to TextViews. A
 * lookup tries "fonts/" plus the name first, then the bare name. A successful load is stored, so
 * each font is read from assets once. A failed load is not stored, so the next call tries again.
 */
package jd.cdyjy.mommywant.ui.view.manager;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import jd.cdyjy.mommywant.application.ApplicationImpl;

public class TypefaceCache {
    /**
     * volatile lets double-checked locking hand other threads a fully built instance.
     */
    private static volatile TypefaceCache instance = null;
    /**
     * Keyed by fontName.hashCode(), so two names with the same hash share one entry.
     */
    private SparseArray<Typeface> typefaces;

    public static TypefaceCache getInstance() {
        if (instance == null) {
            synchronized (TypefaceCache.class) {
                if (instance == null) {
                    instance = new TypefaceCache();
                }
            }
        }
        return instance;
    }

    private TypefaceCache() {
        typefaces = new SparseArray<>(2);
    }

    public boolean applyTypeface(TextView target, String fontName) {
        boolean res = false;
        if (target != null && !TextUtils.isEmpty(fontName)) {
            int key = fontName.hashCode();
            Typeface tf = typefaces.get(key);
            if (tf == null) {
                synchronized (typefaces) {
                    // Read again under the lock so that two threads missing at once do not both
                    // load the same font.
                    tf = typefaces.get(key);
                    if (tf == null) {
                        final String prefixPath = "fonts/";
                        String fontPath = prefixPath + fontName;
                        try {
                            try {
                                tf = Typeface.createFromAsset(ApplicationImpl.getAppContext().getAssets(), fontPath);
                            } catch (Exception notUnderFonts) {
                                // A failure under fonts/ falls through to the bare asset path.
                                tf = null;
                            }
                            if (tf == null) {
                                tf = Typeface.createFromAsset(ApplicationImpl.getAppContext().getAssets(), fontName);
                            }
                        } catch (Exception e) {
                            // When both paths fail, tf stays null: nothing is cached and false is
                            // returned.
                            e.printStackTrace();
                        }

                        if (tf != null) {
                            typefaces.put(key, tf);
                        }
                    }
                }
            }

            if (tf != null) {
                target.setTypeface(tf);
                res = true;
            }
        }
        // True only when a typeface was applied. A null target or an empty name gives false
        // without touching the cache.
        return res;
    }
}
