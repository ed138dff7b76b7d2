/*
 * Feeds an expandable list in which each group is one comment and its children are that comment's
 * replies. The groups and replies lists are parallel: reply list i belongs to group i. Each group
 * row is built with tap handlers that pass the group position to the registered
 * OnCommentClickListener, which does the actual reply or like work. The author pin and the hot
 * count decide the 楼主 and 热门 marks, so set them before the list draws.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;

/**
 * Comments with their replies: a group per comment (author, time, text, reply and like buttons), a
 * child per reply. A reply with id -1 is the "view more" entry, its label held in author. Comments
 * by the topic's author are marked "楼主".
 */
public class CommentAdapter2 extends BaseExpandableListAdapter {

    /**
     * Receives taps on a group's reply and like buttons; the argument is the group position, which
     * the receiver maps back to its comment.
     */
    public interface OnCommentClickListener {
        void onReplyClick(int groupPosition);

        void onLikeClick(int groupPosition);
    }

    private final Context context;
    /**
     * Comment entries, each cast to CommentItems when drawn; setGroups replaces the whole list
     * with the caller's list.
     */
    private ArrayList<Object> groups = new ArrayList<Object>();
    /**
     * Per-comment reply lists, indexed like groups; this list may be shorter than groups, and the
     * later groups then have no children.
     */
    private ArrayList<ArrayList<Object>> replies = new ArrayList<ArrayList<Object>>();
    private OnCommentClickListener listener;
    /**
     * Pin of the topic's author; while it is null, no row gets the 楼主 mark.
     */
    private String authorPin;
    private int hotCommentCount;

    public CommentAdapter2(Context context, ExpandableListView listView, PullToRefreshView refreshView) {
        this.context = context;
    }

    public void setGroups(ArrayList<Object> groups) {
        this.groups = groups;
    }

    public void setReplies(ArrayList<ArrayList<Object>> replies) {
        this.replies = replies;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public void setAuthorPin(String authorPin) {
        this.authorPin = authorPin;
    }

    /**
     * The first count comments are the hot ones and are labelled so.
     */
    public void setHotCommentCount(int count) {
        this.hotCommentCount = count;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a reply list shorter than the group list: e.g. 5 groups and 3 reply lists
        // give groups 3 and 4 zero children instead of an index error.
        return groupPosition < replies.size() ? replies.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replies.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new layout is built on every call instead of reusing convertView, so the listeners
        // below capture this call's groupPosition.
        IGetCommentListResult.Result.CommentItems item = (IGetCommentListResult.Result.CommentItems) groups.get(groupPosition);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        boolean byAuthor = authorPin != null && authorPin.equals(item.authorPin);
        // Example: hotCommentCount 2 and row 1 written by the author gives "热门 A 楼主  time"; row 2
        // gets no 热门 prefix.
        layout.addView(text((groupPosition < hotCommentCount ? "热门 " : "") + item.author + (byAuthor ? " 楼主" : "") + "  " + item.createTime));
        layout.addView(text(item.content));
        TextView replyButton = text("回复");
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, and taps are then ignored.
                if (listener != null) {
                    listener.onReplyClick(groupPosition);
                }
            }
        });
        layout.addView(replyButton);
        TextView likeButton = text((item.isLiked ? "已赞 " : "赞 ") + item.likes);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(groupPosition);
                }
            }
        });
        layout.addView(likeButton);
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IGetCommentToCommentListResult.Result.CommentItemOfComment reply = (IGetCommentToCommentListResult.Result.CommentItemOfComment) getChild(groupPosition, childPosition);
        // Id -1 marks the view-more entry, so only its label, kept in author, is shown.
        if (reply.id == -1) {
            return text(reply.author);
        }
        // With a non-empty toAuthor the line reads e.g. "A 回复 B: hi"; otherwise it reads "A: hi".
        String to = reply.toAuthor == null || reply.toAuthor.length() == 0 ? "" : " 回复 " + reply.toAuthor;
        return text(reply.author + to + ": " + reply.content);
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        // Padding values are in pixels, as setPadding takes them.
        view.setPadding(16, 8, 16, 8);
        view.setText(value);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable so that child taps reach the list's child click
        // handling.
        return true;
    }
}
