/*
 * Draws a circular progress badge: a filled disc, a background ring, a clockwise progress arc
 * starting at the top, and three centred text lines built from a chapter count and a coin count.
 * The constructor reads sizes and colours from XML attributes before creating the paints, because
 * stroke width, text size and colours all come from those fields. setProgress stores the values
 * and requests a redraw. onDraw then recomputes the centre from the current view size and paints
 * every layer in order, so later layers sit on top.
 */
package com.welvodor.breader.bookview.view.coinDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvodor.breader.bookview.R;

public class CompletedView extends View {
    /**
     * Progress is a fraction of this value, so with 100 a progress of 50 sweeps 180 degrees.
     */
    private int maxProgress = 100;
    private int ringColor;
    private int ringBgColor;
    private int circleColor;
    private int textColor;
    private float radius;
    /**
     * Half the stroke is added so the stroke's inner edge meets the disc edge; with radius 80 and
     * stroke 10 the ring is centred at 85 and covers 80 to 90.
     */
    private float ringRadius;
    private float strokeWidth;
    private int centerX;
    private int centerY;
    private int progress;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private float mTxtHeight;
    private float mTxtWidth;

    private String chapterNum = "";
    private String coinCount = "";

    /**
     * initAttributes must run before initPaints, since the paints copy the colour, stroke and
     * radius fields; reversing them would build paints from zeroed fields.
     */
    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(ringBgColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(strokeWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(ringColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(textColor);
        // Text size scales with the disc, e.g. radius 80 gives about 26.7 px.
        mTextPaint.setTextSize(radius / 3);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full line height, rounded up; onDraw adds a quarter of it to each baseline to pull the
        // text down toward its nominal y.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults apply when an attribute is absent: radius 80 and stroke 10 in pixels, and
        // colour -1, which as an ARGB int is opaque white.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        radius = array.getDimension(R.styleable.TasksCompletedView_radius, 80);
        strokeWidth = array.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
        circleColor = array.getColor(R.styleable.TasksCompletedView_circleColor, -1);
        ringColor = array.getColor(R.styleable.TasksCompletedView_ringColor, -1);
        ringBgColor = array.getColor(R.styleable.TasksCompletedView_ringBgColor, -1);
        textColor = array.getColor(R.styleable.TasksCompletedView_textBgColor, -1);
        array.recycle();
        ringRadius = radius + strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw so the badge follows size changes without any layout hook.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);

        RectF oval1 = new RectF();
        oval1.left = (centerX - ringRadius);
        oval1.top = (centerY - ringRadius);
        oval1.right = ringRadius * 2 + (centerX - ringRadius);
        oval1.bottom = ringRadius * 2 + (centerY - ringRadius);
        canvas.drawArc(oval1, 0, 360, false, mRingPaint);

        // A second ring inset 5 px per side is drawn with the same background paint, overlapping
        // the first one.
        RectF oval11 = new RectF();
        oval11.left = (centerX - ringRadius + 5);
        oval11.top = (centerY - ringRadius + 5);
        oval11.right = ringRadius * 2 + (centerX - ringRadius) - 5;
        oval11.bottom = ringRadius * 2 + (centerY - ringRadius) - 5;
        canvas.drawArc(oval11, 0, 360, false, mRingPaint);

        // Zero or negative progress draws no arc; otherwise the sweep starts at -90 degrees (12
        // o'clock), e.g. progress 25 gives a 90 degree sweep.
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = (centerX - ringRadius);
            oval.top = (centerY - ringRadius);
            oval.right = ringRadius * 2 + (centerX - ringRadius);
            oval.bottom = ringRadius * 2 + (centerY - ringRadius);
            canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, mProgressPaint);
        }

        String progressLabel = "再读" + chapterNum + "章";
        mTxtWidth = mTextPaint.measureText(progressLabel, 0, progressLabel.length());
        // The three lines sit at centerY - centerY/3, centerY and centerY + centerY/3, so spacing
        // follows view height, not radius: height 300 gives 100, 150 and 200 before the
        // quarter-line offset.
        canvas.drawText(progressLabel, centerX - mTxtWidth / 2, centerY - centerY / 3 + mTxtHeight / 4, mTextPaint);

        progressLabel = "多得";
        mTxtWidth = mTextPaint.measureText(progressLabel, 0, progressLabel.length());
        canvas.drawText(progressLabel, centerX - mTxtWidth / 2, centerY + mTxtHeight / 4, mTextPaint);

        progressLabel = coinCount + "金币";
        mTxtWidth = mTextPaint.measureText(progressLabel, 0, progressLabel.length());
        canvas.drawText(progressLabel, centerX - mTxtWidth / 2, centerY + centerY / 3 + mTxtHeight / 4, mTextPaint);
    }

    /**
     * postInvalidate lets this be called off the UI thread; a null string would be drawn as "null"
     * through concatenation.
     */
    public void setProgress(int progress, String chapterNum, String coinCount) {
        this.progress = progress;
        this.chapterNum = chapterNum;
        this.coinCount = coinCount;
        postInvalidate();
    }
}
