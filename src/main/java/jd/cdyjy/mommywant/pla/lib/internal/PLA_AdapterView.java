/*
 * ListView whose click listener type gets the list as a PLA_AdapterView. setOnItemClickListener
 * wraps that listener in a platform AdapterView.OnItemClickListener and passes view, position and
 * id through unchanged. This overload does not replace the platform setter, which stays callable
 * with the platform listener type.
 */
package jd.cdyjy.mommywant.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表控件的基类: 一个 ListView, 点击回调带上本控件。
 * position 与 ListView 相同, 包含头部视图。
 */
public abstract class PLA_AdapterView<T extends ListAdapter> extends ListView {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener clears the platform listener, so the wrapper never calls onItemClick on
        // null.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLA_AdapterView.this, view, position, id);
            }
        });
    }
}
