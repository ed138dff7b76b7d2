/*
 * Shows promotional offer texts as a plain RecyclerView list, one TextView per offer, with no
 * click handling.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductPromotionalOffers;

public class PromotionalOffersRvAdaper extends RecyclerView.Adapter<PromotionalOffersRvAdaper.ViewHolder>{

    private LayoutInflater                    inflater;
    /**
     * Each entry's text field fills one row; the list is read in onBindViewHolder and its size is
     * the item count.
     */
    private List<EntityProductPromotionalOffers>          offers;
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates the row with the parent's layout params but does not attach it,
        // because RecyclerView attaches rows itself.
        final View textItemView  = inflater.inflate(R.layout.promotional_offers_list_rv_item, parent, false);
        return new ViewHolder(textItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        if(offers != null && offers.size() > position) {
            String text = offers.get(position).text;
            holder.text.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
