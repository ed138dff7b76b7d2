/*
 * Binds a user guide page made of a feature image, an action button whose clicks go through the
 * click provider, and a right icon. The icon's horizontal anchor and margin depend on which guide
 * page is shown. The layer resource chooses the image and also decides the icon's side. The op
 * icon resource sets the icon and also gates the layout change.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOOP;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextViewUtil;

public class HolderHomePageUserFeatureGuide extends BaseHolder {
    private TextView actionButton;
    private ImageView itemIcon;
    private ImageView rightIcon;
    /**
     * Computed once when the class loads, as 80 dp converted to pixels.
     */
    private static final int baseMargin = DeviceInfo.dpToPx(80);

    public HolderHomePageUserFeatureGuide(View itemView) {
        super(itemView);
        itemIcon = c.a(itemView, R.id.item_icon);
        rightIcon = c.a(itemView, R.id.icon_right_1);
        actionButton = c.a(itemView, R.id.button);
    }

    @Override
    public void setListener(ClickListenerProvider provider) {
        super.setListener(provider);
        bindClick(actionButton, provider);
    }

    @Override
    public void bind(IBaseVHO item) {
        super.bind(item);
        if (item instanceof VHOOP) {
            VHOOP vho = (VHOOP) item;
            ImageViewUtil.showImageUrl(itemIcon, vho.layerRes, (String) null);
            TextViewUtil.setTextVisible(actionButton, vho.layerTitle);

            ImageViewUtil.showImageUrl(rightIcon, vho.opIconRes, (String) null);
            // With no icon resource, the existing layout params are left as they were.
            if (vho.opIconRes != 0) {
                // The margin is half of the amount by which a third of the screen width exceeds 80
                // dp, clamped at 0. For example, 1080 px at 3x density gives w 360 and baseMargin
                // 240, so the margin is 60. The cast assumes the icon's parent is a
                // RelativeLayout.
                final int w = DeviceInfo.getScreenWidth() / 3;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
                if (vho.layerRes == R.drawable.icon_home_user_guide_page_3) {

                    int leftMargin = (int) ((w - baseMargin) * 0.5f);
                    // A rule value of 0 removes the opposite anchor, so only one side stays active
                    // when the holder switches between pages.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = (leftMargin < 0) ? 0 : leftMargin;
                    params.rightMargin = 0;
                } else {
                    int rightMargin = (int) ((w - baseMargin) * 0.5f);
                    // For every page other than page 3, the icon anchors to the right edge and
                    // uses the same clamped margin computation on that side.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    params.rightMargin = (rightMargin < 0) ? 0 : rightMargin;
                    params.leftMargin = 0;
                }

                rightIcon.setLayoutParams(params);
            }

        }

    }
}
