/*
 * Provides a pull-to-refresh header that shows a status line and animates a "people" image and a
 * "goods" image. While the user drags, onPull() grows and fades both images in step with the pull
 * scale. pullToRefresh() and releaseToRefresh() only swap the sub-text. refreshing() starts a
 * frame animation and hides the goods image, and reset() stops that animation and puts back the
 * static frame. The refreshAnimation field links these last two calls, and the constructor ends in
 * reset() so a new header starts in the idle state.
 */
package jd.cdyjy.mommywant.loadinglayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nineoldandroids.view.ViewHelper;

import jd.cdyjy.mommywant.R;

public class JingDongHeaderLayout extends LoadingLayoutBase {
	private FrameLayout innerLayout;
    private final TextView pullText;
    private final TextView subText;
    private ImageView peopleImage;
    private ImageView goodsImage;
    /**
     * Non-null only between refreshing() and the next reset(); it holds the drawable that
     * refreshing() put on peopleImage.
     */
    private AnimationDrawable refreshAnimation;
    
	private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public JingDongHeaderLayout(Context context) {
        this(context, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public JingDongHeaderLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the root, inflate() attaches the layout to this header and returns the
        // root, so fl_inner is looked up inside this view.
        View loadingLayoutView = inflater.inflate(R.layout.jingdong_header_loadinglayout, this);
        innerLayout = (FrameLayout) loadingLayoutView.findViewById(R.id.fl_inner);

        pullText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        subText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        goodsImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_goods);
        peopleImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_people);
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        // For PULL_FROM_END the content sits at the top of the header; for any other mode it sits
        // at the bottom.
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;

        pullLabel = "下拉可以刷新";
        refreshingLabel = "正在加载中";
        releaseLabel = "松开后刷新";

        // reset() runs last because it needs peopleImage and goodsImage; it sets the static people
        // frame and hides the goods image.
        reset();
    }

    @Override
    public final int getContentSize() {
        return innerLayout.getHeight();
    }

    @Override
    public final void pullToRefresh() {
        subText.setText(pullLabel);
    }

    @Override
    public final void onPull(float scaleOfLayout) {
        // Clamping keeps every seek below within the 300 ms duration; for example, a scale of 0.5
        // seeks to 150 ms.
        if (scaleOfLayout > 1) {
            scaleOfLayout = 1;
        }
        
        if (goodsImage.getVisibility() != View.VISIBLE) {
        	goodsImage.setVisibility(View.VISIBLE);
        }

        // 人
        ObjectAnimator.ofFloat(peopleImage, "alpha", new float[]{-1, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
        // These animators are built fresh on each call and only seeked, never started, so each one
        // just sets its property for the current scale. With the default accelerate-decelerate
        // interpolator a scale of 0.5 lands halfway, giving alpha 0 here and a scale of 0.5 below.
        ObjectAnimator.ofFloat(goodsImage, "alpha", new float[]{-1, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
        // Pivot at the top-left corner, so the people image grows out from that corner.
        ViewHelper.setPivotX(peopleImage, 0f);
        ViewHelper.setPivotY(peopleImage, 0f);
        ObjectAnimator.ofFloat(peopleImage, "scaleX", new float[]{0, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
        ObjectAnimator.ofFloat(peopleImage, "scaleY", new float[]{0, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
        // 货
        ViewHelper.setPivotX(goodsImage, goodsImage.getMeasuredWidth());
        ObjectAnimator.ofFloat(goodsImage, "scaleX", new float[]{0, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
        ObjectAnimator.ofFloat(goodsImage, "scaleY", new float[]{0, 1}).setDuration(300).setCurrentPlayTime((long) (scaleOfLayout * 300));
    }

    @Override
    public final void refreshing() {
        subText.setText(refreshingLabel);
        // Load the animation lazily. reset() swaps in a static image and nulls this field, so the next
        // refresh loads the drawable again instead of casting the static one.
        if (refreshAnimation == null) {
        	// This replaces the static frame, and the cast needs refreshing_anim to be an
        	// animation-list drawable.
        	peopleImage.setImageResource(R.drawable.refreshing_anim);
        	refreshAnimation = (AnimationDrawable) peopleImage.getDrawable();
		}
        refreshAnimation.start();
        
        // The goods image stays hidden while refreshing, and onPull() shows it again on the next
        // drag.
        if (goodsImage.getVisibility() == View.VISIBLE) {
        	goodsImage.setVisibility(View.INVISIBLE);
		}
    }

    @Override
    public final void releaseToRefresh() {
    	subText.setText(releaseLabel);
    }

    @Override
    public final void reset() {
    	if (refreshAnimation != null) {
    		// The animation is stopped before the static image replaces it, and the field is
    		// cleared so that refreshing() loads it again.
    		refreshAnimation.stop();
    		refreshAnimation = null;
		}
    	peopleImage.setImageResource(R.drawable.app_refresh_people_0);
    	
    	if (goodsImage.getVisibility() == View.VISIBLE) {
        	goodsImage.setVisibility(View.INVISIBLE);
		}
    }


    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // The last-updated text goes into the same view as the status labels, so the next state
        // call overwrites it.
        subText.setText(label);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // The label setters only store the text. It shows on the next pullToRefresh(), releaseToRefresh() or
        // refreshing() call.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only pullText takes the typeface, while the labels are shown in subText.
        pullText.setTypeface(tf);
    }
}
