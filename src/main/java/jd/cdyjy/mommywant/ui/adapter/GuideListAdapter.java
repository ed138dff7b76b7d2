/*
 * Lists parenting guides in two-line rows filled by bindRow, and marks one row as checked through
 * the ListView passed in.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult.Result.GuideItem;

/**
 * Parenting guides, one row each: the topic over its view and comment counts. The row last
 * opened stays checked in the list.
 */
public class GuideListAdapter extends TextRowAdapter {

    /**
     * The list this adapter feeds; setSelected drives its checked state.
     */
    private final ListView listView;

    public GuideListAdapter(Context context, ListView listView) {
        super(context, android.R.layout.simple_list_item_2);
        this.listView = listView;
    }

    public void setItems(List<GuideItem> items) {
        this.data = items;
    }

    /**
     * In single-choice mode, checking one position clears the one checked before, so only the last
     * opened guide stays checked.
     */
    public void setSelected(int position) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(position, true);
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        // Second line example: "浏览 120  评论 8".
        GuideItem guide = (GuideItem) item;
        ((TextView) row.findViewById(android.R.id.text1)).setText(guide.topic);
        ((TextView) row.findViewById(android.R.id.text2)).setText("浏览 " + guide.views + "  评论 " + guide.comments);
    }
}
