/*
 * Shows a looping image gallery with a row of dot indicators over it and advances it on a timer.
 * Callers set the items with setData and the layout style with setType, then call initView.
 * initView adds the gallery, builds one dot per item and attaches a BannerAdapter; for more than
 * one item it jumps to a far-middle position and starts auto-scroll. startAutoScroll posts a
 * delayed message to BannerHandler, which selects the next position and calls startAutoScroll
 * again, so the loop runs while the banner is still reachable.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult;
import jd.cdyjy.mommywant.ui.adapter.BannerAdapter;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class Banner extends FrameLayout{

    private final int defaultIndex = 0;
    
    //相对布局的第二个图标的索引
    private final int secondIndex = 1;

    final Context context;
    
    /**
     * The same list object the caller passed to setData; clearView empties it in place.
     */
    List<IGetMainPageDataResult.BannerItem> items = null;
    
    final ADGuideGallery gallery;
    
    private LinearLayout indicatorLayout = null;
    
    private BannerAdapter adapter = null;
    
    /**
     * 1 centers the dots at the bottom, and 0 fixes the item height at 125dp. It is read only in
     * initView, so setType must come before that call.
     */
    private int type = 0;

    public Banner(Context context) {
        super(context);
        this.context = context;
        gallery = new ADGuideGallery(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gallery = new ADGuideGallery(context, attrs);
    }
    
    public Banner(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gallery = new ADGuideGallery(context, attrs, defStyle);
    }
    
    /**
     * Before initView the adapter is null and only the field changes; afterwards the adapter is
     * notified, but the dot row is not rebuilt.
     */
    public void setData(List<IGetMainPageDataResult.BannerItem> items){
        this.items = items;
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
    
    public void setType(int type){
        this.type = type;
    }

    /**
     * Assumes indicatorLayout holds at least items.size() children, as initView creates them.
     */
    void highlightIndicator(int position) {
        for (int i = 0; i < items.size(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (i == position)
                view.setBackgroundResource(R.drawable.banne_selecte);
            else
                view.setBackgroundResource(R.drawable.banner_normal);
        }
    }

    /**
     * Does nothing before initView. Removing any pending what 1 message first keeps a single
     * scroll step queued, so repeated calls do not speed up the cycle; the step selects the
     * current position plus one after 5 seconds.
     */
    public void startAutoScroll() {
        if (adapter == null)
            return;
        try {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("pos", gallery.getSelectedItemPosition() + 1);
            msg.setData(b);
            msg.what = 1;
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 5000);
        } catch (Exception e) {
        }
    }

    /**
     * Created in a field initializer with the default Handler constructor, so it runs on the
     * looper of the thread that builds the banner.
     */
    private final Handler handler = new BannerHandler(this);

    /**
     * Holds the banner weakly so a queued scroll message does not keep a detached banner in
     * memory; once the banner is gone, the loop stops.
     */
    static class BannerHandler extends Handler{

        private final WeakReference<Banner> weakReference;
        
        public BannerHandler(Banner banner) {
            super();
            weakReference = new WeakReference<Banner>(banner);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Bundle b = msg.getData();
                int pos = b.getInt("pos");
                Banner banner = weakReference.get();
                if (banner == null)
                    break;
                banner.gallery.setSelection(pos);
                banner.startAutoScroll();
                break;
            default:
                break;
            }
        }
    }
    
    public void initView() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(gallery, layoutParams);
        
        indicatorLayout = new LinearLayout(context);
        // One dot per item, each with a 5dp gap on its right.
        for (int i = 0; i < items.size(); i++) {
            ImageView curImageView = new ImageView(context);
            LinearLayout.LayoutParams curParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            curParams.gravity = Gravity.CENTER;
            curParams.setMargins(0, 0, DeviceInfo.dpToPx(context,5), 0);
            curImageView.setBackgroundResource(R.drawable.banner_normal);
            indicatorLayout.addView(curImageView, curParams);
        }
        
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Type 1 centers the dots 35dp above the bottom; any other type puts them at the bottom
        // right, 5dp up.
        if(type == 1){
            relativeParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            relativeParams.setMargins(0, 0, 0, DeviceInfo.dpToPx(context,35));
        }else{
            relativeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            relativeParams.setMargins(0, 0, 0, DeviceInfo.dpToPx(context,5));
        }
        
        addView(indicatorLayout, relativeParams);
        adapter = new BannerAdapter(context);
        if(type == 0){
            adapter.setItemHeight(DeviceInfo.dpToPx(context,125));
        }
        adapter.setItems(items);
        gallery.setAdapter(adapter);
        
        if (items.size() > 0) {
            // A single item is selected as is and never auto-scrolls.
            if (items.size() == 1)
                gallery.setSelection(defaultIndex);
            else {
                // start near the middle so the gallery can scroll both ways
                int initMiddle = Integer.MAX_VALUE / 2;
                // initMiddle plus (size minus initMiddle mod size) is always a multiple of the
                // size. With 4 items, 1073741823 mod 4 is 3, so start is 1 and the selection is
                // 1073741824; with 3 items the remainder is 0, so start is 3 and the selection is
                // 1073741826.
                int start = items.size() - initMiddle % items.size();
                gallery.setSelection(start + initMiddle);
                startAutoScroll();
            }
        }
        gallery.setOnItemClickListener(itemClickListener);
        gallery.setOnItemSelectedListener(new BannerItemSelectedListener(Banner.this));
    }

    private AdapterView.OnItemClickListener itemClickListener = new BannerItemClickListener(
            this);

    /**
     * Returns the first match including its prefix, for example sid=ab12 from a?sid=ab12&x, or an
     * empty string when there is none; the value stops at the first non-alphanumeric character.
     */
    public String extractSid(String target) {
        Pattern p = Pattern.compile("sid=[a-zA-Z0-9]*");
        Matcher m = p.matcher(target);
        if (m.find())
            return m.group();
        else
            return "";
    }

    /**
     * Leaves the banner with no children, so initView has to run again before it shows anything.
     */
    public void clearView() {
        if (indicatorLayout != null)
            indicatorLayout.removeAllViews();
        if(items != null)
            items.clear();
        removeAllViews();
    }
}
