package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

/**
 * Gallery adapter for the banner images. With more than one banner the count is
 * Integer.MAX_VALUE and positions wrap onto the list, so the Gallery scrolls in either direction.
 */
public class BannerAdapter extends BaseAdapter {

    private Context context;
    private List<IGetMainPageDataResult.BannerItem> items;

    /**
     * 0 keeps the item as tall as the Gallery.
     */
    private int itemHeight = 0;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * The list is kept by reference, so later changes show after notifyDataSetChanged.
     */
    public void setItems(List<IGetMainPageDataResult.BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() == 1 ? 1 : Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        IGetMainPageDataResult.BannerItem item = (IGetMainPageDataResult.BannerItem) getItem(position);
        ImageLoadUtil.loadImageWithPlaceholder(context.getApplicationContext(), item.imgUrl, imageView, R.mipmap.topic_default_image);
        return imageView;
    }
}
