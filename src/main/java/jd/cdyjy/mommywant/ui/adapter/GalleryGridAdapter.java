package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jd.cdyjy.mommywant.util.album.Image;
import jd.cdyjy.mommywant.util.video.VideoItem;

/**
 * The picture grid (ImageGridAdapter) over videos: each VideoItem is shown as an Image of file type
 * 2, so the grid applies the video size limit and wording.
 */
public class GalleryGridAdapter extends ImageGridAdapter {

	/**
	 * Receives the number of videos that may still be picked.
	 */
	public interface SelectionListener {
		void onSelectionChanged(int pos);
	}

	public GalleryGridAdapter(Activity activity) {
		super(activity);
	}

	public void setData(ArrayList<Object> videos) {
		ArrayList<Object> images = new ArrayList<Object>();
		for (Object obj : videos) {
			VideoItem video = (VideoItem) obj;
			Image image = new Image();
			image.setImagePath(video.getPath());
			image.setThumbnailPath(video.getThumbPath());
			image.setDisplayName(video.getName());
			image.setSize(video.getSize());
			image.setDuration(video.getDuration());
			image.setSelected(video.isSelected());
			image.setFileType(2);
			images.add(image);
		}
		setItems(images);
	}

	public void setSelections(LinkedHashMap<Integer, Object> selections) {
		restoreSelected(selections);
	}

	public void setSelectionListener(final SelectionListener listener) {
		setSelectListener(new SelectCountListener() {
			@Override
			public void onSelectedCountChanged(int remainingCount) {
				listener.onSelectionChanged(remainingCount);
			}
		});
	}

	public void setMaxCount(int maxCount) {
		setMaxSelectCount(maxCount);
	}
}
