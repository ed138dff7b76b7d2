/*
 * Expandable adapter over two lists set from outside: groupList gives the groups and a single
 * childList serves every group. Only the group that is currently open shows its correct children,
 * so the caller swaps childList when another group opens. Group and child rows both show
 * CatelogyItem.name. Neither setter notifies the list, so callers call notifyDataSetChanged
 * afterwards.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetCategoryResult;

/**
 * 分类列表: the groups are the top categories; the one child list belongs to the open group (the
 * screen keeps a single group open).
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Both lists stay null until set, and the counts below treat null as empty.
     */
    private ArrayList<Object> groupList;
    private ArrayList<Object> childList;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setGroupList(ArrayList<Object> groupList) {
        // Kept by reference and not copied here, with no notify.
        this.groupList = groupList;
    }

    public void setChildList(ArrayList<Object> childList) {
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the size of childList. For example,
        // with 3 groups and a childList of 5, any group that opens shows 5 rows.
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Ignores groupPosition and indexes only into childList.
        return childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return nameView(((IGetCategoryResult.CatelogyItem) getGroup(groupPosition)).name, android.R.layout.simple_expandable_list_item_1, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return nameView(((IGetCategoryResult.CatelogyItem) getChild(groupPosition, childPosition)).name, android.R.layout.simple_list_item_1, convertView, parent);
    }

    private View nameView(String name, int layout, View convertView, ViewGroup parent) {
        // The expandable list recycles group views and child views separately, so a non-null
        // convertView comes from the same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so child clicks reach the screen's child click listener.
        return true;
    }
}
