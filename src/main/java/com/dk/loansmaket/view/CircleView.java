/*
 * Draws a filled circle centred in a square view, with its color and inset taken from the
 * CircleView styleable attributes. The constructor reads these values, onMeasure makes the view
 * square from the smaller offered side, and onDraw shrinks the radius by the inset.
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

public class CircleView extends View {

    private int color;


    private int borderWidth;

    private Paint paint;

    // 只有代码创建的时候用这个
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = ta.getIndex(i);
            // Without these attributes, color and borderWidth stay 0.
            switch (index) {
                case R.styleable.CircleView_circleColor:
                    color = ta.getColor(index, Color.BLACK);
                    break;

                case R.styleable.CircleView_circleReduce:
                    // COMPLEX_UNIT_PX leaves the value unchanged, so this fallback is a raw 1
                    // pixel, not scaled by density.
                    borderWidth = ta.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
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
        // The smaller offered side wins whatever the modes. For example, 120 wide by 80 tall gives
        // 80 by 80, so the view can end up narrower or shorter than its parent allowed.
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
        // The inset is taken straight off the radius. For example, width 100 and borderWidth 10
        // give radius 40, which leaves a 10-pixel gap between the circle and each edge.
        int radius = width / 2 - borderWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        RectF oval = new RectF(width / 2 - radius, width / 2 - radius, width / 2 + radius, width / 2 + radius);
        paint.setColor(color);
        canvas.drawCircle(width / 2, width / 2, radius, paint);
    }

}
