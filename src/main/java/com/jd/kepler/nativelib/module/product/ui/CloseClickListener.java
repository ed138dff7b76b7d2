/*
 * Closes the comment list screen it was created with by calling finish on it.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final CommentListActivity activity;

	CloseClickListener(CommentListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
