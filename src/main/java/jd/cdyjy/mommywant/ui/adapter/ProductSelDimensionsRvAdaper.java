/*
 * Lists product dimension rows in a RecyclerView, each with up to three text cells taken from an
 * AuthState's name, value and label. A row whose count is zero is drawn as a bold heading at the
 * bottom-left, with the other two cells hidden. Any other row shows each non-empty cell as a
 * bordered option. Each option's selected style follows the enabled, visible and selected flags,
 * one flag per cell. Click listeners are set once per holder and report the row position from the
 * cell's own tag, plus a fixed column number.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.view.AuthState;

public class ProductSelDimensionsRvAdaper extends RecyclerView.Adapter<ProductSelDimensionsRvAdaper.ViewHolder>{

    private List<AuthState> dimensions;
    private Context context;
    private SparseIntArray     selections = new SparseIntArray();

    private LayoutInflater  inflater;
    private DimensionClickListener listener;

    /**
     * Receives the tapped cell, the row position stored in that cell's tag at bind time, and the
     * column: 1 for name, 2 for value, 3 for label.
     */
    public interface DimensionClickListener {
        public void onDimensionClick(View view, int position, int column);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView   firstText;
        private TextView   secondText;
        private TextView   thirdText;

        public ViewHolder(View itemView) {
            super(itemView);
            firstText = (TextView) itemView.findViewById(R.id.tv_text1);
            secondText = (TextView) itemView.findViewById(R.id.tv_text2);
            thirdText = (TextView) itemView.findViewById(R.id.tv_text3);
        }
    }

    public ProductSelDimensionsRvAdaper(Context context,List<AuthState> dimensions, DimensionClickListener listener) {
        this.context                = context;
        this.dimensions             = dimensions;
        this.listener               = listener;
        this.inflater               = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View                 itemView  = inflater.inflate(R.layout.product_dimensions_rv_item, parent, false);
        ViewHolder                 holder = new ViewHolder(itemView);

        // These are the same cells the holder already found. Attaching listeners here gives each
        // cell one listener for the holder's lifetime, while the position each listener reports
        // comes from setTag during bind.
        TextView firstText = (TextView) itemView.findViewById(R.id.tv_text1);
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDimensionClick(view,(Integer)view.getTag(),1);
                }
            }
        });

        TextView secondText = (TextView) itemView.findViewById(R.id.tv_text2);
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDimensionClick(view,(Integer)view.getTag(),2);
                }
            }
        });

        TextView thirdText = (TextView) itemView.findViewById(R.id.tv_text3);
        thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDimensionClick(view,(Integer)view.getTag(),3);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cell listeners read each cell's own tag, not this row tag; the cell tags are set in
        // the option branch below.
        holder.itemView.setTag(position);
        if(dimensions != null && dimensions.size() > position) {
        	// Heading rows are those with count zero. Example: count 0 and name "Size" show "Size"
        	// bold at the bottom-left with a transparent background, and the second and third
        	// cells become invisible.
        	if (dimensions.get(position).count == 0) {
        		holder.firstText.setBackgroundColor(Color.TRANSPARENT);
        		holder.firstText.setTextColor(0xFF333333);
        		holder.firstText.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        		holder.firstText.getPaint().setFakeBoldText(true);
        		holder.firstText.setText(dimensions.get(position).name);
                // INVISIBLE rather than GONE keeps the hidden cells' space in the layout.
                holder.secondText.setVisibility(View.INVISIBLE);
                holder.thirdText.setVisibility(View.INVISIBLE);
			}else
			{
				// A cell is shown only if its text is non-empty; an empty cell becomes INVISIBLE
				// but keeps its place, so the columns stay fixed across rows.
				if(!TextUtils.isEmpty(dimensions.get(position).name)) {
					holder.firstText.setText(dimensions.get(position).name);
					// Example: enabled true gives the name cell the _sel stroke background, false
					// the plain stroke background. The value cell follows visible and the label
					// cell follows selected in the same way.
					if (dimensions.get(position).enabled) {
						holder.firstText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style_sel);
					} else {
						holder.firstText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style);
					}
					holder.firstText.setGravity(Gravity.CENTER);
					// This position is what the column-1 listener set in onCreateViewHolder reads
					// back on click.
					holder.firstText.setTag(position);
					holder.firstText.setVisibility(View.VISIBLE);
				}else{
					holder.firstText.setVisibility(View.INVISIBLE);
				}
				if(!TextUtils.isEmpty(dimensions.get(position).value)) {
					holder.secondText.setText(dimensions.get(position).value);
					if (dimensions.get(position).visible) {
						holder.secondText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style_sel);
					} else {
						holder.secondText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style);
					}
					holder.secondText.setGravity(Gravity.CENTER);
					holder.secondText.setTag(position);
					holder.secondText.setVisibility(View.VISIBLE);
				}else {
					holder.secondText.setVisibility(View.INVISIBLE);
				}
				if(!TextUtils.isEmpty(dimensions.get(position).label)) {
					holder.thirdText.setText(dimensions.get(position).label);
					if (dimensions.get(position).selected) {
						holder.thirdText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style_sel);
					} else {
						holder.thirdText.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style);
					}
					holder.thirdText.setGravity(Gravity.CENTER);
					holder.thirdText.setTag(position);
					holder.thirdText.setVisibility(View.VISIBLE);
				}else{
					holder.thirdText.setVisibility(View.INVISIBLE);
				}
			}
        }
    }

    @Override
    public int getItemCount() {
        return dimensions.size();
    }
}
