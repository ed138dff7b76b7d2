/*
 * Binds a splash page item from a VHOSplash. Two icons come from resource ids alone, passed with a
 * null URL, and the action button takes its text from vho.button. setListener adds the provider's
 * click handling to the button on top of the base listeners. Items of other types get only the
 * base bind.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOSplash;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;

public class HolderSplash extends BaseHolder {
    private TextView actionButton;
    private ImageView leftIcon;
    private ImageView thirdIcon;

    public HolderSplash(View itemView) {
        super(itemView);
        leftIcon = c.a(itemView, R.id.icon_left_1);
        thirdIcon = c.a(itemView, R.id.icon_left_3);
        actionButton = c.a(itemView, R.id.button);
    }

    @Override
    public void setListener(ClickListenerProvider provider) {
        super.setListener(provider);
        // Only the button gets a click binding here; the icons have none.
        bindClick(actionButton, provider);
    }

    @Override
    public void bind(IBaseVHO item) {
        super.bind(item);
        if (item instanceof VHOSplash) {
            VHOSplash vho = (VHOSplash) item;
            ImageViewUtil.showImageUrl(leftIcon, vho.icon1, (String) null);
            ImageViewUtil.showImageUrl(thirdIcon, vho.icon3, (String) null);
            TextViewUtil.setTextVisible(actionButton, vho.button);
        }
    }
}
