package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress wheel: a rim, a bar that grows one degree per incrementProgress (360 make a
 * full turn) and an optional centre text. Colours and sizes come from R.styleable.ProgressWheel.
 */
public class ProgressWheel extends View {

	/** Public so callers can recolour the rim; setupPaints must follow a change. */
	public Paint rimPaint = new Paint();
	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint contourPaint = new Paint();
	private Paint textPaint = new Paint();

	private int barColor = 0xAA000000;
	private int rimColor = 0xAADDDDDD;
	private int circleColor = 0x00000000;
	private int contourColor = 0xAA000000;
	private int textColor = 0xFF000000;
	private float barWidth = 20;
	private float rimWidth = 20;
	private float contourSize = 0;
	private float textSize = 20;
	private String text = "";

	/** Degrees of the bar drawn so far, 0 to 360; the bar shows until stopSpinning. */
	private int progress = 0;
	private boolean isSpinning = false;
	private final RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
		contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
		textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
		barWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
		rimWidth = a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
		contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);
		textSize = a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
		if (a.hasValue(R.styleable.ProgressWheel_text)) {
			text = a.getString(R.styleable.ProgressWheel_text);
		}
		a.recycle();
		rimPaint.setColor(rimColor);
		setupPaints();
	}

	/** Applies the current colours and widths to the paints, keeping rimPaint's colour. */
	public void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);

		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = Math.max(barWidth, rimWidth) / 2 + contourSize;
		circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		if (contourSize > 0) {
			canvas.drawArc(circleBounds, 360, 360, false, contourPaint);
		}
		if (isSpinning) {
			canvas.drawArc(circleBounds, -90, progress, false, barPaint);
		}
		float y = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, circleBounds.centerX(), y, textPaint);
	}

	/** Grows the bar by one degree; safe to call from a worker thread. */
	public void incrementProgress() {
		isSpinning = true;
		progress++;
		if (progress > 360) {
			progress = 0;
		}
		postInvalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		postInvalidate();
	}

	public void resetCount() {
		progress = 0;
		postInvalidate();
	}
}
