/*
 * Shows an image in an ImageView from a resource id, a Drawable or a URL. When there is none, it
 * instead sets a visibility chosen by the caller. The methods return true when an image was set or
 * a load was started, and false when they fell back to visibility or had no usable view. The URL
 * chain showImageUrl → showImageUrlOrHide → showImageUrlWithPlaceholder supplies GONE and the
 * default icon as fallbacks and loads through ViewUtil.loadImageWithPlaceholder.
 */
package jd.cdyjy.mommywant.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;

public class ImageViewUtil {

	private static Drawable placeholderDrawable = ApplicationImpl.getDrawableById(R.drawable.icon_default);
	private static Drawable fallbackDrawable = ApplicationImpl.getDrawableById(R.drawable.icon_default);

	public static boolean applyImageState(final View view, final int visibility,
			final int imageResource, final Drawable drawable) {

		// A null view also fails the instanceof check, so it returns false without touching
		// anything.
		if (!(view instanceof ImageView)) {
            return false;
        }

		final ImageView imageView = (ImageView) view;
		if (imageView == null) {
			return true;
		}

		// When neither a positive resource id nor a drawable is given, the caller's visibility is
		// applied (GONE when called from showImageDrawable) and the method returns false.
		if (imageResource <= 0 && drawable == null) {

			imageView.setVisibility(visibility);

			return false;

		} else {

			// When both are given, the resource id wins over the drawable.
			if (imageResource > 0) {

				imageView.setImageResource(imageResource);

			} else {

				imageView.setImageDrawable(drawable);
			}

			imageView.setVisibility(View.VISIBLE);
		}

		return true;
	}

	public static boolean showImageDrawable(final ImageView imageView,
			final int imageResource, final Drawable drawable) {
		return applyImageState(imageView, View.GONE, imageResource, drawable);
	}

	public static boolean showImageUrl(final ImageView imageView,
			final int imageResource, final String url) {

		if (imageView == null) {
			return false;
		}

		return showImageUrlOrHide(imageView, imageResource, url, View.GONE);
	}

	public static boolean showImageUrlOrHide(final ImageView imageView,
			final int imageResource, final String url, final int visibility) {

		return showImageUrlWithPlaceholder(imageView, imageResource, url, visibility, R.drawable.icon_default);
	}

	public static boolean showImageUrlWithPlaceholder(final ImageView imageView,
			final int imageResource, final String url, final int visibility, @DrawableRes int placeholder) {

		if (imageView == null) {

            return false;

        } else if (imageResource != 0) {

            // Any non-zero id counts here, whereas applyImageState requires a positive one. A
            // resource id also takes priority over the url.
            imageView.setImageResource(imageResource);

            // Only GONE is switched back to VISIBLE, so a view set to INVISIBLE stays invisible.
            if (imageView.getVisibility() == View.GONE)
                imageView.setVisibility(View.VISIBLE);

        } else if (TextUtils.isEmpty(url)) {

            // A null or empty url applies the caller's visibility and returns false.
            imageView.setVisibility(visibility);

            return false;

        } else {

            if (imageView.getVisibility() == View.GONE)
                imageView.setVisibility(View.VISIBLE);

            ViewUtil.loadImageWithPlaceholder(url, imageView, placeholder);

        }

		return true;
	}

}
