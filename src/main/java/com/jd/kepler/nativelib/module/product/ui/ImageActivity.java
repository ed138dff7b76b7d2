package com.jd.kepler.nativelib.module.product.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;

/**
 * Full screen image pager opened from the product top images and from comment photos.
 * Extras: image_show_list_url (urls), position (page to show), clickTimes, isFromPD.
 * The caption shows "page/count"; tapping an image closes the page.
 */
public class ImageActivity extends BaseKeplerActivity {

    ArrayList<String> imageUrls;
    int position;
    int clickTimes;
    boolean isFromPD;
    ViewPager viewPager;
    TextSwitcher indexSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            imageUrls = intent.getStringArrayListExtra("image_show_list_url");
            position = intent.getIntExtra("position", 0);
            clickTimes = intent.getIntExtra("clickTimes", 0);
            isFromPD = intent.getBooleanExtra("isFromPD", false);
        }
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexSwitcher = new TextSwitcher(this);
        indexSwitcher.setFactory(new ImageSizedTextViewFactory(this, 16));
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indexSwitcher, indexParams);
        root.setOnClickListener(new ImageCloseListener(this));
        setContentView(root);

        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        if (position >= 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showIndex(viewPager.getCurrentItem());
    }

    void showIndex(int page) {
        if (imageUrls.size() > 1) {
            indexSwitcher.setCurrentText((page + 1) + "/" + imageUrls.size());
        } else {
            indexSwitcher.setCurrentText("");
        }
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return ImageFragment.newInstance(imageUrls.get(i));
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    /**
     * One page of the pager: the image fitted to the screen.
     */
    public static class ImageFragment extends Fragment {

        public interface ActionListener {
            void onAction();
        }

        String imageInfo;
        ActionListener actionListener;

        static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            imageInfo = getArguments() == null ? null : getArguments().getString("url");
            if (getActivity() instanceof ImageActivity) {
                final ImageActivity activity = (ImageActivity) getActivity();
                actionListener = new ActionListener() {
                    @Override
                    public void onAction() {
                        activity.finish();
                    }
                };
            }
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new ImageFragmentClickListener(this));
            if (imageInfo != null) {
                ImageLoaderWrapper.getInstance().display(imageView, imageInfo);
            }
            return imageView;
        }

        /**
         * A tap on the image performs the page action (close).
         */
        void onImageClick(String url) {
            new ImageFragmentActionListener(this).onClick(getView());
        }
    }
}
