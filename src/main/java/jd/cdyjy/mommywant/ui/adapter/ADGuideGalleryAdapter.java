/*
 * Supplies the image views for a Gallery of banner pictures, with every item sized to the screen
 * width in both directions. The owning screen hands the list in through setBanners, which also
 * refreshes the Gallery. With two or more banners, getCount reports a huge count so the Gallery
 * can keep scrolling, and getItem and getView fold any position back onto the list with a modulo.
 * Views are recycled through a holder stored under the tag_second key on each ImageView.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityMainPageData;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

public class ADGuideGalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<EntityMainPageData.BannerItem> banners;

    private int displayWidth = 0;// 屏幕宽度
    private int itemWidth = 0;

    public ADGuideGalleryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The context is cast to Activity to read the display width, so the adapter must be built
        // with an Activity context; the width is read only once, here.
        displayWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        itemWidth = displayWidth;
    }

    public void setBanners(List<EntityMainPageData.BannerItem> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // No list or an empty list gives 0 items, and a single banner gives exactly 1 so it does
        // not repeat. Two or more give Integer.MAX_VALUE; for example, with 3 banners, position 7
        // maps to banner 7 % 3 = 1.
        return banners != null && banners.size() > 0 ? banners.size() == 1 ? banners.size()
                : Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return banners.get(position % banners.size());
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        if (convertView == null) {
            holder = new GalleryViewHolder();
            // 创建ImageView作为Gallery的ItemView
            convertView = createImageView();
            // 获取每个ImageView的ImageView对象
            holder.imageView = (ImageView) convertView;
            // 为每个ImageView设置tag
            convertView.setTag(R.id.tag_second, holder);
        } else {
            // 当convertView不为null，则再次滚动回来时，直接取出缓存中的ImageView
            holder = (GalleryViewHolder) convertView.getTag(R.id.tag_second);
        }
        if (banners.size() == 0) {
            ImageLoadUtil.loadResourceImage(context.getApplicationContext(), R.mipmap.topic_default_image, holder.imageView);
        } else {
            // Both size arguments equal displayWidth, because itemWidth was set to it, so each
            // image is requested as a square the width of the screen.
            ImageLoadUtil.loadSizedImage(context.getApplicationContext(), banners.get(position % banners.size()).imgUrl, holder.imageView, R.mipmap.topic_default_image, displayWidth, itemWidth);
        }
        return convertView;
    }

    /**
     * 初始化ImageView
     */
    private ImageView createImageView() {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER);
        // 白色背景
        img.setBackgroundColor(Color.WHITE);
        // 把ImageView设置成宽和高,一定要是在Gallery使用的Layout的宽和高
        img.setLayoutParams(new Gallery.LayoutParams(displayWidth, itemWidth
        ));
        return img;
    }

    private final class GalleryViewHolder {

        public ImageView imageView;
    }

}
