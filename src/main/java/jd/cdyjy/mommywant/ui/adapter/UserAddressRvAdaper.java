/*
 * Lists the full address string of each EntityUserAddress entry, draws the row at selectedPosition
 * in fake bold, and reports clicks through UserAddressItemClickListener. Each row's click listener
 * is attached once, when the holder is created. It reads the position tag that onBindViewHolder
 * writes on every bind, so recycled rows report their current position.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;

public class UserAddressRvAdaper extends RecyclerView.Adapter<UserAddressRvAdaper.ViewHolder>
{
    private LayoutInflater inflater;
    private List<EntityUserAddress.AddressVOList> addresses;

    // 保存被选的position
    private int selectedPosition;

    private UserAddressItemClickListener itemClickListener;

    @Override
    public int getItemCount()
    {
        // Treats a null list as empty, so the RecyclerView asks for no rows instead of failing on
        // size().
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Uses the inflater field, so it must hold an inflater before the first holder is created.
        final View itemView = inflater.inflate(R.layout.user_address_rv_item, parent, false);

        final ViewHolder holder = new ViewHolder(itemView);

        // 事件绑定
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null) {
                    // Reports the clicked view and the position left by the latest bind.
                    itemClickListener.onItemClick(view, (Integer) itemView.getTag());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        
        // Writes the position tag before the bounds check, so every bound row has one for the
        // click listener.
        holder.itemView.setTag(position);

        // 值绑定
        if (addresses != null && addresses.size() > position) {
            String addr = addresses.get(position).fullAddress;
            // 如果是当前选中项
            holder.addressView.getPaint().setFakeBoldText(position == selectedPosition);

            holder.addressView.setText(addr);
        }
    }


    /**************************************************************************
     * Rv的 ViewHolder的实现
     ****************************************************************************/

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView addressView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            addressView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**************************************************************************
     * 类似于listView的OnItemClickListener的接口
     ****************************************************************************/

    public interface UserAddressItemClickListener
    {
        public void onItemClick(View view, int position);
    }


}
