/*
 * An address list built on BaseRecyclerViewAdapter with a view-type table, where the adapter
 * itself tells holders whether they are selected. createDefaultHolder inflates the row, registers
 * the adapter as the holder's SelectionChecker and attaches a click listener that reports the
 * position read from the row's tag. The ViewHolder extends HolderSelect. Whenever setTitleBold
 * runs, it also hides the right icon on a bold row and switches the tint of the left icon.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.HolderSelect;
import jd.cdyjy.mommywant.ui.adapter.holder.select.SelectionChecker;
import jd.cdyjy.mommywant.ui.view.base.InitalColorFilterImageView;
import jd.cdyjy.mommywant.util.ViewUtil;

public class UserAddressRvAdaper2 extends BaseRecyclerViewAdapter implements SelectionChecker
{
    private LayoutInflater inflater;
    private UserAddressItemClickListener itemClickListener;

    // 保存被选的position
    private int selectedPosition = -1;


    /**
     * selectedPosition starts at -1, which matches no position. Setting it redraws every row, so
     * both the old and the new selected rows refresh.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();

    }

    public UserAddressRvAdaper2(SparseArray<Integer> viewTypes)
    {
        super(viewTypes);
        this.inflater = LayoutInflater.from(ApplicationImpl.getAppContext());
    }


    @Override
    public BaseHolder createDefaultHolder(ViewGroup parent, int viewType)
    {

        final View itemView = inflater.inflate(R.layout.user_address_rv_item, parent, false);

        final ViewHolder holder = new ViewHolder(itemView);
        // Gives the holder this adapter to ask isSelected for its position.
        holder.setSelector(this);
        // 事件绑定
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null) {
                    // Unboxes the tag into an int, so the row must carry a position tag before it
                    // can be clicked.
                    itemClickListener.onItemClick(view, (Integer) itemView.getTag());
                }
            }
        });

        return holder;
    }

    @Override
    public boolean isSelected(int position)
    {
        // With selectedPosition 3, only position 3 returns true. At the initial -1, every row
        // returns false.
        return position == selectedPosition;
    }



    public static class ViewHolder extends HolderSelect
    {
        private InitalColorFilterImageView leftIconView;
        private View rightIconView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            leftIconView = (InitalColorFilterImageView) com.aphidmobile.b.c.a(itemView, R.id.icon_left_1);
            rightIconView = com.aphidmobile.b.c.a(itemView , R.id.icon_right_1);
        }

        @Override
        public void setTitleBold(boolean bold)
        {
            super.setTitleBold(bold);

            // Shows the right icon only on rows whose title is not bold.
            ViewUtil.setVisibleOrInvisible(rightIconView , !bold);

            if (bold){
                // Passes true as the second argument in both branches; only the colour differs
                // between the bold and normal states.
                leftIconView.applyInitialColor(0xFFFF6F72, true);
            } else {
                leftIconView.applyInitialColor(0xFF999999, true);
            }
        }
    }




    public interface UserAddressItemClickListener
    {
        public void onItemClick(View view, int position);
    }
}
