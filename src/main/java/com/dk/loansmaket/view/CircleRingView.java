/*
 * Draws one stroked arc of a ring inside a square view. The start angle, sweep, color, inset and
 * stroke width come from the CircleRingView styleable attributes. The constructor reads these
 * attributes into public fields, and onMeasure makes the view square from the smaller offered
 * side. onDraw sizes the arc from the measured width so the whole stroke stays inside the view.
 * Because the fields are public, other code may change them after inflation, and a change shows at
 * the next draw.
 */
package com.dk.loansmaket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dk.loansmaket.R;

import java.util.logging.Logger;

public class CircleRingView extends View {
    private static Logger logger = Logger.getLogger(CircleRingView.class.getSimpleName());

    /**
     * Degrees, with 0 at the 3 o'clock position and positive angles running clockwise, as
     * Canvas.drawArc reads them; sweepAngle 360 draws a full ring.
     */
    public int startAngle = 0;

    public int sweepAngle = 360;


    public int color;

    public int margin;

    public int strokeWidth;

    private Paint paint;

    public CircleRingView(Context context) {
        this(context, null);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleRingView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = ta.getIndex(i);
            // An attribute left unset keeps its field's default:
            // color, margin and strokeWidth stay 0.
            switch (index) {
                case R.styleable.CircleRingView_fromDegree:
                    startAngle = ta.getInteger(index, 0);
                    break;
                case R.styleable.CircleRingView_ringColor:
                    color = ta.getColor(index, Color.BLACK);
                    break;
                case R.styleable.CircleRingView_ringReduce:
                    // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the
                    // fallbacks here and for ringWidth are a raw 1 and 15 pixels, not scaled by
                    // density.
                    margin = ta.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
                    break;

                case R.styleable.CircleRingView_ringWidth:
                    strokeWidth = ta.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CircleRingView_toDegree:
                    sweepAngle = ta.getInteger(index, 360);
                    break;
            }
        }

        ta.recycle();
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // The side is the smaller of the two offered sizes whatever the measure modes. For
        // example, 300 wide by 200 tall gives 200 by 200, and an UNSPECIFIED size of 0 gives 0.
        if (widthSize > heightSize) {
            width = heightSize;
            height = heightSize;
        } else {
            width = widthSize;
            height = widthSize;
        }


        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // A stroke is centred on its path, so subtracting half the stroke keeps the outer edge
        // margin pixels inside the view. For example, width 200, stroke 20 and margin 5 give a
        // radius of 100 - 10 - 5 = 85, with the outer edge at 95.
        int radius = width / 2 - strokeWidth / 2 - margin;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        RectF oval = new RectF(width / 2 - radius, width / 2 - radius, width / 2 + radius, width / 2 + radius);
        paint.setColor(color);
        // useCenter false draws only the curved stroke, without the two lines to the centre that
        // would make a wedge.
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        invalidate();

    }
}
