/*
 * Supplies one full-page ImageView per banner to a ViewPager, loading that banner's image into a
 * new view and removing the view when the pager destroys the page. Each view carries its banner as
 * a tag, so the single shared click handler can read back which banner was tapped. Taps are
 * ignored while the device reports no network connection. Every page reports POSITION_NONE, so any
 * data-set change makes the pager rebuild all pages.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityMainPageData;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.NetworkMonitor;

public class CarouselPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<EntityMainPageData.BannerItem> banners = new ArrayList<>();

    @Override
    public int getCount() {
        return banners.size();
    }



    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        EntityMainPageData.BannerItem banner = banners.get(position);

        ImageView imageView = new ImageView(container.getContext());

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The background stays behind whatever image the loader sets, so the default topic image
        // shows while the foreground is empty.
        imageView.setBackgroundResource(R.mipmap.topic_default_image);

        // One listener instance serves every page, so this tag is the only way onClick knows which
        // banner it belongs to.
        imageView.setTag(banner);
  
        imageView.setOnClickListener(this);
        
        ImageLoadUtil.loadImageWithPlaceholder(container.getContext(),banner.imgUrl, imageView,0);

      
        container.addView(imageView);
        return imageView;
    }
    

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

  
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

   
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
        if(!NetworkMonitor.isConnected(view.getContext())) {
            return;
        }
        EntityMainPageData.BannerItem banner = (EntityMainPageData.BannerItem) view.getTag();
       
        view.getContext();
    }
}
