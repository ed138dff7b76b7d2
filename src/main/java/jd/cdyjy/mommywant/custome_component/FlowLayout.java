/*
 * Lays children out in lines that run along a main axis: left to right when the orientation
 * attribute is 0, top to bottom otherwise. A new line starts when a child would overflow the
 * available space or asks for one. onMeasure does all the work: it measures each visible child,
 * takes its spacing from the child's own LayoutParams or the layout default, computes its top-left
 * corner and stores that in the child's LayoutParams. onLayout only places each child at that
 * stored point, so it relies on onMeasure having run first. With debugDraw on, spacing and
 * line-break markers are drawn over each child.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.R;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {
	// ================================================================================
	// Member variables
	// ================================================================================
	private int mHorizontalSpacing = 0;
	/**
	 * Layout-wide spacing from XML, in pixels. A child uses it only when its own LayoutParams
	 * carry no spacing in that direction.
	 */
	private int mVerticalSpacing = 0;
	/**
	 * 布局方向，0为水平方向（从左到右流动），其他值为垂直方向（从上到下流动）
	 */
	private int mOrientation = 0;
	/**
	 * Set from the debugDraw attribute. When true, drawChild adds spacing and new-line markers.
	 */
	private boolean mDebugDraw = false;

	// ================================================================================
	// Inherited method(s)
	// ================================================================================
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children get FlowLayout.LayoutParams with wrap-content size. checkLayoutParams rejects
		// any other type, so other params are converted through
		// generateLayoutParams(ViewGroup.LayoutParams), which keeps only width and height.
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return createLayoutParams(p);
	}

	// ================================================================================
	// Constructors
	// ================================================================================
	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	// ================================================================================
	// View's methods
	// ================================================================================
	/**
	 * 参见{@link android.view.View#onMeasure(int, int)}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取可持有的所有空间
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		// Padding is subtracted from both spec sizes to get the room the lines can use.
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// 根据方向选取主轴方向上的可用空间及测量模式
		int maxLineExtent = mOrientation == 0 ? availableWidth : availableHeight;
		int mainExtentMode = mOrientation == 0 ? widthMode : heightMode;

		// 当前行在副轴上的厚度（含间隔与不含间隔）、主轴上已占用的长度（含间隔）以及当前行在副轴上的起始位置
		int lineThicknessWithSpacing = 0, lineThickness = 0;
		// lineExtentWithSpacing includes the spacing after the last child placed. prevLinePosition
		// is where the current line starts on the cross axis, measured from the padding.
		int lineExtentWithSpacing = 0, prevLinePosition = 0;
		// 所有行中最长的主轴长度，以及所有行在副轴上的总厚度
		int longestLineExtent = 0, totalThickness = 0;

		// 获取子view的个数
		int childrenCount = getChildCount();

		// 测量所有子view并计算其位置
		for (int i = 0; i < childrenCount; i++) {
			View child = getChildAt(i);

			// GONE children are not measured, get no new position, and add nothing to line length
			// or thickness.
			if (child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams params = (LayoutParams) child.getLayoutParams();
			// Children are measured against the whole inner size, with no spacing subtracted, so a
			// child can be as long as a full line.
			int childRequestWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
					params.width);
			int childRequestHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
					params.height);
			child.measure(childRequestWidth, childRequestHeight);

			// 获取子view的横向、纵向间隔
			int horizontalSpacing = resolveHorizontalSpacing(params);
			int verticalSpacing = resolveVerticalSpacing(params);
			int childMeasureWidth = child.getMeasuredWidth();
			int childMeasureHeight = child.getMeasuredHeight();

			// 从宽、高的测量值中获取属于主轴、副轴的测量值
			int childSizeInMainAxis = 0, childSizeInNormalAxis = 0;
			int normalSpacing = 0, mainSpacing = 0;
			if (mOrientation == 0) {
				childSizeInMainAxis = childMeasureWidth;
				childSizeInNormalAxis = childMeasureHeight;
				mainSpacing = horizontalSpacing;
				normalSpacing = verticalSpacing;
			} else {
				childSizeInMainAxis = childMeasureHeight;
				childSizeInNormalAxis = childMeasureWidth;
				mainSpacing = verticalSpacing;
				normalSpacing = horizontalSpacing;
			}

			// 计算加入该子view后当前行在主轴上的长度
			int lineExtent = lineExtentWithSpacing + childSizeInMainAxis;
			// lineExtent ends at this child's far edge, without its trailing spacing, so only the
			// child itself must fit. Example: with an available width of 300, spacing 10 and
			// children 100 wide, the extents are 100, 210, then 320, so the third child wraps.
			lineExtentWithSpacing = lineExtent + mainSpacing;

			// 检测是否需要换行，若需要换行则新增新一行
			boolean newLine = params.newLine || (mainExtentMode != MeasureSpec.UNSPECIFIED)
					&& (lineExtent > maxLineExtent);
			// && binds tighter than ||, so a child with newLine always starts a line, while
			// overflow starts one only when the main-axis mode is not UNSPECIFIED. If the first
			// child wraps, prevLinePosition grows by 0, because lineThicknessWithSpacing is still
			// 0, so no gap appears. A child longer than the line still gets a line of its own.
			if (newLine) {
				// 上一行的厚度累加到行位置，并以当前子view开始新一行
				prevLinePosition += lineThicknessWithSpacing;
				lineThickness = childSizeInNormalAxis;
				lineThicknessWithSpacing = childSizeInNormalAxis + normalSpacing;
				lineExtent = childSizeInMainAxis;
				lineExtentWithSpacing = childSizeInMainAxis + mainSpacing;
			}

			// 重新计算副轴的需要空间
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childSizeInNormalAxis + normalSpacing);
			lineThickness = Math.max(lineThickness, childSizeInNormalAxis);

			// 保存子控件的层次位置
			int childX = 0, childY = 0;
			if (mOrientation == 0) {
				// The child's left edge is the line's end minus its width. With 100-wide children
				// and spacing 10, the second child's lineExtent is 210, so x is paddingLeft + 110.
				childX = getPaddingLeft() + lineExtent - childMeasureWidth;
				childY = getPaddingTop() + prevLinePosition;
			} else {
				// For vertical flow the axes swap: lines advance in x and children stack in y.
				childX = getPaddingLeft() + prevLinePosition;
				childY = getPaddingTop() + lineExtent - childMeasureHeight;
			}
			params.setPosition(childX, childY);

			// 更新测量值
			longestLineExtent = Math.max(longestLineExtent, lineExtent);
			// Total thickness stops at the last line's thickness, without its trailing spacing:
			// two 40-px lines with spacing 8 give 48 + 40 = 88.
			totalThickness = prevLinePosition + lineThickness;
		}

		// 设置父view在主轴、副轴上的测量值
		int measuredLength = 0, measuredThickness = 0;
		if (mOrientation == 0) {
			// The length is the longest line plus the padding on that axis.
			measuredLength = getPaddingLeft() + getPaddingRight() + longestLineExtent;
			measuredThickness = totalThickness + getPaddingBottom() + getPaddingTop();
		} else {
			measuredLength = getPaddingBottom() + getPaddingTop() + longestLineExtent;
			measuredThickness = totalThickness + getPaddingLeft() + getPaddingRight();
		}

		// 调整测量尺寸适应系统建议的大小
		if (mOrientation == 0) {
			// resolveSize keeps the computed size for UNSPECIFIED, caps it at the spec size for
			// AT_MOST and uses the spec size for EXACTLY. The vertical branch swaps which computed
			// value is paired with which spec.
			setMeasuredDimension(resolveSize(measuredLength, widthMeasureSpec), resolveSize(measuredThickness, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(measuredThickness, widthMeasureSpec), resolveSize(measuredLength, heightMeasureSpec));
		}
	}

	/**
	 * 获取垂直方向上的间隔，若未指定间隔则使用默认间隔
	 */
	private int resolveVerticalSpacing(LayoutParams params) {
		return params.hasVerticalSpacing() ? params.verticalSpacing : mVerticalSpacing;
	}

	/**
	 * 获取水平方向上的间隔，若未指定间隔则使用默认间隔
	 */
	private int resolveHorizontalSpacing(LayoutParams params) {
		return params.hasHorizontalSpacing() ? params.horizontalSpacing : mHorizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// l, t, r and b are ignored. Each child is placed at the corner stored during measure, in
		// this view's own coordinates, with its measured size.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			child.layout(params.x, params.y, params.x + child.getMeasuredWidth(), params.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Markers are drawn after the child so that they sit on top of it.
		boolean more = super.drawChild(canvas, child, drawingTime);
		drawDebugMarkers(canvas, child);
		return more;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	// ================================================================================
	// Private methods
	// ================================================================================
	/**
	 * 创建默认的布局属性，该默认属性为宽、高均为包裹内容。用户可以重写该方法创建自定义的属性
	 * @return 布局属性
	 */
	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 根据XML属性创建布局属性
	 * @return 布局属性
	 */
	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * 根据已有的布局属性创建布局属性
	 * @return 布局属性
	 */
	protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * 读取并设置FlowLayout的布局属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// With attrs null, as from the one-argument constructor, every value takes the default
		// given below. The TypedArray is recycled even if reading fails.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			// 依次为横向间隔、纵向间隔、方向、是否绘制调试标记
			mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
			mOrientation = a.getInteger(R.styleable.FlowLayout_flowOrientation, 0);
			mDebugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
		} finally {
			a.recycle();
		}
	}

	private void drawDebugMarkers(Canvas canvas, View view) {
		if (mDebugDraw) {
			// Paints are created anew for every child on every draw, but only while debug drawing
			// is on.
			Paint childHorizontalSpacingPaint = createPaint(0xFFFFFF00);
			Paint layoutHorizontalSpacingPaint = createPaint(0xFF00FF00);
			Paint newLinePaint = createPaint(0xFFFF0000);
			final LayoutParams params = (LayoutParams) view.getLayoutParams();

			// Only positive spacing draws a marker: a line from the child's right edge across the
			// spacing, ending in a 4-px arrowhead. The child's own spacing takes precedence over
			// the layout's. The vertical markers below run down from the bottom edge and use the
			// same two paints.
			if (params.horizontalSpacing > 0) {
				// The child view has explicit horizontal spacing
				float x = view.getRight();
				float y = view.getTop() + view.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + params.horizontalSpacing, y, childHorizontalSpacingPaint);
				canvas.drawLine(x + params.horizontalSpacing - 4.0f, y - 4.0f, x + params.horizontalSpacing, y,
						childHorizontalSpacingPaint);
				canvas.drawLine(x + params.horizontalSpacing - 4.0f, y + 4.0f, x + params.horizontalSpacing, y,
						childHorizontalSpacingPaint);
			} else if (mHorizontalSpacing > 0) {
				// The layout has horizontal spacing
				float x = view.getRight();
				float y = view.getTop() + view.getHeight() / 2.0f;
				canvas.drawLine(x, y, x + mHorizontalSpacing, y, layoutHorizontalSpacingPaint);
				canvas.drawLine(x + mHorizontalSpacing - 4.0f, y - 4.0f, x + mHorizontalSpacing, y,
						layoutHorizontalSpacingPaint);
				canvas.drawLine(x + mHorizontalSpacing - 4.0f, y + 4.0f, x + mHorizontalSpacing, y,
						layoutHorizontalSpacingPaint);
			}

			if (params.verticalSpacing > 0) {
				// The child view has explicit vertical spacing
				float x = view.getLeft() + view.getWidth() / 2.0f;
				float y = view.getBottom();
				canvas.drawLine(x, y, x, y + params.verticalSpacing, childHorizontalSpacingPaint);
				canvas.drawLine(x - 4.0f, y + params.verticalSpacing - 4.0f, x, y + params.verticalSpacing,
						childHorizontalSpacingPaint);
				canvas.drawLine(x + 4.0f, y + params.verticalSpacing - 4.0f, x, y + params.verticalSpacing,
						childHorizontalSpacingPaint);
			} else if (mVerticalSpacing > 0) {
				// The layout has vertical spacing
				float x = view.getLeft() + view.getWidth() / 2.0f;
				float y = view.getBottom();
				canvas.drawLine(x, y, x, y + mVerticalSpacing, layoutHorizontalSpacingPaint);
				canvas.drawLine(x - 4.0f, y + mVerticalSpacing - 4.0f, x, y + mVerticalSpacing,
						layoutHorizontalSpacingPaint);
				canvas.drawLine(x + 4.0f, y + mVerticalSpacing - 4.0f, x, y + mVerticalSpacing,
						layoutHorizontalSpacingPaint);
			}

			// A child that forces a new line gets a 12-px tick across its leading edge: the left
			// edge for horizontal flow, the top edge for vertical flow.
			if (params.newLine) {
				if (mOrientation == 0) {
					float x = view.getLeft();
					float y = view.getTop() + view.getHeight() / 2.0f;
					canvas.drawLine(x, y - 6.0f, x, y + 6.0f, newLinePaint);
				} else {
					float x = view.getLeft() + view.getWidth() / 2.0f;
					float y = view.getTop();
					canvas.drawLine(x - 6.0f, y, x + 6.0f, y, newLinePaint);
				}
			}
		}
	}

	private Paint createPaint(int color) {
		Paint childHorizontalSpacingPaint;
		childHorizontalSpacingPaint = new Paint();
		childHorizontalSpacingPaint.setAntiAlias(true);
		childHorizontalSpacingPaint.setColor(color);
		childHorizontalSpacingPaint.setStrokeWidth(2.0f);
		return childHorizontalSpacingPaint;
	}

	// ================================================================================
	// Static class
	// ================================================================================
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Marks that the child set no spacing in that direction. The has*Spacing methods test for
		 * it, and resolve*Spacing then falls back to the layout value.
		 */
		private static int NO_SPACING = -1;

		/**
		 * 记录View的位置，以px为单位，为(x,y)
		 */
		private int x, y;

		/**
		 * 横向间隔
		 */
		private int horizontalSpacing = NO_SPACING;

		/**
		 * 纵向间隔
		 */
		private int verticalSpacing = NO_SPACING;

		/**
		 * 是否需要换行
		 */
		private boolean newLine = false;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Copying other params keeps only width and height, so spacing stays unset and newLine
		 * stays false.
		 */
		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		/**
		 * 检测编辑的子控件是否有横向间隔
		 */
		public boolean hasHorizontalSpacing() {
			return horizontalSpacing != NO_SPACING;
		}

		/**
		 * 检测编辑的子控件是否有纵向间隔
		 */
		public boolean hasVerticalSpacing() {
			return verticalSpacing != NO_SPACING;
		}

		/**
		 * 读取并设置布局的属性
		 */
		private void readAttributes(Context context, AttributeSet attrs) {
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				// 设置横向间隔、纵向间隔以及是否换行
				horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, NO_SPACING);
				verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, NO_SPACING);
				newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			} finally {
				a.recycle();
			}
		}

		/**
		 * Called from onMeasure. onLayout reads x and y back.
		 */
		public void setPosition(int posX, int posY) {
			x = posX;
			y = posY;
		}
	}
}
