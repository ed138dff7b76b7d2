/*
 * Builds a three-tab bottom navigation bar (quality, discover, personal) from the title_bottom_bar
 * layout and forwards each tab tap to one registered listener. initView finds each tab's icon and
 * its label, which is the second child of the tab's LinearLayout. It then applies the gray or
 * white color scheme and records icons and labels in two parallel lists, in the order quality,
 * discover, personal. setClickState relies on that order: index 0, 1 or 2 picks the tab that gets
 * the selected drawable and the selected flag. The color scheme starts from the grayMode XML
 * attribute and can be switched later with setGrayMode.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.view.base.AlphaImageView;

public class BottomBarlayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private boolean grayMode = false;
    private LinearLayout qualityLayout;
    private LinearLayout discoverLayout;
    private LinearLayout personalLayout;
    private TextView personalText;
    private TextView discoverText;
    private TextView qualityText;
    private AlphaImageView personalIcon;
    private AlphaImageView discoverIcon;
    private AlphaImageView qualityIcon;
    private OnBottomBarClickListener clickListener;
    /**
     * Parallel lists filled in initView; position i in both lists is the same tab, matching the
     * index that setClickState receives.
     */
    private List<View> iconList,textList;

    public BottomBarlayout(Context context) {
        this(context,null);
    }

    public BottomBarlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewFeature);
        // Any nonzero value starts the bar in gray mode.
        grayMode = array.getInt(R.styleable.ViewFeature_grayMode, 0) != 0;
        array.recycle();
        this.context = context;
        // Because the layout is attached to this view, the returned view is this layout, so the
        // lookups below search the inflated tab bar.
        View view = LayoutInflater.from(context).inflate(R.layout.title_bottom_bar, this, true);
        qualityIcon = (AlphaImageView) view.findViewById(R.id.iv_bottom_quality);
        qualityLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_quality);
        // The label is found by position, so it must be the second child (index 1) of the tab
        // layout and must be a TextView for this cast to succeed.
        qualityText = (TextView)qualityLayout.getChildAt(1);
        discoverIcon = (AlphaImageView) view.findViewById(R.id.iv_bottom_discover);
        discoverLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_discover);
        discoverText = (TextView)discoverLayout.getChildAt(1);
		personalIcon = (AlphaImageView) view.findViewById(R.id.iv_bottom_personal_center);
        personalLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_personal_center);
        personalText = (TextView)personalLayout.getChildAt(1);
        // Runs only after all six icon and label fields are assigned, because applyGrayMode
        // touches every one of them.
        applyGrayMode();
        iconList = new ArrayList<View>();
        textList = new ArrayList<View>();
        iconList.add(qualityIcon);
        iconList.add(discoverIcon);
        iconList.add(personalIcon);
        textList.add(qualityText);
        textList.add(discoverText);
        textList.add(personalText);
        // The whole tab layout is the click target, so the listener receives the LinearLayout
        // rather than the icon or the label.
        qualityLayout.setOnClickListener(this);
        discoverLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
    }

    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        clickListener = listener;
    }

    /**
     * Stores the flag and re-runs the same color step used at construction, so the scheme can be
     * switched at any time after the bar is built.
     */
    public void setGrayMode(boolean gray) {
        grayMode = gray;
        applyGrayMode();
    }

    /**
     * Gray mode tints all three icons gray and passes true as the third argument. Normal mode
     * tints them white and passes false. Both branches set select-only on every icon.
     */
    private void applyGrayMode() {
        if (grayMode) {
        	discoverIcon.applyColorPair(Color.GRAY, Color.GRAY, true);
        	qualityIcon.applyColorPair(Color.GRAY, Color.GRAY, true);
        	personalIcon.applyColorPair(Color.GRAY, Color.GRAY, true);
        	discoverIcon.setSelectOnly(true);
        	qualityIcon.setSelectOnly(true);
        	personalIcon.setSelectOnly(true);
            // Label colors are read through ApplicationImpl's resources, a step skipped in the
            // layout editor preview, where the labels keep their XML colors.
            if (!isInEditMode()) {
                ColorStateList colorStateList = ApplicationImpl.getInstance().getResources()
                	.getColorStateList(R.color.selector_color_333333_666666_select_only);
            	qualityText.setTextColor(colorStateList);
            	discoverText.setTextColor(colorStateList);
            	personalText.setTextColor(colorStateList);
            }
        } else {
        	discoverIcon.applyColorPair(Color.WHITE, Color.WHITE, false);
        	qualityIcon.applyColorPair(Color.WHITE, Color.WHITE, false);
        	personalIcon.applyColorPair(Color.WHITE, Color.WHITE, false);
        	discoverIcon.setSelectOnly(true);
        	qualityIcon.setSelectOnly(true);
        	personalIcon.setSelectOnly(true);
            if (!isInEditMode()) {
                ColorStateList colorStateList = ApplicationImpl.getInstance().getResources()
                	.getColorStateList(R.color.selector_color_bbffffff_ffffff_select_only);
            	qualityText.setTextColor(colorStateList);
            	discoverText.setTextColor(colorStateList);
            	personalText.setTextColor(colorStateList);
            }
        }
    }
    
    /**
     * Swaps drawables so only the tab at index shows its selected icon, then sets the selected
     * flag on that tab's icon and label. Example: index 2 gives the personal tab
     * icon_home_personal_selected and sets selected to true on iconList[2] and textList[2]. Any
     * index outside 0..2, such as -1, shows all unselected drawables and clears every selected
     * flag.
     */
    public void setClickState(int index){
    	switch(index){
    	 case 0:
    		 qualityIcon.setImageResource(R.drawable.icon_home_discover_seleted);
    		 discoverIcon.setImageResource(R.drawable.icon_home_buy);
    		 personalIcon.setImageResource(R.drawable.icon_home_personal);
    		 break;
    	 case 1:
    		 discoverIcon.setImageResource(R.drawable.icon_home_buy_selected);
    		 qualityIcon.setImageResource(R.drawable.icon_home_discover);
    		 personalIcon.setImageResource(R.drawable.icon_home_personal);
    		 break;
    	 case 2:
    		 personalIcon.setImageResource(R.drawable.icon_home_personal_selected);
    		 qualityIcon.setImageResource(R.drawable.icon_home_discover);
    		 discoverIcon.setImageResource(R.drawable.icon_home_buy);
    		 break;
    	 default:
    		 qualityIcon.setImageResource(R.drawable.icon_home_discover);
    		 discoverIcon.setImageResource(R.drawable.icon_home_buy);
    		 personalIcon.setImageResource(R.drawable.icon_home_personal);
    		 break;
    	}
    	for(int i =0;i<iconList.size();i++){
    		iconList.get(i).setSelected(index==i);
    		textList.get(i).setSelected(index==i);
    	}
    }

	@Override
	public void onClick(View v) {
        // With no listener set, taps are ignored. The bar never changes its own tab state on a
        // tap, so the caller must call setClickState.
        if (clickListener != null) {
        	clickListener.onClickBottomBar(v);
        }
		
	}
	
	public interface OnBottomBarClickListener {
        void onClickBottomBar(View v);
    }
	
}
