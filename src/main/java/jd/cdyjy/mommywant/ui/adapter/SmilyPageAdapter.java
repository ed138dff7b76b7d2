/*
 * Spreads a list of emoticon entries across ViewPager pages, one GridView per page, and keeps a
 * row of dot indicators in step. The constructor works out how many entries fit on a page from the
 * screen width and reserves one slot per page for a delete key. It then builds every page view and
 * indicator up front, adding the indicators to the caller's container and list. instantiateItem
 * fills a page's grid with its slice of items plus a delete entry. Grid clicks pass that page list
 * to SmilyItemClickListener, so click positions index the page, not the full list.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.Logger;

public class SmilyPageAdapter extends PagerAdapter
{
    // 分页的水平指示器相关
    private int pageCount;
    private LinearLayout indicatorContainer;
    private ArrayList<ImageView> indicators;
    private Context context;
    private List<Map<String, ?>> items;
    private GridView gridView;

    // 外部监听器
    private SmilyItemClickListener itemClickListener;

    // 每一页的ViewPager
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Only a default, because the constructor always overwrites it.
     */
    private int itemsPerPage = 44;


    public SmilyPageAdapter(Context context, List<Map<String, ?>> items, LinearLayout indicatorContainer, ArrayList<ImageView> indicators)
    {
        this.context = context;
        this.items = items;
        this.indicators = indicators;
        this.indicatorContainer = indicatorContainer;


        // 每页的表情数量
        itemsPerPage = DeviceInfo.getScreenWidth(context) * dpToPx(context , 240) / (dpToPx(context , 49.5f) * dpToPx(context , 49.5f));

        // 每页放一个删除按钮
        itemsPerPage = itemsPerPage - 1;

        // Worked example: a screen 1080 px wide at density 3 gives dpToPx(240) = 720 and
        // dpToPx(49.5) = 149. That makes 1080 * 720 / (149 * 149) = 35, minus 1 for delete = 34
        // per page. 100 items then need ceil(100 / 34.0) = 3 pages.
        this.pageCount = (int) Math.ceil(items.size() / (double) itemsPerPage);
        Logger.error("hh", "pageCount:" + pageCount);

        // 清空指示器
        indicatorContainer.removeAllViews();

        // Builds one page view and one indicator per page. Only the first indicator starts with
        // the pressed image; the rest use the normal image.
        for (int i = 0; i < pageCount; i++)
        {
            // 初始化每一页的ViewPager
            View view = LayoutInflater.from(context).inflate(R.layout.jd_dongdong_sdk_chat_smiley_gridview,null);
            pageViews.add(view);

            // 初始化指示器
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Adds a 5 px right padding to space the dots apart.
            imageView.setPadding(0,0,5,0);

            if (i == 0)
            {
                imageView.setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_pressed);
            } else
            {
                imageView.setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_normol);
            }
            // Appends to the caller's list, so any indicators already in it stay ahead of the new
            // ones.
            indicators.add(imageView);
            indicatorContainer.addView(imageView);
        }

    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // Compares by identity, because instantiateItem returns the page view itself as the page
        // key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {

        // 获取每个viewPager
        View view = pageViews.get(position);

        ((ViewPager) container).addView(view);

        //获取表情GridView
        gridView = (GridView) view.findViewById(R.id.jd_dongdong_sdk_gv_smiley);
        gridView.setFocusable(false);

        //设置Adapter
        int startIndex = itemsPerPage * position;
        int endNum = (position + 1) * itemsPerPage;
        // Clamps the last page. With 34 per page and 100 items, page 2 covers indices 68 to 100,
        // which is 32 entries plus the delete key.
        int endIndex = endNum > items.size() ? items.size() : endNum;

        // Copies the slice into a new list, so adding the delete entry below never writes through
        // subList into items.
        final List<Map<String, ?>> pageItems = new ArrayList<Map<String, ?>>();
        pageItems.addAll(items.subList(startIndex, endIndex));

        // 添加一个删除按钮
        Map<String, Object> map = new HashMap<>();
        // Adds the delete entry last. On a full page of 34 entries it is grid position 34.
        map.put("icon", R.drawable.jd_dongdong_sdk_smily_delete_btn_seletor);
        map.put("name", "删除");
        map.put("text", "#E-删除");
        pageItems.add(map);

        // Builds a new grid adapter each time a page is instantiated, because a page can be
        // destroyed and later rebuilt.
        SmileyAdapter gridViewAdapter = new SmileyAdapter(context, pageItems);
        gridView.setAdapter(gridViewAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the listener at click time, so a listener set after the pages exist is
                // still used.
                if (itemClickListener != null)
                {
                    itemClickListener.onSmilyItemClick(parent, view, position, id, pageItems);
                }
            }
        });

        return view;
    }


    /**
     ** 设置表情点击监听器
     *
     * @param listener
     */
    public void setOnSmilyItemClickListener(SmilyItemClickListener listener)
    {
        this.itemClickListener = listener;
    }


    public interface SmilyItemClickListener
    {
        public void onSmilyItemClick(AdapterView<?> parent, View view, int position, long id, List<Map<String, ?>> items);
    }
    /**
     * ************************************************************
     * <p/>
     * 工具方法
     * <p/>
     * *****************************************************************
     */

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue)
    {
        // Rounds to the nearest pixel: 49.5 dp at density 3 gives 148.5 + 0.5 = 149 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
