/*
 * Drives a pinned-section list of wish-fulfilling products from a flat list of Item rows. Section
 * rows (viewType 1) stay pinned while the product rows (viewType 0) below them scroll.
 * getItemViewType reads each Item's viewType, so the caller must set it to 0 or 1 to match the two
 * declared view types. All rows share the one-line platform layout and differ only in the text
 * that getView builds.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetFulfilWishProductListResult.Result.ProductItem;

/**
 * Products that fulfil wishes, in sections: a pinned section row (type 0 with the time left, type
 * 1 for the others) heads the products of each request type.
 */
public class FulfilWishProductAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * One row: a section (viewType 1) or a product (viewType 0).
     */
    public static class Item {
        /**
         * Must be 0 or 1; any other value falls outside getViewTypeCount.
         */
        int viewType;
        /**
         * Carries the int "type" and string "leftTime" keys that getView reads.
         */
        Bundle section;
        ProductItem product;
        int requestType;

        public void setSection(int viewType, Bundle section, boolean unused) {
            this.viewType = viewType;
            this.section = section;
        }

        public void setProduct(int viewType, ProductItem product) {
            this.viewType = viewType;
            this.product = product;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }
    }

    private final Activity activity;
    private ArrayList<Object> list;

    public FulfilWishProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    /**
     * Appends to the list given by setList, so setList must have been called first.
     */
    public void addItem(Item item) {
        list.add(item);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) list.get(position)).viewType;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Item item = (Item) list.get(position);
        String text;
        // Section type 0 shows the time left, e.g. "剩余 2天"; any other type shows "已结束".
        if (item.viewType == 1) {
            text = item.section.getInt("type") == 0 ? "剩余 " + item.section.getString("leftTime") : "已结束";
        } else {
            // Product line, e.g. "name  ￥99  想要 12".
            text = item.product.name + "  ￥" + item.product.jdPrice + "  想要 " + item.product.wishNum;
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
