/*
 * SimpleHolder that, for VHOOP models, also fills a corner layer, an op icon and an op title on
 * top of the base title, description and icon.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOOP;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;

public class OPHolder extends SimpleHolder {
    private TextView cornerView;
    private TextView opView;
    private ImageView opIconView;

    public OPHolder(View itemView) {
        super(itemView);

        cornerView = (TextView) c.a(itemView, R.id.cornerLayer);
        opView = (TextView) c.a(itemView, R.id.op);
        opIconView = (ImageView) c.a(itemView, R.id.opIcon);
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);

        if (info instanceof VHOOP) {
            VHOOP base = (VHOOP) info;

            // The corner title text is set only when setBackgroundOrText returns true for the
            // layer resource and icon.
            if (TextViewUtil.setBackgroundOrText(cornerView, base.layerRes, base.layerIcon)) {
                TextViewUtil.setTextVisible(cornerView, base.layerTitle);
            }

            // Passes both the op icon resource and its URL to ImageViewUtil, as bind in BaseHolder
            // does for the main icon.
            ImageViewUtil.showImageUrl(opIconView, base.opIconRes, base.opIcon);
            // opView is bound with GONE and VISIBLE as the two visibility arguments around the op
            // title.
            TextViewUtil.bindTextOrVisibility(opView, View.GONE, View.VISIBLE, base.opTitle);
        }
    }
}
