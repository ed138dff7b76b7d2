package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;
import jd.cdyjy.mommywant.pla.lib.XListView;

/**
 * The video rows of VideoListAdapter for the waterfall list of one subject.
 */
public class VideoTopicAdapter extends VideoListAdapter {

	public VideoTopicAdapter(Activity activity, XListView listView) {
		super(activity, null, null);
	}

	public void setData(List<IGetVideoHotListResult.Result.VideoItems> videos) {
		items = (List<Object>) (List) videos;
	}
}
