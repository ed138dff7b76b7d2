/*
 * Shows comments in a list whose rows are the platform two-line layout. The base adapter gets the
 * row layout and one holder per row from this class. The holder looks up the two text lines once
 * in initViews, then fills them from a CommentItems in bindData.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;

/**
 * 评论列表: one row per comment (IGetCommentListResult.Result.CommentItems), author and time over
 * the comment text.
 */
public class CommentAdapter extends ViewHolderAdapter {

	public CommentAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Every element must be a CommentItems, because bindData casts without checking and any other
	 * type throws ClassCastException.
	 */
	public void setData(ArrayList<Object> data) {
		setItems(data);
	}

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(android.R.layout.simple_list_item_2, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new CommentViewHolder();
	}

	private class CommentViewHolder extends ItemViewHolder {
		private TextView authorView;
		private TextView contentView;

		@Override
		public void initViews(View convertView, int position) {
			authorView = (TextView) convertView.findViewById(android.R.id.text1);
			contentView = (TextView) convertView.findViewById(android.R.id.text2);
		}

		@Override
		public void bindData(Object data, int position) {
			IGetCommentListResult.Result.CommentItems item = (IGetCommentListResult.Result.CommentItems) data;
			// Author and time share the first line, two spaces apart, e.g. "A  10:20".
			authorView.setText(item.author + "  " + item.createTime);
			contentView.setText(item.content);
		}
	}
}
