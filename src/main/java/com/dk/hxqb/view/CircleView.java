/*
 * Draws a filled anti-aliased disc centred in a square view, with colour and inset read from XML
 * attributes. Measuring works as in the ring view: the side is the smaller of the offered width
 * and height, and onDraw derives centre and radius from that width.
 */
package com.dk.hxqb.view;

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

import com.dk.hxqb.R;

/**
 * 圆点view
 */
public class CircleView extends View {
    private int mColor;
    private int mReduce;
    private Paint mPaint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes present in XML are visited, so without circleColor mColor stays 0, fully
        // transparent, and without circleReduce the inset is 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.CircleView_circleColor:
                    //圆的颜色
                    mColor = ta.getColor(attr, Color.BLACK);
                    break;
                // With COMPLEX_UNIT_PX the fallback is exactly 1 px, used only if the present
                // value cannot be resolved.
                case R.styleable.CircleView_circleReduce:
                    //圆半径相对于自己的缩小的大小
                    mReduce = ta.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
                    break;
            }
        }
        ta.recycle();

        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modew = MeasureSpec.getMode(widthMeasureSpec);
        int valuew = MeasureSpec.getSize(widthMeasureSpec);

        int modeh = MeasureSpec.getMode(heightMeasureSpec);
        int valueh = MeasureSpec.getSize(heightMeasureSpec);

        int finalw;
        int finalh;

        // Modes are ignored, so 120 wide by 80 high yields 80 by 80.
        if (valuew > valueh) {
            finalw = finalh = valueh;
        } else {
            finalw = finalh = valuew;
        }

        setMeasuredDimension(finalw, finalh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The inset is counted from the edge: width 100 with reduce 1 gives centre 50 and radius
        // 49, leaving a 1 px margin.
        int radius = centre - mReduce;//圆的半径
        // FILL paints the whole disc with no stroke, so its edge lies exactly at the radius.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        mPaint.setColor(mColor);
        canvas.drawCircle(centre, centre, radius, mPaint);
    }
}
