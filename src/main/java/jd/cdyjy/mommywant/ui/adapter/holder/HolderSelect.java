/*
 * Holder that renders its title in fake bold when its SelectionChecker reports the holder's
 * adapter position as selected.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.text.TextPaint;
import android.view.View;

import jd.cdyjy.mommywant.ui.adapter.holder.select.SelectionChecker;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class HolderSelect extends BaseHolder {
    private SelectionChecker selector;

    public HolderSelect(View itemView) {
        super(itemView);
    }

    public void setSelector(SelectionChecker selector) {
        this.selector = selector;
    }

    public void setTitleBold(boolean bold) {
        if (titleView != null) {
            TextPaint paint = titleView.getPaint();
            if (bold) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
        }
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);
        // With no selector, the title is plain. getAdapterPosition can be RecyclerView.NO_POSITION
        // (-1), which is passed to the checker unchanged.
        setTitleBold(selector != null ? selector.isSelected(getAdapterPosition()) : false);
    }
}
