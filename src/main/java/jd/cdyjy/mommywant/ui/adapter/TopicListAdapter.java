/*
 * Adapts topics to the author-row layout of AuthorRowAdapter. This class supplies each topic's
 * title, its author line and the action for a tap on that line. The tap goes to the
 * OnTopicActionListener.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;

/**
 * 话题列表: one row per topic (title, author, time, views, likes, comments).
 */
public class TopicListAdapter extends AuthorRowAdapter {

	/**
	 * Told when the author line of a row is tapped.
	 */
	public interface OnTopicActionListener {
		void onAuthorClick(IGetTopicListResult.Result.TopicItems topic);
	}

	private OnTopicActionListener actionListener;

	public TopicListAdapter(Activity activity, ListView listView, PullToRefreshView refreshView) {
		super(activity, listView);
	}

	public void setData(ArrayList<IGetTopicListResult.Result.TopicItems> topics) {
		// Keeps the caller's list through an unchecked cast; every element must be a TopicItems.
		items = (ArrayList<Object>) (ArrayList) topics;
	}

	public void setOnTopicActionListener(OnTopicActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void updateItem(int position) {
		rebindRow(position);
	}

	@Override
	protected String getText(Object item) {
		return ((IGetTopicListResult.Result.TopicItems) item).name;
	}

	@Override
	protected String getAuthorLine(Object item) {
		IGetTopicListResult.Result.TopicItems topic = (IGetTopicListResult.Result.TopicItems) item;
		// Example: "A  time  浏览 10  赞 2  评论 3".
		return topic.author + "  " + topic.createTime + "  浏览 " + topic.views + "  赞 " + topic.likes + "  评论 " + topic.comments;
	}

	@Override
	protected void onAuthorClick(Object item) {
		// With no listener set, author taps do nothing.
		if (actionListener != null) {
			actionListener.onAuthorClick((IGetTopicListResult.Result.TopicItems) item);
		}
	}
}
