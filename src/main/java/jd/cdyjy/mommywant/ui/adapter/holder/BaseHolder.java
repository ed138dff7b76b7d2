/*
 * RecyclerView holder that finds the shared title, description, icon and content views by id and
 * fills them from an IBaseVHO model. Subclasses extend bind and may replace content or set it to
 * null. setListener attaches a ClickListenerProvider's listener to content, and bind tags content
 * with the model and this holder. When content is null, both setListener and bind skip it.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;

/**
 * 基础的View Holder定义，包含title，desc，icon等基础信息
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Held weakly so this holder does not keep the provider alive; getListener yields null before
     * setListener is called or once the provider has been collected.
     */
    private WeakReference<ClickListenerProvider> listenerRef;

    public TextView titleView;
    public TextView descView;
    public ImageView iconView;
    public View content;

    public BaseHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.divContent);
        titleView = (TextView) itemView.findViewById(R.id.title);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        descView = (TextView) itemView.findViewById(R.id.desc);
    }


    /**
     * Placeholder drawable passed to the icon loader in bind; subclasses override it to use their
     * own placeholder.
     */
    public int getPlaceholderRes() {
        return R.drawable.icon_default;
    }


    public void setListener(ClickListenerProvider listener) {
        listenerRef = new WeakReference<>(listener);
        bindClick(content, listener);
    }

    protected final ClickListenerProvider getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Does nothing when either the view or the provider is null, so holders whose content was set
     * to null get no whole-row click.
     */
    protected final void bindClick(View v, ClickListenerProvider listener) {
        if (v != null && listener != null) {
            v.setOnClickListener(listener.getClickListener());
        }
    }


    /**
     * 将整块的view和Item的Model进行绑定, 要注意空指针
     */
    public void bind(IBaseVHO info) {
        // info must not be null, because its title, description and icon are read below without a
        // check. The model goes under R.id.tag and this holder under R.id.holder on content.
        if (content != null) {
            content.setTag(R.id.tag, info);
            content.setTag(R.id.holder, this);
        }

        TextViewUtil.setTextVisible(titleView, info.getTitle());
        TextViewUtil.setTextVisible(descView, info.getDesc());

        ImageViewUtil.showImageUrlWithPlaceholder(iconView, info.mIconRes, info.getIcon(), 0, getPlaceholderRes());
    }
}
