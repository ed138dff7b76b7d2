/*
 * Lets an object hand out a click listener for callers to attach to views.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.view.View;

public interface ClickListenerProvider
{
    public View.OnClickListener getClickListener();
}
