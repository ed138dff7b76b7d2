/*
 * Image view holding a list of drawable resource ids, preloaded with three spectrum frames at
 * construction and replaceable later.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;

public class CustomGallery extends ImageView {

    List<Integer> images = new ArrayList<Integer>();
    int currentIndex = 0;
    private boolean scrolling = false;

    private Handler handler = new GalleryHandler(this);

    public CustomGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadImages();
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Default spectrum frames. */
    private void loadImages() {
        images.add(R.drawable.spectrum_two);
        images.add(R.drawable.spectrum_three);
        images.add(R.drawable.spectrum_fou);
    }

    public void setImages(List<Integer> images) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        this.images = images;
    }
}
