/*
 * Binds a list of IrInfo entries to rows that show an icon, a name and a tip. Rows are reused
 * through a ServerIconHolder kept in each row's tag, and ImageLoaderWrapper loads each icon by
 * URL.
 */
package com.jd.kepler.nativelib.module.product.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity.IrInfo;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.List;

public class ServerIconAdapter extends BaseAdapter {

    private List<IrInfo> irInfos;

    public ServerIconAdapter(List<IrInfo> irInfos) {
        this.irInfos = irInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem or getView on it.
        return irInfos != null ? irInfos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return irInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServerIconHolder holder;
        if (view == null) {
            view = LayoutUtils.inflateView(R.layout.product_detail_server_icon_label, null);
            holder = new ServerIconHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.img_1);
            holder.nameText = (TextView) view.findViewById(R.id.txt_1);
            holder.tipText = (TextView) view.findViewById(R.id.txt_2);
            view.setTag(holder);
        } else {
            // A recycled row was built in the branch above, so its tag holds a ServerIconHolder.
            holder = (ServerIconHolder) view.getTag();
        }
        IrInfo info = irInfos.get(i);
        // A null entry leaves a recycled row showing whatever it last displayed.
        if (info != null) {
            ImageLoaderWrapper.getInstance().display(holder.iconView, info.getPicUrl());
            holder.nameText.setText(info.getShowName());
            holder.tipText.setText(info.getIconTip());
        }
        return view;
    }
}
