package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;

/**
 * 视频列表: one row per video topic (text, author, views, likes, comments).
 */
public class VideoListAdapter extends ViewHolderAdapter {

	/**
	 * Told when the author line of a row is tapped.
	 */
	public interface AdapterItemListener {
		void onAuthorClick(IGetVideoHotListResult.Result.VideoItems video);
	}

	private final ListView listView;
	private AdapterItemListener itemListener;

	public VideoListAdapter(Activity activity, ListView listView, PullToRefreshView refreshView) {
		super(activity);
		this.listView = listView;
	}

	public void setData(ArrayList<IGetVideoHotListResult.Result.VideoItems> videos) {
		items = (ArrayList<Object>) (ArrayList) videos;
	}

	public void setItemListener(AdapterItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Rebinds the row of this position if it is on screen.
	 */
	public void refreshItem(int position) {
		int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		View row = listView.getChildAt(position - first);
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
		return new VideoViewHolder();
	}

	private class VideoViewHolder extends ItemViewHolder {
		TextView contentView;
		TextView infoView;

		@Override
		public void initViews(View convertView, int position) {
			contentView = (TextView) convertView.findViewById(android.R.id.text1);
			infoView = (TextView) convertView.findViewById(android.R.id.text2);
		}

		@Override
		public void bindData(Object data, int position) {
			final IGetVideoHotListResult.Result.VideoItems video = (IGetVideoHotListResult.Result.VideoItems) data;
			contentView.setText(video.topicContent);
			infoView.setText(video.author + "  " + video.createTime + "  浏览 " + video.views + "  赞 " + video.likes + "  评论 " + video.commentes);
			infoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onAuthorClick(video);
					}
				}
			});
		}
	}
}
