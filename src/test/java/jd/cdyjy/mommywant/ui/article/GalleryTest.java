/*
 * Starts the full-screen gallery directly with a list of image URLs and an optional starting
 * index, then drives its pager with swipes and a long press. The first test checks the start
 * index, that a swipe moves exactly one page, and that the picture now shown gets a drawable. The
 * second checks that saving writes only the picture currently shown into the camera folder, under
 * the last path segment of its URL.
 */
package jd.cdyjy.mommywant.ui.article;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.util.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An article's pictures full screen: they load from the image host and page on with a swipe. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends Articles {

    @Test
    public void picturesShowFullScreenAndPageOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery.class);
        intent.putExtra("images", new ArrayList<>(Arrays.asList("http://img14.cdn.example/article/1001.jpg",
                "http://img14.cdn.example/article/1001-1.jpg", "http://img14.cdn.example/article/1002.jpg")));
        // Index 1 makes the second of the three URLs the first page shown, so one swipe must land
        // on 2, the last page.
        intent.putExtra("index", 1);
        driver.start(intent, -1);
        ViewPager pager = (ViewPager) driver.find("viewPager");
        assertEquals(1, pager.getCurrentItem());
        driver.swipe("viewPager");
        assertEquals(2, pager.getCurrentItem());
        // Gives the picture time to load before its drawable is checked.
        driver.waitFor(500);
        assertNotNull(shown(ImageView.class).getDrawable());
    }

    @Test
    public void savingSavesThePictureShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery.class);
        intent.putExtra("images", new ArrayList<>(Arrays.asList("http://img14.cdn.example/article/1001.jpg",
                "http://img14.cdn.example/article/1001-1.jpg")));
        // No index extra here, so the pager opens on the first picture and one swipe brings up
        // 1001-1.jpg.
        driver.start(intent, -1);
        driver.swipe("viewPager");
        // A 100 ms hold on the pager brings up the save button that is clicked next.
        driver.hold("viewPager", 100);
        driver.click("btn_save_photo");
        driver.waitFor(1000);
        assertTrue(new File(StorageUtil.getCameraDir(), "1001-1.jpg").exists());
        // The first picture was swiped past before saving, so no file may exist for it.
        assertFalse(new File(StorageUtil.getCameraDir(), "1001.jpg").exists());
    }
}
