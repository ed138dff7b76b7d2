package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetMyMessageListResult.Result.ReplyAndSupportItems;

/**
 * My messages (replies and likes): who wrote what, over the text it answers. A tap on the row
 * calls the reply listener with the row's position as the view's tag.
 */
public class ReplyListAdapter extends TextRowAdapter {

    private View.OnClickListener replyClickListener;

    public ReplyListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    public void setData(ArrayList<ReplyAndSupportItems> data) {
        this.data = data;
    }

    public void setOnReplyClickListener(View.OnClickListener listener) {
        this.replyClickListener = listener;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        ReplyAndSupportItems reply = (ReplyAndSupportItems) item;
        ((TextView) row.findViewById(android.R.id.text1)).setText(reply.newNickName + "：" + reply.newContent);
        ((TextView) row.findViewById(android.R.id.text2)).setText(reply.srcNickName + "：" + reply.srcContent + "  " + reply.scTime);
        row.setTag(position);
        row.setOnClickListener(replyClickListener);
    }
}
