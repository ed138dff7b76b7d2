/*
 * Lists tag names in a RecyclerView and marks one current row with fake-bold text and a hidden
 * right icon. The adapter is its own click listener. Each bind stores the row position as the view
 * tag, and onClick reads that tag back, submits a log for the row's title through TextViewUtil and
 * forwards the position to SingleListItemClickListener. selectedPosition is separate from
 * currentPosition. It only reaches TextViewUtil.applyLogTag when a holder is created, so changing
 * it affects only holders made afterwards.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityTag;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class SingleListRvAdaper extends RecyclerView.Adapter<SingleListRvAdaper.ViewHolder> implements View.OnClickListener
{
    private Context context;
    private List<EntityTag.EntityTagList> tags;
    private LayoutInflater inflater;
    /**
     * The row drawn as current. Only the constructor sets it, so the adapter never moves the
     * highlight itself.
     */
    private int currentPosition;
    private int selectedPosition;

    // 监听器
    private SingleListItemClickListener itemClickListener;

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public SingleListRvAdaper(Context context, List<EntityTag.EntityTagList> tags, SingleListItemClickListener itemClickListener, int currentPosition)
    {
        this.context = context;
        this.tags = tags;
        this.currentPosition = currentPosition;

        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // Calls size() on tags, so tags must not be null even though onBindViewHolder checks for
        // null.
        return tags.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.widget_home_catagory, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Runs once per holder, not per bind, so a row recycled to another position keeps the
        // selectedPosition value from when it was created.
        TextViewUtil.applyLogTag(holder.textView, selectedPosition);

        // One shared listener serves every row. Rows are told apart only by the position tag
        // written in onBindViewHolder.
        itemView.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Sets the tag before the bounds check, so every bound row carries a position for onClick.
        holder.itemView.setTag(position);
        // 值绑定
        if (tags != null && tags.size() > position) {
            EntityTag.EntityTagList entityTagList = tags.get(position);
            String tagName = entityTagList.tagName;
            TextPaint textPaint = holder.textView.getPaint();
            boolean isCurrent = (position == currentPosition);
            if (textPaint != null) {
                // Sets fake bold true or false on every bind, so a recycled row that was current
                // loses its bold when bound to another position.
                textPaint.setFakeBoldText(isCurrent);
            }
            // Shows the right icon on every row except the current one.
            ViewUtil.setVisibleOrInvisible(holder.rightIconView, !isCurrent);
            holder.textView.setText(tagName);
        }
    }


    /**
     * ***********************************************************************
     * Rv的 ViewHolder的实现
     * ************************************************************************
     */

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView textView;
        private View rightIconView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            rightIconView = com.aphidmobile.b.c.a(itemView, R.id.icon_right_1);
        }
    }


    @Override
    public void onClick(View v)
    {
        TextView tv = com.aphidmobile.b.c.a(v, R.id.title);
        TextViewUtil.submitLog(tv);

        // 监听
        if (itemClickListener != null) {
            // Reads the position from the last bind. Unboxing it into onItemClick's int parameter
            // needs a non-null tag, which each bound row has.
            Integer position = (Integer) v.getTag();
            itemClickListener.onItemClick(v, position);
        }
    }


    /**
     * ***********************************************************************
     * 类似于listView的OnItemClickListener的接口
     * ************************************************************************
     */

    public interface SingleListItemClickListener
    {
        public void onItemClick(View view, int position);
    }
}
