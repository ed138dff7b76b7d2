/*
 * Lets an adapter ask its owner to start dragging a given row's view holder.
 */
package jd.cdyjy.mommywant.ui.rvtouchhelper;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);

}
