/*
 * Lists expert online sessions, one row per ActiveItems entry: head image, session name, expert
 * name and title, start time, a status label and a question button. The caller supplies data with
 * setItems and an optional listener with setItemClickListener. Neither call refreshes the view, so
 * notifyDataSetChanged must follow. In getView the status value picks the label text and colour
 * and the button's background, icon and text. The row position is stored as the tag of the
 * clickable views, so one listener serves every row.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveResult;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

public class ExpertOnlineAdapter extends BaseAdapter{

	// 话题列表
	private List<IGetExpertActiveResult.Result.ActiveItems> items = null;
	// 上下文
	private Context context;	
	// 跳转监听
	private View.OnClickListener clickListener = null;

    public ExpertOnlineAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the given list as it is, null included; null makes the adapter report zero rows.
     */
    public void setItems(List<IGetExpertActiveResult.Result.ActiveItems> items) {
        this.items = items;
    }

    /**
     * The listener is attached only while getView binds a row and only if non-null, so set it
     * before rows are drawn.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing.
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (null == convertView) {
            itemHolder = new ItemHolder();
            // Inflated without a parent; all nine child views are looked up once and kept in the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.expert_online_item, null);
            itemHolder.headIcon = (ImageView) convertView.findViewById(R.id.expert_online_item_head_icon);
            itemHolder.topicTitle = (TextView) convertView.findViewById(R.id.expert_online_item_topic_title);
            itemHolder.topicStatus = (TextView) convertView.findViewById(R.id.expert_online_item_topic_status);
            itemHolder.expertName = (TextView) convertView.findViewById(R.id.expert_online_item_name);
            itemHolder.forte = (TextView) convertView.findViewById(R.id.expert_online_item_forte);
            itemHolder.time = (TextView) convertView.findViewById(R.id.expert_online_item_time);
            itemHolder.questionLayout = (LinearLayout) convertView.findViewById(R.id.expert_online_item_question_ll);
            itemHolder.questionIcon = (ImageView) convertView.findViewById(R.id.expert_online_item_question_iv);
            itemHolder.questionOrView = (TextView) convertView.findViewById(R.id.expert_online_item_question_or_view);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The default head icon goes in first, so a reused row never shows the previous expert and
        // keeps this icon when no URL is given.
        itemHolder.headIcon.setImageResource(R.mipmap.expert_head_icon);
        if(items != null && position >= 0 && position < items.size()){
        	// Requested at 240 x 240 with the default head icon as placeholder.
        	if(items.get(position).expertImgUrl != null && !"".endsWith(items.get(position).expertImgUrl)){
        		ImageLoadUtil.loadSizedImage(itemHolder.headIcon.getContext(), items.get(position).expertImgUrl, itemHolder.headIcon, R.mipmap.expert_head_icon, 240, 240);
        	}
        	// The question text is made visible only when status is not 2 and self is not 1.
        	if(items.get(position).status != 2 && items.get(position).self != 1){
        		itemHolder.questionOrView.setVisibility(View.VISIBLE);
        	}
        	itemHolder.topicTitle.setText(items.get(position).name);
        	itemHolder.expertName.setText(items.get(position).expertName);
        	itemHolder.forte.setText(items.get(position).expertTitle);
        	itemHolder.time.setText(items.get(position).sStartTime);
        	// Both the question area and the head icon carry the row position as their tag,
        	// letting the one listener find the row that was tapped.
        	if(clickListener != null){
        		itemHolder.questionLayout.setTag(position);
        		itemHolder.questionLayout.setOnClickListener(clickListener);
        		itemHolder.headIcon.setTag(position);
        		itemHolder.headIcon.setOnClickListener(clickListener);
        	}
        	// Statuses 0 and 1 differ only in label text and colour; both show the green button
        	// with its icon and invite a question. Status 2 switches to a gray button without the
        	// icon that offers to view questions. Any other value matches no case and leaves the
        	// views as a reused row had them.
        	switch (items.get(position).status) {
				case 0:
					itemHolder.topicStatus.setText("下期预告");
					itemHolder.topicStatus.setTextColor(context.getResources().getColor(R.color.text_gray_color_cdcdcd));
					itemHolder.questionLayout.setBackgroundResource(R.drawable.green_button_selector);
					itemHolder.questionIcon.setVisibility(View.VISIBLE);
					itemHolder.questionOrView.setText("我要提问");
					itemHolder.questionOrView.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 1:
					itemHolder.topicStatus.setText("正在进行");
					itemHolder.topicStatus.setTextColor(context.getResources().getColor(R.color.bg_red_normol_color));
					itemHolder.questionLayout.setBackgroundResource(R.drawable.green_button_selector);
					itemHolder.questionIcon.setVisibility(View.VISIBLE);
					itemHolder.questionOrView.setText("我要提问");
					itemHolder.questionOrView.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 2:
					itemHolder.topicStatus.setText("往期解答");
					itemHolder.topicStatus.setTextColor(context.getResources().getColor(R.color.green_normol_color));
					itemHolder.questionLayout.setBackgroundResource(R.drawable.gray_button_selector);
					itemHolder.questionIcon.setVisibility(View.GONE);
					itemHolder.questionOrView.setText("查看提问");
					itemHolder.questionOrView.setTextColor(context.getResources().getColor(R.color.text_black_color_606060));
					break;
			}
        }
        return convertView;
	}


	final class ItemHolder {
    	private ImageView headIcon;
    	private TextView topicTitle;
    	private TextView topicStatus;
    	private TextView expertName;
    	private TextView forte;
    	private TextView time;
    	private LinearLayout questionLayout;
    	private ImageView questionIcon;
    	private TextView questionOrView;
    }

}
