/*
 * Shows video subjects as checkable cells and keeps the choice in the SelectedSubject objects
 * themselves. A tap flips selected on the bound object and updates the check mark. getSelectedMap
 * later gathers every flagged subject. setData keeps the caller's list by reference, so the
 * caller's objects carry the selection.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.cdyjy.mommywant.ui.BabyVideoChoseSubjectActivity.SelectedSubject;

/**
 * 话题选择: one checkable cell per video subject; a tap toggles its selected flag.
 */
public class SubjectGridAdapter extends ViewHolderAdapter {

	public SubjectGridAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<SelectedSubject> subjects) {
		// Unchecked cast through a raw List; every element must be a SelectedSubject.
		items = (List<Object>) (List) subjects;
	}

	/**
	 * The selected subjects keyed by subject id.
	 */
	public HashMap<Integer, SelectedSubject> getSelectedMap() {
		HashMap<Integer, SelectedSubject> map = new HashMap<Integer, SelectedSubject>();
		for (Object obj : items) {
			SelectedSubject subject = (SelectedSubject) obj;
			if (subject.selected) {
				// If two selected subjects share a subjectId, only the later one is kept.
				map.put(subject.subject.subjectId, subject);
			}
		}
		return map;
	}

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new SubjectViewHolder();
	}

	private class SubjectViewHolder extends ItemViewHolder {
		CheckedTextView nameView;

		@Override
		public void initViews(View convertView, int position) {
			nameView = (CheckedTextView) convertView;
		}

		@Override
		public void bindData(Object data, int position) {
			final SelectedSubject subject = (SelectedSubject) data;
			nameView.setText(subject.subject.name);
			nameView.setChecked(subject.selected);
			// The listener is set again on each bind so that it targets the subject now shown in
			// this cell.
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					subject.selected = !subject.selected;
					nameView.setChecked(subject.selected);
				}
			});
		}
	}
}
