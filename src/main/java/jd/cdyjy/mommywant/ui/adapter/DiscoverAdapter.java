/*
 * Feeds an ExpandableListView with circle data. Each group row shows a title from groupTitles, and
 * each child row shows a GroupItems entry from childItems: an icon, a name, a topic count, a
 * follow toggle button and a one-line description. The constructor works out once how wide a
 * description may be. setEllipsizedText then takes the row's count width off that limit and cuts
 * the description to one line. The cut text is stored back in the item's shortName, so later binds
 * reuse it. Position lookups are bounds-checked, so null or short lists give zero counts and null
 * items instead of exceptions.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.http.entities.IGetGroupInfoResult;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.DataManager;

public class DiscoverAdapter extends BaseExpandableListAdapter {

	// 圈子标题
	private List<String> groupTitles = null;
	// 圈子详细数据
	private ArrayList<ArrayList<Object>> childItems;
	// 上下文
	private Context context;
	// 控件宽度限制
	private int contentWidth = 0;
	// 点击事件
	private View.OnClickListener childClickListener;
		
    /**
     * The Context must be an Activity, because its window manager supplies the screen width; any
     * other Context fails the cast.
     */
    public DiscoverAdapter(Context context) {
        super();
        this.context = context;
        
        // 屏幕宽度减去两侧边距、图标及数量区域的宽度
        contentWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() - DeviceInfo.dpToPx(this.context, 50.0f) -
				DeviceInfo.dpToPx(this.context, 20.0f) -
				DeviceInfo.dpToPx(this.context, 15.0f) -
				DeviceInfo.dpToPx(this.context, 10.0f) -
				DeviceInfo.dpToPx(this.context, 20.0f) -
				DeviceInfo.dpToPx(this.context, 45.0f);
		// The prompt image's pixel width is also taken off. For example, with a 1080 px screen,
		// 480 px for the six margins (160 dp together) and a 60 px image, contentWidth ends at 540
		// px. If decoding returns null, that deduction is skipped.
		Bitmap dialogBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.discover_item_prompt);
		if(dialogBitmap != null){
			contentWidth = contentWidth - dialogBitmap.getWidth();
		}
    }

	// 将文本截断为一行，末尾加省略号，避免截断表情标记
	private void setEllipsizedText(TextView content, String text, TextView leftdes) {

		// Any exception in measuring, layout or cutting, including an out-of-range substring, is
		// swallowed, and content keeps the text it had before, which on a reused row is the
		// previous item's.
		try {
			int contentLimitWidth = contentWidth;
			// The count text shares the line, so its drawn width comes off the limit; if measuring
			// it fails, the full contentWidth is used.
			try {
				int leftdesWidth = (int) leftdes.getPaint().measureText(leftdes.getText().toString());
				contentLimitWidth = contentLimitWidth - leftdesWidth;
			} catch (Exception e) {
			}
			// The layout is measured on what DataManager.convert returns, since that converted
			// form is what gets displayed.
			CharSequence temaiDefault = DataManager.getInstance().convert(text);
			StaticLayout staticLayout = new StaticLayout(temaiDefault, 0, temaiDefault.length(), content.getPaint(),
					contentLimitWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			// A second line means the text overflows; getLineStart(1) is the index where the first
			// line ends.
			if (staticLayout.getLineCount() > 1) {
				int lineEnd = staticLayout.getLineStart(1);
				String desString = text.substring(0, lineEnd);
				// The cut backs off further when a marker would be split. A '#' five characters
				// from the end drops those five, a '[' four from the end drops four, and otherwise
				// one character makes room for the ellipsis. For example, "hello#abcd" has '#' at
				// index 5 = 10 - 5, so it becomes "hello...".
				if (desString.lastIndexOf("#") == (desString.length() - 5)) {
					desString = desString.substring(0, desString.length() - 5) + "...";
				} else if (desString.lastIndexOf("[") == (desString.length() - 4)) {
					desString = desString.substring(0, desString.length() - 4) + "...";
				} else {
					desString = desString.substring(0, desString.length() - 1) + "...";
				}
				text = desString;
			}
			content.setText(DataManager.getInstance().convert(text));
		} catch (Exception e) {
		}
	}
	
    @Override
	public int getGroupCount() {
		// A null groupTitles reports no groups, so the list stays empty until titles are present.
		return groupTitles != null ? groupTitles.size() : 0;
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Out-of-range group positions count as having no children rather than throwing.
		return childItems != null && groupPosition >= 0 && groupPosition < childItems.size() ? childItems.get(groupPosition).size() : 0;
	}


	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles != null && groupPosition >= 0 && groupPosition < groupTitles.size() ? groupTitles.get(groupPosition) : null;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Gives null for a missing outer list, a bad index or a null inner list.
		return childItems != null && groupPosition >= 0 && groupPosition < childItems.size() &&
				childItems.get(groupPosition) != null &&
				childPosition >= 0 && childPosition < childItems.get(groupPosition).size() ?
						childItems.get(groupPosition).get(childPosition) : null;
	}


	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves; getChildId likewise returns the bare child position.
		return groupPosition;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (null == convertView) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_group_item, null);
            if (null != convertView) {
                groupHolder.title = (TextView) convertView.findViewById(R.id.discover_group_item_title);
                groupHolder.divider = convertView.findViewById(R.id.discover_group_item_divider);

                convertView.setTag(groupHolder);
            }
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Positions outside groupTitles skip binding, leaving the reused row's old content.
        if (null != groupHolder && null != groupTitles && groupPosition >= 0 && groupPosition < groupTitles.size()) {
        	// The first group hides its divider so no separator sits above the top header. Both
        	// branches are set because rows are reused between positions.
        	if(groupPosition == 0){
        		groupHolder.divider.setVisibility(View.GONE);
        	}else{
        		groupHolder.divider.setVisibility(View.VISIBLE);
        	}
            groupHolder.title.setText(groupTitles.get(groupPosition));
        }
        return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (null == convertView) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_child_item, null);
            if (null != convertView) {
                childHolder.icon = (CircleImageView) convertView.findViewById(R.id.item_icon);
                childHolder.icon.showBorder = false;
                childHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                childHolder.description = (TextView) convertView.findViewById(R.id.tv_des);
                childHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
                childHolder.addButton = (ImageView) convertView.findViewById(R.id.item_add);
            }
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
		// The default head image goes in first, so a reused row does not show the previous
		// circle's icon while the new one loads.
		childHolder.icon.setImageResource(R.mipmap.login_head);
		if(childItems != null && groupPosition >= 0 && groupPosition < childItems.size() && 
				childItems.get(groupPosition) != null && 
				childPosition >= 0 && childPosition < childItems.get(groupPosition).size() &&
				childItems.get(groupPosition).get(childPosition) != null){
			// Child entries must be GroupItems; any other type fails this cast.
			IGetGroupInfoResult.Result.GroupItems item = (IGetGroupInfoResult.Result.GroupItems) childItems.get(groupPosition).get(childPosition);
			ImageLoadUtil.displayImage(childHolder.icon, item.icon);
			childHolder.title.setText(item.name);
			// The group position goes in the default tag and the child position under tag_second,
			// so the shared childClickListener can find the tapped item.
			childHolder.addButton.setTag(groupPosition);
			childHolder.addButton.setTag(R.id.tag_second, childPosition);
			// isFocus chooses between the cancel and the add image on the button.
			if(item.isFocus){
				childHolder.addButton.setImageResource(R.drawable.cancel_group_background_selector);
			}else{
				childHolder.addButton.setImageResource(R.drawable.add_group_background_selector);
			}
			// With no listener set, the button keeps any listener a reused row already had.
			if(childClickListener != null){
				childHolder.addButton.setOnClickListener(childClickListener);
			}
			// If rendering the topic count fails, the count is blanked so a reused row does not
			// show the old number.
			try {
				childHolder.count.setText(String.valueOf(item.topics));
			} catch (Exception e) {
				childHolder.count.setText("");
			}
			// shortName must not be null here. When it is empty, the description is ellipsized and
			// the shown text is written back into shortName, so the layout work runs only on an
			// item's first bind. The count is set above first because setEllipsizedText measures
			// it.
			if(item.shortName.isEmpty()){
				setEllipsizedText(childHolder.description, item.content, childHolder.count);
				item.shortName = childHolder.description.getText() == null ? "" : childHolder.description.getText().toString();
			}else{
				childHolder.description.setText(DataManager.getInstance().convert(item.shortName));
			}
		}
		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    /**
     * Cached in the row's tag so findViewById runs only when a group row is first inflated.
     */
    final class GroupHolder {
        private View divider;


        private TextView title;
    }


    /**
     * Child-row counterpart of GroupHolder, holding the five views looked up once per inflated
     * row.
     */
    final class ChildHolder {
        private CircleImageView icon;


        private TextView title;


        private TextView description;
        private TextView count;
        private ImageView addButton;
    }
}
