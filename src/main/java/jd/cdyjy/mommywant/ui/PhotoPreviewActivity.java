/*
 * Shows a list of photos from the intent in a ViewPager, with a one-based n/total indicator,
 * starting at the given index. A short tap on a page or the back button returns the list as result
 * code 49 and closes the screen; the list may have items deleted. Deleting goes through a confirm
 * dialog that removes the current photo, clamps the index and refreshes the pager. Once the list
 * is empty, the screen closes. The delete button is hidden when the first item is a String.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomeAlertMessageDialog;
import jd.cdyjy.mommywant.ui.adapter.PhotoPreviewPagerAdapter;

public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the adapter at setup and edited in place by deletion. It is set to null once the
     * result has been returned, so a second return does nothing.
     */
    private ArrayList<Object> photoList;
    /**
     * The page in view, updated on each page selection and after a delete moves past the end.
     */
    private int currentIndex;

    private TextView backButton;
    private TextView indicatorText;
    private TextView deleteButton;

    private ViewPager viewPager;
    private PhotoPreviewPagerAdapter adapter;

    private ArrayList<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        getSupportActionBar().hide();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("pageIndex", 0);
        // The unchecked cast accepts whatever serializable list was sent. A missing extra becomes
        // an empty list, so the later size calls work.
        photoList = (ArrayList<Object>) intent.getSerializableExtra("photoList");

        if(photoList == null) {
            photoList = new ArrayList<Object>();
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.activity_photo_preview_back);
        backButton.setOnClickListener(this);

        indicatorText = (TextView) findViewById(R.id.activity_photo_preview_indicator);
        // Example: index 0 with 4 photos shows 1/4.
        indicatorText.setText((currentIndex + 1) + "/" + photoList.size());

        deleteButton = (TextView) findViewById(R.id.activity_photo_preview_delete);
        deleteButton.setOnClickListener(this);
        // A list whose first element is a String hides the delete button, so such lists can only
        // be browsed.
        if(photoList != null && photoList.size() > 0 && photoList.get(0) instanceof String) {
            deleteButton.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) findViewById(R.id.activity_photo_preview_viewpager);
        viewPager.setOffscreenPageLimit(1);
        adapter = new PhotoPreviewPagerAdapter(this, photoList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if(photoList != null) {
                    indicatorText.setText((currentIndex + 1) + "/" + photoList.size());
                }
            }
        });

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A touch on a page counts as a tap when the horizontal travel between down and up is
        // under 50 pixels, and a tap closes the screen. Down at 100 and up at 130 closes it; a
        // drag from 100 to 300 does not.
        adapter.setTouchListener(new View.OnTouchListener() {
            private float downX;
            private float upX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        upX = event.getX();
                        if(Math.abs(upX - downX) < 50) {
                            onBackPressed();
                        }
                        downX = 0;
                        upX = 0;
                        break;
                    }
                }
                // Returning true consumes every event this listener receives on the page.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            case R.id.activity_photo_preview_back:
                onBackPressed();
                break;
            case R.id.activity_photo_preview_delete:
                showDeleteDialog();
                break;

            default:
                break;
        }
    }

    private void returnPhotoResult() {
        if(photoList == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("imgInfo", photoList);
        // The list goes under imgInfo with result code 49. Nulling it afterwards makes later calls
        // return early.
        setResult(49, i);
        photoList = null;
    }

    @Override
    public void onBackPressed() {
        // Dismisses a visible progress dialog before the result is set and the screen closes.
        if(this.getProgressDialog() != null && this.getProgressDialog().isShowingProgress()) {
            dismissProgressDialog();
        }
        returnPhotoResult();
        super.onBackPressed();
    }

    private void showDeleteDialog() {
        CustomeAlertMessageDialog.Builder builder = new CustomeAlertMessageDialog.Builder(this);
        builder.setMessage("要删除这张图片么？");
        builder.setRightButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Removes the photo on the current page. If that empties the list, the screen
                    // closes and returns an empty list.
                    photoList.remove(currentIndex);
                    if(photoList.size() == 0) {
                        onBackPressed();
                        dialog.dismiss();
                    } else {
                        // When the removed photo was the last one, the index steps back one. Three
                        // photos at index 2 leave two photos at index 1, shown as 2/2.
                        if(currentIndex == photoList.size()) {
                            currentIndex = photoList.size() - 1;
                        }

                        adapter.notifyDataSetChanged();
                        indicatorText.setText((currentIndex + 1) + "/" + photoList.size());
                    }
                } catch (Exception e) {}
            }
        });

        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createAndShow();
    }
}
