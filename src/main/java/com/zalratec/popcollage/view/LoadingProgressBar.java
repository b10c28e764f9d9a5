package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.DpUtil;

/**
 * Spinning arc whose sweep grows, pauses and shrinks. It redraws every frame while drawn.
 */
public class LoadingProgressBar extends View {
	private ArcSpinner arcSpinner;
	
	private boolean large = false;
	private int arcColor = getResources().getColor(R.color.vubbczd_bucpmwz_vubuy);
	private int size;

	public LoadingProgressBar(Context context) {
		this(context, null);
	}
	
	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initSpinner(context);
	}

	private void initSpinner(Context context) {
		// large is still false at this point, and the int cast truncates, so the stroke is 1 dp
		// and the size below is 19 dp.
		float strokeWidth = DpUtil.dpToPxFloat(context, (int) (large ? 3.33f : 1.33f));
		arcSpinner = new ArcSpinner(strokeWidth, 300f, !large);

		// A transparent resource color leaves the spinner's default foreground color.
		if (arcColor != Color.TRANSPARENT) {
			arcSpinner.fgColor = arcColor;
		}

		// Desired content size before padding. It also caps the arc diameter in updateArcBounds.
		size = DpUtil.dpToPx(context, (int) (large ? 46 : 19.66f));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Padding is added so the arc keeps its full size inside it.
		int desiredWidth = size + getPaddingLeft() + getPaddingRight();
		int desiredHeight = size + getPaddingTop() + getPaddingBottom();
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width;
		int height;
		
		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = Math.min(desiredWidth, widthSize);
		} else {
			// Be whatever you want
			width = desiredWidth;
		}
		
		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = Math.min(desiredHeight, heightSize);
		} else {
			// Be whatever you want
			height = desiredHeight;
		}
			
		// MUST CALL THIS
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Paints are first created here, and draw() returns early until they exist.
		arcSpinner.setupPaints();
		updateArcBounds(w, h);
				
		invalidate();
	}
	
	private void updateArcBounds(int w, int h) {
		final float strokeWidth = arcSpinner.strokeWidth;

		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		
		final int usableWidth = w - paddingLeft - paddingRight;
		final int usableHeight = h - paddingBottom - paddingTop;
		final float maxWidth = Math.min(usableWidth, usableHeight);
		// Diameter is the shorter usable side, capped at 2·size − 2·stroke. With 40×40 px, no
		// padding, size 19 and stroke 1, it is min(40, 36) = 36.
		final float outerDiameter = Math.min(maxWidth, size * 2 - strokeWidth * 2);
		
		final float horizontalOffset = paddingLeft + (usableWidth - outerDiameter) / 2f;
		final float verticalOffset = paddingTop + (usableHeight - outerDiameter) / 2f;
		
		// Inset by the stroke on every side so the stroke stays inside the square. The example
		// above gives (3, 3, 37, 37).
		arcSpinner.arcBounds = new RectF(horizontalOffset + strokeWidth, verticalOffset + strokeWidth, horizontalOffset + outerDiameter - strokeWidth, verticalOffset + outerDiameter - strokeWidth);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		arcSpinner.draw(canvas);

		// Redraw as soon as possible
		invalidate();
	}
	
	private static class ArcSpinner
	{
		private float strokeWidth;
		/** Speed (in degrees per milliseconds) to move. */
		public float speed = 0.3f;
		/** Current starting angle. */
		public float startAngle = 0.0f;

		/** Minimum sweep during seeking. */
		public float minSweep = 16;
		/** Maximum sweep during seeking. */
		public float sweepRange;
		/** Current sweep. */
		public float sweepOffset = 0.0f;
		/** Whether current animation is growing sweep or shrinking. */
		public boolean growing = true;
		/** The amount of time in the current transition. */
		public int phaseElapsed = 0;
		/** The time spent paused. */
		public long pauseElapsed = 0;
		/** The last frame update. */
		public long lastFrameTime = 0;
		/** Whether to draw a background circle. */
		private boolean drawBackground;

		/** Paint used for the foreground color. */
		private Paint fgPaint;
		/** Paint used for the background color. */
		private Paint bgPaint;
		
		/** Background color. */
		private int bgColor = 0x00ffffff;
		/** Foreground color. */
		private int fgColor = 0xffe91e63;
		/** Rectangle for the oval bounds. */
		public RectF arcBounds = new RectF();
		
		/** Seek duration. */
		private final static int TRANSITION_TIME = 500;
		/** Pause between seeks. */
		private final static int PAUSE_TIME = 200;
		
		private Interpolator interpolator = new AccelerateDecelerateInterpolator();
		
		/**
		 * sweepRange is the seek range minus the minimum sweep, so 300 gives 284 and the sweep
		 * varies from 16° to 300°.
		 */
		public ArcSpinner(float strokeWidth, float seekRange, boolean drawBackground) {
			this.strokeWidth = strokeWidth;
			this.sweepRange = seekRange - minSweep;
			this.drawBackground = drawBackground;
		}

		public void setupPaints() {
			// Setup foreground paint
			fgPaint = new Paint();

			fgPaint.setColor(fgColor);
			fgPaint.setAntiAlias(true);
			fgPaint.setStyle(Style.STROKE);
			fgPaint.setStrokeWidth(strokeWidth);
			
			// Setup background paint
			bgPaint = new Paint();
			
			bgPaint.setColor(bgColor);
			bgPaint.setAntiAlias(true);
			bgPaint.setStyle(Style.STROKE);
			bgPaint.setStrokeWidth(strokeWidth);
		}
		
		public void draw(Canvas canvas) {
			if (fgPaint == null) {
				return;
			}
			
			// Elapsed real time since the last frame, so the rotation speed does not depend on
			// frame rate.
			final long deltaTime = SystemClock.uptimeMillis() - lastFrameTime;
			lastFrameTime = SystemClock.uptimeMillis();
	
			// At 0.3°/ms the arc turns 300° per second.
			startAngle += deltaTime * speed;
			if (startAngle > 360) {
				// Prevent float overflow
				startAngle -= 360;
			}
			
			float angle = startAngle;
	
			updateSweep(deltaTime);
			float sweepAngle = minSweep + sweepOffset;
	
			canvas.drawArc(arcBounds, angle, sweepAngle, false, fgPaint);
	
			if (drawBackground) {
				canvas.drawArc(arcBounds, 360, 360, false, bgPaint);
			}
		}

		public void updateSweep(long deltaTime) {
			// The first 200 ms after each phase change hold the sweep still.
			if (pauseElapsed < PAUSE_TIME) {
				// Not beginning a new seek until we've paused for the pause time
				pauseElapsed += deltaTime;
				return;
			}
	
			phaseElapsed += deltaTime;
	
			// The overshoot past 500 ms carries into the next phase. Each flip also restarts the
			// pause.
			if (phaseElapsed > TRANSITION_TIME) {
				// Move to next transition
				phaseElapsed -= TRANSITION_TIME;
				pauseElapsed = 0;
				growing = !growing;
			}
	
			float progress = interpolator.getInterpolation(phaseElapsed / (float) TRANSITION_TIME);
			if (growing) {
				sweepOffset = progress * sweepRange;
			} 
			else {
				float shrinkingSweep = (1 - progress) * sweepRange;
				// startAngle advances by the amount the sweep shrinks, so the leading end holds
				// still while the tail catches up.
				startAngle += (sweepOffset - shrinkingSweep);
				sweepOffset = shrinkingSweep;
			}
		}
	}

}
