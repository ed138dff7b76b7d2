/*
 * ImageView that paints a scrolling wave pattern behind its image. WaveAnimator drives the maskX
 * property, and each setMaskX call schedules a redraw. onDraw then shifts a horizontally repeating
 * bitmap shader by maskX and fills a rect over the lower half of the view, after which the image
 * is drawn on top. The shader and rect are rebuilt on every size change. Animation runs only when
 * it is enabled through setAniamtionEnable and the view is attached, and it stops on detach or
 * when disabled.
 */
package jd.cdyjy.mommywant.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import jd.cdyjy.mommywant.R;

/**
 * ImageView that draws a moving wave over its lower half
 */
public class ImageViewWave extends ImageView {

	//动态变化的属性
	private float maskX;
	private float maskY;
	/**
	 * Set by WaveAnimator; onDraw paints the wave only while this is true.
	 */
	private boolean sinking;
	private BitmapShader shader;
	private Matrix matrix;
	private Paint paint;
	private Drawable drawable;
	private Rect rect;//矩形区域
	private boolean sizeInitialized;
	/**
	 * Vertical shader shift that positions the wave bitmap; it is computed in initShader.
	 */
	private float offsetY;
	/**
	 * Defaults to false, so attaching the view starts nothing until setAniamtionEnable(true) is
	 * called.
	 */
	private boolean animationEnabled = false;
	private boolean animating = false;
	private WaveAnimator animator;

	private int insetX = 10;
	private int insetBottom = 10;

	public ImageViewWave(Context context) {
		super(context);
		initMatrix();
	}

	public ImageViewWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMatrix();
	}

	public ImageViewWave(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMatrix();
	}

	private void initMatrix() {
		matrix = new Matrix();
	}

	public float getMaskX() {
		return maskX;
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;

		// The animator calls this every frame. postInvalidateOnAnimation needs API 16, so older
		// releases use postInvalidate.
		if (Build.VERSION.SDK_INT < 16) {
			postInvalidate();
		} else {
			postInvalidateOnAnimation();
		}
	}

	public float getMaskY() {
		return maskY;
	}

	public void setMaskY(float maskY) {
		this.maskY = maskY;
	}

	public void setSinking(boolean sinking) {
		this.sinking = sinking;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		initShader();
		if (!sizeInitialized) {
			sizeInitialized = true;
		}
	}

	private void initShader() {
		if (drawable == null) {
			drawable = getResources().getDrawable(R.drawable.icon_default_loadding_wave);
		}
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		// Draws the drawable onto a bitmap at its intrinsic size so the bitmap can feed a
		// BitmapShader.
		final Bitmap oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas oCanvas = new Canvas(oBitmap);

		drawable.setBounds(0, 0, width, height);
		drawable.draw(oCanvas);

		// REPEAT tiles the wave horizontally, so shifting it by maskX leaves no gap. CLAMP
		// stretches the edge rows vertically.
		shader = new BitmapShader(oBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setShader(shader);

		// Uses integer arithmetic: a 200 px view with a 60 px bitmap gives (200 - 60) / 2 + 20 =
		// 90.
		offsetY = (getHeight() - height) / 2 + 20;

		rect = new Rect();
		// Example: a 300 x 200 view gives the rect (10, 100, 290, 190), which is the lower half
		// inset by 10 px at the sides and bottom.
		rect.set(insetX, (int) (this.getHeight() * 0.5f), this.getWidth() - insetX, this.getHeight() - insetBottom);
	}

	/**
	 * 开启或关闭波浪动画
	 */
	public void setAniamtionEnable(boolean enable) {

		animationEnabled = enable;

		// Disabling always stops the animation. Enabling starts it only when it is not already
		// running, so repeated calls don't restart the wave.
		if (!enable) {
			stopAnimation();
		} else if (!animating){
			startAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (sinking && shader != null) {
			// Only the shader moves while the rect stays fixed, so the wave slides inside a fixed
			// window.
			matrix.setTranslate(maskX, maskY + offsetY);
			shader.setLocalMatrix(matrix);

			final float h = canvas.getHeight();
			final float w = canvas.getWidth();

			//画水波纹, 遮罩
			canvas.drawRect(rect, paint);
		}

		// The image is drawn after the wave, so it covers it.
		super.onDraw(canvas);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		startAnimation();
	}

	private void startAnimation() {
		// getHandler is null until the view is attached, so calls made before attachment are
		// ignored and onAttachedToWindow tries again.
		if (animationEnabled && getHandler() != null) {
			final ImageViewWave view = this;

			if (animator == null) {
				animator = new WaveAnimator();
			}
			animator.start(view);

			animating = true;
		}
	}

	private void stopAnimation() {
		if (animator != null) {
			animator.stop();
			clearAnimation();

			animating = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		stopAnimation();

		super.onDetachedFromWindow();
	}

}
