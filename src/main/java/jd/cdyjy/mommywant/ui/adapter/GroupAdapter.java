/*
 * Shows discussion groups in two-line platform rows. TextRowAdapter inflates the row, and bindRow
 * puts the group name on text1 and the description with the topic count on text2.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetGroupInfoResult.Result.GroupItems;

/**
 * Discussion groups, one row each: the name over the description and the topic count.
 */
public class GroupAdapter extends TextRowAdapter {

    public GroupAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    public void setData(List<GroupItems> data) {
        this.data = data;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        // Example: content "x" with 12 topics gives "x  话题 12" on the second line.
        GroupItems group = (GroupItems) item;
        ((TextView) row.findViewById(android.R.id.text1)).setText(group.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(group.content + "  话题 " + group.topics);
    }
}
