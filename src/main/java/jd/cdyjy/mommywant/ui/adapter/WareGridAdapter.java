/*
 * Feeds the product search grid and keeps one picked ware per sort tab. Each cell is built once as
 * a vertical layout of image, name-and-price text and check box, and later binds find these by
 * child index. The cell and the box both send clicks to the hosting activity, which must implement
 * View.OnClickListener. The activity tells them apart by view id, reads the ware from tag_second
 * or the position from the box's tag, and records the pick through setSelected.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entities.IGetSearchCatelogyResult.WareInfo;
import jd.cdyjy.mommywant.utils.ImageLoader;

/**
 * Search result grid: each cell shows a ware (image, name, price) and a check box to pick it. Clicks
 * go to the activity (a View.OnClickListener): the cell carries its WareInfo under tag_second, the
 * check box its position. One pick is kept per sort tab.
 */
public class WareGridAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<Object> wares = new ArrayList<Object>();
    /**
     * Picked position per tab, -1 for none; it is sized for tabs 0 to 3, so any other tab index
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int[] selected = new int[4];
    private int currentTab;

    public WareGridAdapter(Activity activity) {
        this.activity = activity;
        // Every tab starts with no pick.
        Arrays.fill(selected, -1);
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public void setWares(ArrayList<Object> wares) {
        this.wares = wares;
    }

    public void setSelected(int tab, int position) {
        selected[tab] = position;
    }

    public int getSelectedPosition() {
        // Returns -1 when the current tab has no pick.
        return selected[currentTab];
    }

    @Override
    public int getCount() {
        return wares.size();
    }

    @Override
    public Object getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setId(R.id.mumbaby_product_grid_item);
            // This cast throws ClassCastException unless the activity implements
            // View.OnClickListener.
            cell.setOnClickListener((View.OnClickListener) activity);
            // getView relies on the child order 0 image, 1 text, 2 check box when it rebinds a
            // cell.
            cell.addView(new ImageView(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            cell.addView(new TextView(activity));
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setId(R.id.mumbaby_product_grid_item_checkbox);
            checkBox.setOnClickListener((View.OnClickListener) activity);
            cell.addView(checkBox);
        }
        WareInfo ware = (WareInfo) wares.get(position);
        cell.setTag(R.id.tag_second, ware);
        ImageLoader.load((ImageView) cell.getChildAt(0), ware.imageurl);
        ((TextView) cell.getChildAt(1)).setText(ware.wname + "  ¥" + ware.jdPrice);
        CheckBox checkBox = (CheckBox) cell.getChildAt(2);
        // The box's tag carries its position to the activity's click handler.
        checkBox.setTag(position);
        // Example: currentTab 2 with selected[2] = 5 checks only cell 5's box; every other cell is
        // set unchecked, including reused cells.
        checkBox.setChecked(selected[currentTab] == position);
        return cell;
    }
}
