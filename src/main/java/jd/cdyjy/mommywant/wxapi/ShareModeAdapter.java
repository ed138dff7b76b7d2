/*
 * Supplies the share picker grid with one icon and one title per sharing channel. It has four
 * cells, or five when the QR-code entry is enabled. Each position is a fixed channel, and that
 * order must match the position switch in WXEntryActivity.shareToSelectedItem.
 */
package jd.cdyjy.mommywant.wxapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

/**
 * 分享方式的适配器
 * */
public class ShareModeAdapter extends BaseAdapter {
	private Context context;
	private boolean showQrCodeItem;// 是否显示二维码下载的item

	public ShareModeAdapter(Context context, boolean showQrCodeItem) {
		this.context = context;
		this.showQrCodeItem = showQrCodeItem;
	}
	/**
	 * The fifth cell exists only when showQrCodeItem is true. With the flag off, positions run
	 * from 0 to 3.
	 */
	@Override
	public int getCount() {
		if(showQrCodeItem){
			return 5;
		}
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item and as the id. The click handler also uses the
		// position directly to choose a channel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Icon and title are set for every position; a reused view supplies the holder it was
		// tagged with.
		if (view == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the item layout's own root layout parameters are
			// not applied, and the GridView assigns its defaults.
			view = LayoutInflater.from(context).inflate(R.layout.activity_wx_entry_share_item, null);
			if (view != null) {
				holder.icon = (ImageView) view.findViewById(R.id.activity_wx_entry_share_item_icon);
				holder.title = (TextView) view.findViewById(R.id.activity_wx_entry_share_item_title);
			}
			    view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Positions 0 to 3 map to WeChat friend, WeChat Moments, QQ and Qzone, the same order
		// shareToSelectedItem switches on. Changing one side without the other sends users to the
		// wrong channel.
		switch (position) {
		case 0:
			holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_weixin_freind);
			holder.title.setText(R.string.share_mode_weixin_friend);
			break;
		case 1:
			holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_weixin_freinds);
			holder.title.setText(R.string.share_mode_weixin_friends);
			break;
		case 2:
			holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_qq);
			holder.title.setText(R.string.share_mode_tencent);
			break;
		case 3:
			holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_qzone);
			holder.title.setText(R.string.share_mode_qzone);
			break;
		case 4:
			// Position 4 is requested only when getCount returns 5, which needs showQrCodeItem to
			// be true. In that case this cell shows the scan-to-download entry that opens the
			// QR-code screen.
			if(showQrCodeItem){
				holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_sina);
				holder.title.setText("扫码下载");
			} else {
				holder.icon.setBackgroundResource(R.drawable.wx_entry_activity_share_more);
				holder.title.setText(R.string.share_mode_more);
			}
			break;
		default:
			break;
		}
		return view;
	}
	final class ViewHolder {
		private ImageView icon;
		private TextView title;
	}
}
