/*
 * Draws an anti-aliased stroked arc, a full ring by default, inside a square view, with width,
 * colour, start, sweep and inset read from XML attributes. The three-argument constructor, which
 * the other two call, fills the public fields. onMeasure forces a square and onDraw derives centre
 * and radius from the measured width on each draw.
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

import java.util.logging.Logger;

/**
 * 圆环view
 */
public class CircleRingView extends View {
    private static Logger LOGGER = Logger.getLogger(CircleRingView.class.getSimpleName());
    //圆环宽度
    public int mRingWidth;
    //圆环的颜色
    public int mRingColor;
    //圆环开始绘制的位置
    public int mFromDegree = 0;
    //圆环扫过的角度
    public int mToDegree = 360;
    //圆环半径相对于自己的缩小的大小,现在绘制圆环的时候用到的半径是：getWidth()/2-mRingWidth/2-mRingReduce
    public int mRingReduce;

    /**
     * Reused across draws; onDraw sets its style, stroke width and colour each time before
     * drawing.
     */
    private Paint mPaint;

    public CircleRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingView(Context context) {
        this(context, null);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes set in XML are visited through getIndexCount/getIndex, so unset ones
        // keep their initial values, e.g. mRingColor stays 0, fully transparent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleRingView, defStyleAttr, 0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                // With COMPLEX_UNIT_PX the fallback is exactly 15 px, used only when the attribute
                // is present but cannot be resolved.
                case R.styleable.CircleRingView_ringWidth:
                    //圆环宽度
                    mRingWidth = ta.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CircleRingView_ringColor:
                    //圆环的颜色
                    mRingColor = ta.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.CircleRingView_fromDegree:
                    //angle start
                    mFromDegree = ta.getInteger(attr, 0);
                    break;
                // This value reaches drawArc as the sweep, not an end angle, so from 90 and to 180
                // draws the half ring from the bottom clockwise to the top.
                case R.styleable.CircleRingView_toDegree:
                    //圆环扫过的角度
                    mToDegree = ta.getInteger(attr, 360);
                    break;
                case R.styleable.CircleRingView_ringReduce:
                    //圆环半径相对于自己的缩小的大小
                    mRingReduce = ta.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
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

        // Measure modes are ignored and the side is the smaller size offered, e.g. 300 by 200
        // gives 200 by 200.
        if (valuew > valueh) {
            finalw = finalh = valueh;
        } else {
            finalw = finalh = valuew;
        }

        setMeasuredDimension(finalw, finalh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the width is read; this relies on onMeasure keeping the view square so the same
        // value serves as the y coordinate.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Subtracting half the stroke keeps the stroke inside the bounds: width 200, ring 20 and
        // reduce 5 give centre 100 and radius 85, so the stroke spans 75 to 95 from the centre and
        // leaves a 5 px gap.
        int radius = centre - mRingWidth / 2 - mRingReduce;//圆环的半径
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setAntiAlias(true);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        mPaint.setColor(mRingColor);
        // Passing false for useCenter draws only the curved stroke, with no lines to the centre.
        canvas.drawArc(oval, mFromDegree, mToDegree, false, mPaint);  //画圆弧

        invalidate();
    }
}
