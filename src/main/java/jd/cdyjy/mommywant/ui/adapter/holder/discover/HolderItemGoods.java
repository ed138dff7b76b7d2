/*
 * Binds a goods row made of a corner badge, two price lines, an operation label with an optional
 * icon, and a bottom divider. The constructor looks up every child view once. bind fills them from
 * a VHOGoods. For any other item type, only the base bind runs and these views keep whatever state
 * they had. The divider depends on both parts of the operation label.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.SimpleHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOGoods;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ViewUtil;


public class HolderItemGoods extends SimpleHolder {
    private TextView info1;
    private TextView info2;
    private TextView opView;
    private ImageView opIconView;
    private TextView cornerLayer;
    private View bottomDivider;

    public HolderItemGoods(View itemView) {
        super(itemView);
        cornerLayer = c.a(itemView, R.id.cornerLayer);
        info1 = (TextView) itemView.findViewById(R.id.info_1);
        info2 = (TextView) itemView.findViewById(R.id.info_2);
        opView = c.a(itemView, R.id.op);
        opIconView = c.a(itemView, R.id.opIcon);
        bottomDivider = c.a(itemView, R.id.divBottom);
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.bg_holder_goods;
    }

    @Override
    public void bind(IBaseVHO item) {
        super.bind(item);
        if (item instanceof VHOGoods) {
            final VHOGoods goods = (VHOGoods) item;
            // The badge is hidden first so a recycled row never keeps the previous item's badge.
            // setTextVisible is reached only when setBackgroundOrText returns true.
            ViewUtil.setVisibilityIfPresent(cornerLayer, View.GONE);
            if (TextViewUtil.setBackgroundOrText(cornerLayer, goods.layerRes, goods.layerIcon)) {
                TextViewUtil.setTextVisible(cornerLayer, goods.layerTitle);
            }
            TextViewUtil.bindTextOrVisibility(info1, View.GONE, View.VISIBLE, goods.priceCheap);
            TextViewUtil.bindTextOrVisibility(info2, View.GONE, View.VISIBLE, goods.priceExpensive);
            boolean hasText = TextViewUtil.bindTextOrVisibility(opView, View.GONE, View.VISIBLE, goods.opTitle);
            // The icon is tried only when the label has text, so hasImg being true implies hasText
            // is true. With no title, the icon call is skipped entirely.
            boolean hasImg = hasText && ImageViewUtil.showImageUrl(opIconView, goods.opIconRes, goods.opIcon);
            // The divider shows only when both the label and the icon were bound. For example, a
            // title with no icon gives false and hides it.
            ViewUtil.setVisibleFlag(bottomDivider, (hasImg && hasText) != false);
        }
    }
}
