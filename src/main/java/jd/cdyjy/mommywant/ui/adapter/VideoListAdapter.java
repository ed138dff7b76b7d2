/*
 * Adapts hot videos to AuthorRowAdapter's rows. This class supplies the topic text as the body and
 * an author line with the time and counts. Author taps are forwarded to the AdapterItemListener.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;

/**
 * 视频列表: one row per video topic (text, author, views, likes, comments).
 */
public class VideoListAdapter extends AuthorRowAdapter {

	/**
	 * Told when the author line of a row is tapped.
	 */
	public interface AdapterItemListener {
		void onAuthorClick(IGetVideoHotListResult.Result.VideoItems video);
	}

	private AdapterItemListener itemListener;

	public VideoListAdapter(Activity activity, ListView listView, PullToRefreshView refreshView) {
		super(activity, listView);
	}

	public void setData(ArrayList<IGetVideoHotListResult.Result.VideoItems> videos) {
		// Keeps the caller's list through an unchecked cast; every element must be a VideoItems.
		items = (ArrayList<Object>) (ArrayList) videos;
	}

	public void setItemListener(AdapterItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void refreshItem(int position) {
		rebindRow(position);
	}

	@Override
	protected String getText(Object item) {
		return ((IGetVideoHotListResult.Result.VideoItems) item).topicContent;
	}

	@Override
	protected String getAuthorLine(Object item) {
		IGetVideoHotListResult.Result.VideoItems video = (IGetVideoHotListResult.Result.VideoItems) item;
		// Comment count comes from the field commentes; e.g. "A  time  浏览 10  赞 2  评论 3".
		return video.author + "  " + video.createTime + "  浏览 " + video.views + "  赞 " + video.likes + "  评论 " + video.commentes;
	}

	@Override
	protected void onAuthorClick(Object item) {
		// With no listener set, author taps do nothing.
		if (itemListener != null) {
			itemListener.onAuthorClick((IGetVideoHotListResult.Result.VideoItems) item);
		}
	}
}
