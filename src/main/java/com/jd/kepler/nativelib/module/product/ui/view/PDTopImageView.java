/*
 * Shows the product's images in a swipeable pager sized as a square of screen width, with an
 * "n/total" page label and a placeholder that stays until bindImages runs. bindImages gives the
 * image paths to ImagePagerAdapter, and each page change updates the label through onPageSelected.
 * The adapter reuses the holder of the page it last destroyed for the next page it creates.
 * bindImages also builds imageUrls from the same paths.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 显示图片View
 */
public class PDTopImageView extends PDBaseRelativeView implements ViewPager.OnPageChangeListener {
    private ImageView defaultImage;
    private TextView indexText;
    private ViewPager imagePager;
    private int pageTotal;
    /**
     * Holds the full image URLs in path order with null paths skipped, so this list can be shorter
     * than the adapter's list.
     */
    ArrayList<String> imageUrls;
    int scrollPosition;

    public PDTopImageView(Context context) {
        super(context);
    }


    public PDTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setImageIndex(int index) {
        // The label is one-based. A single-digit page number is enlarged, and from 10 pages up the
        // slash and total are shrunk, so index 2 of 12 gives "3/12" with "3" at 1.2x and "/12" at
        // 0.8x.
        String indexStr = index + 1 + "/" + pageTotal;
        SpannableString ss = new SpannableString(indexStr);
        if (index + 1 < 10) {
            ss.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (pageTotal >= 10) {
            ss.setSpan(new RelativeSizeSpan(0.8f), indexStr.indexOf("/"), indexStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        indexText.setText(ss);
    }

    @Override
    protected void initViews() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Setting the height to the screen width makes the image area square.
        params.height = DensityUtils.getScreenWidth();
        setLayoutParams(params);
        defaultImage = (ImageView) findViewById(R.id.detail_image_default);
        defaultImage.setImageDrawable(new PlaceholderDrawable(context, "开普勒"));
        indexText = (TextView) findViewById(R.id.detail_image_number);
        imagePager = (ViewPager) findViewById(R.id.detail_image_pager);
        imagePager.setOnPageChangeListener(this);
        imagePager.setOffscreenPageLimit(1);
    }

    @Override
    public void markBound() {
        super.markBound();
        indexText = null;
        imagePager = null;
    }

    /**
     * 布局图片
     */
    public void bindImages() {
        List<String> pathList = pdInfo.getItem().getImage();
        // An empty or missing list hides the pager but keeps its space; either way the placeholder
        // is hidden.
        if (pathList == null || pathList.isEmpty()) {
            imagePager.setVisibility(View.INVISIBLE);
        } else {
            // pageTotal is set before setImageIndex because the label text uses it.
            pageTotal = pathList.size();
            imagePager.setVisibility(View.VISIBLE);
            imagePager.setAdapter(new ImagePagerAdapter(pathList));
            setImageIndex(0);
            imageUrls = new ArrayList<String>();
            for (String path : pathList) {
                if (path != null) {
                    imageUrls.add("http://img30.shop-images.example/popshop/" + path);
                }
            }
        }
        defaultImage.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setImageIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Viewpage 自定义适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {

        final PDTopImageView topImageView = PDTopImageView.this;

        private List<String> images;
        /**
         * Every newly inflated holder is appended here by instantiateItem.
         */
        private List<ImageItemHolder> holderPool;
        // 记录刚刚被销毁的一个PageView绑定的ItemViewHolder
        private ImageItemHolder pendingHolder;

        public ImagePagerAdapter(List<String> images) {
            this.images = images;
            this.holderPool = new ArrayList<ImageItemHolder>(4);
        }

        private void bindImage(String path, final int position, ImageItemHolder holder) {
            if (path == null) {
                return;
            }
            // The placeholder is set before the load starts, so a reused holder does not show the
            // previous page's image while loading. A null path returns early and leaves the holder
            // as it was recycled.
            holder.imageView.setImageDrawable(new PlaceholderDrawable(context, "开普勒"));
            holder.imageView.setOnClickListener(new TopImageClickListener(this, position));
            ImageLoaderWrapper.getInstance().display(holder.imageView, "http://img30.shop-images.example/popshop/" + path);
        }

        /**
         * 将传过来的view内部的视图控件释放，回收
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After its view is removed and its image and listener are cleared, the destroyed
            // holder becomes the single candidate for reuse in the next instantiateItem.
            pendingHolder = (ImageItemHolder) object;
            ((ViewPager) container).removeView(pendingHolder.rootView);
            try {
                pendingHolder.recycle();
            } catch (Exception ex) {

            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the ViewPager recreate all pages when the data
            // set changes.
            return POSITION_NONE;
        }

        @Override
        public synchronized Object instantiateItem(ViewGroup container, int position) {
            // Reuses the last destroyed holder if one is waiting, and otherwise inflates a new
            // one. Clearing pendingHolder afterwards keeps one holder from backing two pages.
            ImageItemHolder holder = pendingHolder;
            if (holder == null) {
                View v = LayoutUtils.inflateView(R.layout.product_detail_image_new_item_last, null);
                holder = new ImageItemHolder();
                holder.rootView = v;
                holder.imageView = (ImageView) v.findViewById(R.id.image_item);
                holderPool.add(holder);
            }
            ((ViewPager) container).addView(holder.rootView);
            bindImage(images.get(position), position, holder);
            pendingHolder = null;
            return holder;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their holder, so a view matches only if it is that holder's
            // rootView.
            return object instanceof ImageItemHolder && view == ((ImageItemHolder) object).rootView;
        }

        /**
         * View holder 基本类
         */
        class ImageItemHolder {
            View rootView;
            ImageView imageView;
            Bitmap bitmap;

            /**
             * Clears the image and click listener, and recycles the bitmap only if one is set and
             * not yet recycled.
             */
            void recycle() {
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    imageView.setOnClickListener(null);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }
    }
}
