/*
 * Shows a footer with three tabs over one moving gallery. Each tab shows its own list of sale
 * items, and tapping an item opens a product page or a web page. The lists arrive through the
 * three set...Data methods. Each of these starts a price request whose PriceCallback writes prices
 * into the same SaleItem objects and refreshes the adapter. A single adapter serves all three
 * tabs: switching tabs changes its DataType and item list, and onItemClick branches on that
 * DataType to decide which list a position indexes. The footer stays hidden until setTemaiData is
 * called.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.MovingGallery;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetJdPrice;
import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult.SaleItem;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TBaseProtocol;
import jd.cdyjy.mommywant.http.protocal.TGetJdPrice;
import jd.cdyjy.mommywant.ui.ProductDetailActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.adapter.MovingGalleryAdaper;
import jd.cdyjy.mommywant.ui.adapter.MovingGalleryAdaper.DataType;

public class MainPageFooter extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private View              contentView;
    private TextView          tabTemai, tabJingxuan, tabBiyi;
    private MovingGallery     gallery;
    private MovingGalleryAdaper  galleryAdapter;

    /**
     * The lists are held as Object and cast to SaleItem where they are read. A null list means
     * that tab's data has not arrived, which onItemClick handles separately.
     */
    private ArrayList<Object> temaiItems;
    private ArrayList<Object> jingxuanItems;
    private ArrayList<Object> biyiItems;

    public MainPageFooter(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
        // initGallery must follow initViews, which finds the gallery it attaches the adapter to.
        initGallery();
    }

    public MainPageFooter(final Context context)
    {
        super(context);

        initViews();
        initGallery();
    }

    private void initViews()
    {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_mainpage_footer, null, false);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);

        addView(contentView);
        // Hidden until setTemaiData supplies the first tab's items.
        contentView.setVisibility(GONE);

        tabTemai = (TextView) contentView.findViewById(R.id.mainpage_footer_tab1);
        tabJingxuan = (TextView) contentView.findViewById(R.id.mainpage_footer_tab2);
        tabBiyi = (TextView) contentView.findViewById(R.id.mainpage_footer_tab3);
        tabTemai.setOnClickListener(this);
        tabJingxuan.setOnClickListener(this);
        tabBiyi.setOnClickListener(this);

        gallery = (MovingGallery) contentView.findViewById(R.id.moving_gallery);
        gallery.setOnItemClickListener(this);

    }

    private void initGallery()
    {
        galleryAdapter = new MovingGalleryAdaper(getContext());
        galleryAdapter.setDataType(DataType.TEMAI);

        // The field has no initializer and the constructor runs this step, so the gallery always
        // starts with an empty list under the TEMAI type.
        if (temaiItems == null)
        {
            temaiItems = new ArrayList<Object>();
        }
        galleryAdapter.setItems(temaiItems);

        gallery.setAdapter(galleryAdapter);
    }

    /**
     * Selects the first tab and shows the new items at once, then starts the price fetch. Prices
     * appear only when PriceCallback refreshes the adapter. This is the only place the footer is
     * made visible.
     */
    public void setTemaiData(ArrayList<Object> items)
    {
        // select tab1 item
        setTabSelect(tabTemai);
        setTabNormol(tabJingxuan);
        setTabNormol(tabBiyi);
        // init adapter
        temaiItems = items;
        galleryAdapter.setDataType(DataType.TEMAI);
        galleryAdapter.setItems(temaiItems);
        gallery.setSelection(0);
        // get price async
        loadPrices(temaiItems, DataType.TEMAI, false);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Only stores the list and fetches its prices. The gallery shows this list only when the
     * second tab is tapped.
     */
    public void setJingxuanData(ArrayList<Object> items)
    {
        // init
        jingxuanItems = items;
        // get price async
        loadPrices(jingxuanItems, DataType.JINGXUAN, false);
    }

    public void setBiyiData(ArrayList<Object> items)
    {
        // init
        biyiItems = items;
        // get price async
        loadPrices(biyiItems, DataType.BIYIBI, false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.mainpage_footer_tab1:
            setTabSelect(tabTemai);
            setTabNormol(tabJingxuan);
            setTabNormol(tabBiyi);

            // Each tab switch sets the adapter's type before its items, then jumps back to the
            // first item.
            galleryAdapter.setDataType(DataType.TEMAI);
            galleryAdapter.setItems(temaiItems);
            gallery.setSelection(0);

            break;

        case R.id.mainpage_footer_tab2:
            setTabSelect(tabJingxuan);
            setTabNormol(tabTemai);
            setTabNormol(tabBiyi);

            galleryAdapter.setDataType(DataType.JINGXUAN);
            // May pass null when the data has not arrived. onItemClick then treats position 0 as
            // the link to the full page.
            galleryAdapter.setItems(jingxuanItems);
            gallery.setSelection(0);

            break;

        case R.id.mainpage_footer_tab3:
            setTabSelect(tabBiyi);
            setTabNormol(tabJingxuan);
            setTabNormol(tabTemai);

            galleryAdapter.setDataType(DataType.BIYIBI);
            galleryAdapter.setItems(biyiItems);
            gallery.setSelection(0);

            break;

        default:
            break;
        }
    }

    /**
     * Applies the selected text style and a pressed underline below the text. setBounds is needed
     * because setCompoundDrawables draws the drawable with the bounds it already has.
     */
    private void setTabSelect(final TextView tv)
    {
        tv.setTextAppearance(getContext(),
                R.style.main_page_tab_style_select);
        final Drawable line = getResources().getDrawable(
                R.drawable.mainpage_tab_line_pressed);
        line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
        tv.setCompoundDrawables(null, null, null, line);
    }

    private void setTabNormol(final TextView tv)
    {
        tv.setTextAppearance(getContext(),
                R.style.main_page_tab_style_nomorl);
        final Drawable line = getResources().getDrawable(
                R.drawable.mainpage_tab_line_normal);
        line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
        tv.setCompoundDrawables(null, null, null, line);
    }

    /**
     * A position equal to the list size, one past the last item, opens the tab's full page, and
     * any other position opens that item. For example, with 5 temai items, position 5 opens the
     * temai page and position 2 opens product detail with item 2's id. When the list is null, only
     * position 0 responds.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Intent intent = null;
        switch (galleryAdapter.getDataType())
        {
        case JINGXUAN:
            if (jingxuanItems != null)
            {
                if (position == jingxuanItems.size())
                {
                    openJingxuanPage();
                }
                else
                {
                    final SaleItem jx = (SaleItem) jingxuanItems
                            .get(position);
                    intent = new Intent();
                    // JINGXUAN and BIYIBI items open their own url in WebViewActivity with
                    // isExternal set to true, while TEMAI items open ProductDetailActivity by id.
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("url",
                            jx.url);
                    intent.putExtra("isExternal",
                            true);

                    getContext().startActivity(intent);
                }
            }
            else
            {
                // open jingxuan page
                if (position == 0)
                {
                    openJingxuanPage();
                }
            }
            break;
        case TEMAI:
            if (temaiItems != null)
            {
                if(position == temaiItems.size()){
                    openTemaiPage();
                }else{
                    SaleItem sItem = (SaleItem) temaiItems
                            .get(position);
                    intent = new Intent(getContext(),
                            ProductDetailActivity.class);
                    intent.putExtra("id",
                            sItem.id);
                    getContext().startActivity(intent);
                }
            }
            else
            {
                // open temai page
                if (position == 0)
                {
                    openTemaiPage();
                }
            }
            break;
        case BIYIBI:
            if (biyiItems != null)
            {
                if(position == biyiItems.size()){
                    openBiyiPage();
                }else{
                    final SaleItem bebi = (SaleItem) biyiItems
                            .get(position);
                    intent = new Intent();
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("url",
                            bebi.url);
                    intent.putExtra("isExternal", true);
                    getContext().startActivity(intent);
                }
            }
            else
            {

                // open biyi page
                if (position == 0)
                {
                    openBiyiPage();
                }
                
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * The three open...Page helpers differ only in the HttpConstant URL they pass to
     * WebViewActivity.
     */
    private void openTemaiPage(){
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("url",
                HttpConstant.TEMAI_URL);
        intent.putExtra("isExternal",
                true);

        getContext().startActivity(intent);
    }
    
    private void openJingxuanPage(){
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("url", HttpConstant.XUAN_URL);
        intent.putExtra("isExternal", true);
        getContext().startActivity(intent);
    }
    private void openBiyiPage(){
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("url",
                HttpConstant.ZHUANXIANG_URL);
        intent.putExtra("isExternal", true);
        getContext().startActivity(intent);
    }
    /**
     * Joins every item's skuId with a J_ prefix into one comma-separated string; for example, skus
     * 100 and 200 give J_100,J_200. The substring drops the trailing comma, which is why an empty
     * list must return early, since substring(0, -1) would throw. Origin 2 is set only for BIYIBI
     * with bebi true, and every call in this class passes false.
     */
    private void loadPrices(ArrayList<Object> originList,
            DataType productType, boolean bebi)
    {
        if (originList == null || originList.size() == 0)
        {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The double cast reinterprets the list without copying it, so an element that is not a
        // SaleItem throws ClassCastException here.
        for (SaleItem item : (ArrayList<SaleItem>)(ArrayList<?>)originList)
        {
            sb.append("J_").append(item.skuId).append(',');
        }
        String skuIds = sb.substring(0, sb.length() - 1);
        TGetJdPrice request = new TGetJdPrice();
        request.setSkuids(skuIds);
        if(productType == DataType.BIYIBI && bebi){
            request.setOrigin(2);
        }
        // The callback keeps the same list object, so the prices are written into items the
        // adapter may already be showing.
        request.setOnEventListener(new PriceCallback(originList, productType, bebi));
        request.execute();
    }
    
    /**
     * Remembers the list and tab type of one request, and updates those items even if the tab or
     * stored list has changed by the time the reply arrives.
     */
    public class PriceCallback implements BaseRequest.OnEventListener{
        private ArrayList<Object> items;
        private DataType productType;
        private boolean bebi;
        public PriceCallback(ArrayList<Object> originList, DataType productType, boolean bebi){
            this.items = originList;
            this.productType = productType;
            this.bebi = bebi;
        }

        @Override
        public void onMessage(Message msg)
        {
                // An arg1 of 0 is treated as success, and the result is read from the request
                // object carried in msg.obj.
                if (getContext() != null && msg.arg1 == 0)
                {
                    IGetJdPrice result = null;
                    if (msg.obj instanceof TGetJdPrice)
                    {
                        TGetJdPrice tResult = (TGetJdPrice) msg.obj;
                        if (tResult != null)
                        {
                            result = tResult.mData;
                        }
                    }
                    if (result != null && result.results != null
                            && result.results.size() > 0)
                    {
                        String id, price;
                        // For each item, scans the results for the matching J_ id and stops at the
                        // first match.
                        for (SaleItem item : (ArrayList<SaleItem>)(ArrayList<?>)items)
                        {
                            for (int i = 0; i < result.results.size(); i++)
                            {
                                id = "J_" + item.skuId;
                                price = result.results.get(i).p;
                                if (result.results.get(i).id.equals(id))
                                {

                                    // TEMAI sets jdPrice from p. JINGXUAN sets onSalePrice from p
                                    // and jdPrice from m. BIYIBI sets jdPrice only when bebi is
                                    // false.
                                    if (productType == DataType.TEMAI)
                                    {
                                        item.jdPrice = Double.valueOf(price);
                                    }
                                    else if (productType == DataType.JINGXUAN)
                                    {
                                        item.onSalePrice = Double
                                                .valueOf(price);
                                        item.jdPrice = Double
                                                .valueOf(result.results.get(i).m);
                                    }
                                    else if (productType == DataType.BIYIBI && !bebi)
                                    {
                                        item.jdPrice = Double.valueOf(price);
                                    }
                                    break;
                                }
                            }
                        }
                        // The adapter is refreshed once, after every item has been updated.
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
               // Runs whether or not the request succeeded. Detaching the listener and clearing
               // msg.obj removes the request's reference to this callback.
               if (msg.obj != null)
                {
                    final TBaseProtocol result = (TBaseProtocol) msg.obj;
                    result.setOnEventListener(null);
                    msg.obj = null;
                }
        }
    }
}
