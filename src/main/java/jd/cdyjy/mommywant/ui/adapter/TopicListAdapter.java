package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;

/**
 * 话题列表: one row per topic (title, author, time, views, likes, comments).
 */
public class TopicListAdapter extends ViewHolderAdapter {

	/**
	 * Told when the author line of a row is tapped.
	 */
	public interface OnTopicActionListener {
		void onAuthorClick(IGetTopicListResult.Result.TopicItems topic);
	}

	private final ListView listView;
	private OnTopicActionListener actionListener;

	public TopicListAdapter(Activity activity, ListView listView, PullToRefreshView refreshView) {
		super(activity);
		this.listView = listView;
	}

	public void setData(ArrayList<IGetTopicListResult.Result.TopicItems> topics) {
		items = (ArrayList<Object>) (ArrayList) topics;
	}

	public void setOnTopicActionListener(OnTopicActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Rebinds the row of this position if it is on screen.
	 */
	public void updateItem(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (row != null) {
			getView(position, row, listView);
		}
	}

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(android.R.layout.simple_list_item_2, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new TopicViewHolder();
	}

	private class TopicViewHolder extends ItemViewHolder {
		TextView titleView;
		TextView infoView;

		@Override
		public void initViews(View convertView, int position) {
			titleView = (TextView) convertView.findViewById(android.R.id.text1);
			infoView = (TextView) convertView.findViewById(android.R.id.text2);
		}

		@Override
		public void bindData(Object data, int position) {
			final IGetTopicListResult.Result.TopicItems topic = (IGetTopicListResult.Result.TopicItems) data;
			titleView.setText(topic.name);
			infoView.setText(topic.author + "  " + topic.createTime + "  浏览 " + topic.views + "  赞 " + topic.likes + "  评论 " + topic.comments);
			infoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onAuthorClick(topic);
					}
				}
			});
		}
	}
}
