/*
 * Provides a pull-to-refresh header that, while refreshing, squashes a base icon and throws three
 * mirrored pairs of toy views outward in arcs. refreshing() creates an endlessly repeating 400 ms
 * animator whose per-frame value reaches setAnimatorRatio(). That method squashes the base icon
 * and advances three phase fields, which movePair() turns into translation and alpha for one pair
 * each. reset() cancels the animator, returns the toys to their origin and hides them, and
 * restores the staggered starting phases. The drag callbacks and label setters do nothing, and the
 * listener callbacks act only on AnimatorSet instances.
 */
package jd.cdyjy.mommywant.loadinglayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aphidmobile.b.c;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.safe.proguard.IAnimatorRatioListener;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class SimpleHeaderLayout extends LoadingLayoutBase implements Animator.AnimatorListener, IAnimatorRatioListener {

    private FrameLayout innerLayout;

	private ImageView baseIcon;
    private List<View> toyViews;
    /**
     * In pixels, pair i travels baseSpacing - i * spacingStep sideways at full phase: 80, 60 and
     * 40 dp for pairs 0, 1 and 2.
     */
    private static final int baseSpacing = DeviceInfo.dpToPx(80);
    private static final int spacingStep = DeviceInfo.dpToPx(20);
    /**
     * Peak upward lift of a toy, reached at phase 0.5.
     */
    private static final int bounceHeight = DeviceInfo.dpToPx(60);
    
    /**
     * Grows by one on each getImageRes() call; the modulo there wraps it through the eight
     * drawables.
     */
    private int imageIndex = 0;

    private int[] toyImages = {R.drawable.icon_loading_toy_1, R.drawable.icon_loading_toy_2,
    		R.drawable.icon_loading_toy_3, R.drawable.icon_loading_toy_4,
    		R.drawable.icon_loading_toy_5, R.drawable.icon_loading_toy_6,
    		R.drawable.icon_loading_toy_7, R.drawable.icon_loading_toy_8};

    private ObjectAnimator animator;

    public int getImageRes() {
        // Calls return toy_1 to toy_8 in turn; the ninth call has index 8, and 8 % 8 = 0, so it
        // returns toy_1 again.
        return toyImages[imageIndex++ % toyImages.length];
    }

    public SimpleHeaderLayout(Context context) {
        this(context, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public SimpleHeaderLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingLayoutView = inflater.inflate(R.layout.simple_header_loadinglayout, this);
        innerLayout = (FrameLayout) loadingLayoutView.findViewById(R.id.fl_inner);
        baseIcon = (ImageView) innerLayout.findViewById(R.id.icon_base);
        // movePair(phase, index) moves entries 2*index and 2*index+1 as a mirrored pair, so this order
        // decides which views pair up.
        toyViews = c.a(innerLayout, R.id.icon_left_1, R.id.icon_left_2, R.id.icon_left_3
        		, R.id.icon_right_1, R.id.icon_right_2, R.id.icon_right_3);
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;

        // reset() hides all toy views and sets the staggered phases before the first frame is
        // drawn.
        reset();
    }

    @Override
    public final int getContentSize() {
        return innerLayout.getHeight();
    }

    @Override
    public final void pullToRefresh() {
    	//下拉可以刷新
    }

    @Override
    public final void onPull(float scaleOfLayoutInv) {
    }

    @Override
    public final void refreshing() {
    	//正在加载中

    	if (animator == null) {
            // Built only once per refresh. reset() ends the animator and nulls it, so the next
            // refreshing() creates a fresh one.
            ViewHelper.setPivotY(baseIcon, 1f * baseIcon.getHeight());
            // The property name "animatorRatio" is resolved to setAnimatorRatio(), which receives
            // values from 0 to 1 every 400 ms, restarting forever until reset() cancels it.
            animator = ObjectAnimator.ofFloat(this, "animatorRatio", new float[]{0, 1});
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(400L);
            animator.addListener(SimpleHeaderLayout.this);
            animator.start();
        }
    }

    @Override
    public final void releaseToRefresh() {
    	//松开后刷新
    }

    @Override
    public final void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        for (int i = 0; i < toyViews.size(); i++) {
            View view = toyViews.get(i);
            ViewHelper.setTranslationX(view, 0f);
            ViewHelper.setTranslationY(view, 0f);
            // Alpha 0 keeps a toy hidden until movePair() first handles its pair.
            ViewHelper.setAlpha(view, 0f);
            // With steps of 0.02 per frame, pair 1 starts about 10 frames after pair 0, and pair 2
            // about 20 frames after.
            phaseA = 0f;
            phaseB = -0.2f;
            phaseC = -0.4f;
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    @Override
    public void setTextTypeface(Typeface tf) {
    }

    /**
     * Fraction of each pair's flight from 0 to 1; a negative value means that pair has not started
     * yet.
     */
    private float phaseA = 0;
    private float phaseB = -0.2f;
    private float phaseC = -0.4f;

    @Override
    public void setAnimatorRatio(float value) {
	    // scale = 1 - 0.2 * |sin(pi * value)|: 1 at value 0, 0.8 at 0.5 and back to 1 at 1, so the
	    // base icon squashes to 80% of its height once per cycle.
	    float scale = (float) (1 - 0.2 * (float) Math.abs(Math.sin(value * Math.PI)));
	    ViewHelper.setScaleY(baseIcon, scale);
    	
    	// The step is fixed for each call and does not depend on value, so one toy flight takes 50
    	// calls.
    	float dx = 0.02f;
    	advancePhases(dx);
    }

    private void advancePhases(float dx) {
        // The remainder wraps a phase back to about 0 once it reaches 1, and a negative phase
        // keeps its sign until enough steps carry it past zero.
        phaseA = (phaseA + dx) % 1;
        phaseB = (phaseB + dx) % 1;
        phaseC = (phaseC + dx) % 1;
        movePair(phaseA, 0);
        movePair(phaseB, 1);
        movePair(phaseC, 2);
    }

    private void movePair(float phase, int index) {
        // A pair that has not started is left where reset() put it, hidden at its origin.
        if (phase < 0) {
            return;
        }
        // For example, at phase 0.5 pair 1 gets offX = -(60 dp) * 0.5 = -30 dp and offY = -60 dp,
        // its highest point.
        float offX = -(baseSpacing - spacingStep * index) * phase;
        float offY = -wave(phase) * bounceHeight;

        View left = toyViews.get(2 * index);
        View right = toyViews.get(2 * index + 1);

        ViewHelper.setTranslationX(left, offX);
        ViewHelper.setTranslationY(left, offY);

        // The right view mirrors the left one horizontally and shares its height.
        ViewHelper.setTranslationX(right, -offX);
        ViewHelper.setTranslationY(right, offY);
        
        // Alpha follows the same sine as the height, so a toy fades in while it rises and fades
        // out as it comes back down.
        float alpha = wave(phase);
        ViewHelper.setAlpha(left, alpha);
        ViewHelper.setAlpha(right, alpha);
    }

    public float wave(float t) {
        // Returns 0 at t = 0 and t = 1 and its peak of 1 at t = 0.5.
        return (float) Math.sin(t * Math.PI);
    }

	@Override
	public void onAnimationStart(Animator animation) {
		// Only an AnimatorSet is handled: the target of its first child, which must be an
		// ObjectAnimator on a View, gets the next toy drawable as its background.
		if (animation instanceof AnimatorSet) {
			Log.e("myTag", "onAnimationStart:  --- ?>start:");
			AnimatorSet animatorSet = (AnimatorSet) animation;
			ObjectAnimator firstAnimator = (ObjectAnimator) animatorSet.getChildAnimations().get(0);
			View view = (View) firstAnimator.getTarget();
			view.setBackgroundResource(getImageRes());
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (animation instanceof AnimatorSet) {
			// Starting the set again when it ends makes it loop.
			animation.start();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
