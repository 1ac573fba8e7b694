/*
 * Draws a horizontal pill-shaped progress bar: a translucent rounded track with a rounded fill
 * whose length is currentCount/maxCount of the width. onMeasure stores the width and height that
 * onDraw uses. setCurrentCount caps the value and asks for a redraw, while setMaxCount only shows
 * at the next draw. The fill's shader is a LinearGradient built once, at the first draw, and then
 * cached.
 */
package com.dk.loansmaket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dk.loansmaket.R;

public class DownLoadProgressbar extends View {


    /**
     * Set only in onMeasure; onDraw reads this and height instead of the view's laid-out size.
     */
    private int width;

    private int height;

    private float maxCount = 100;

    private float currentCount = 0;

    private LinearGradient gradient;

    private Context context;

    public DownLoadProgressbar(Context context) {
        super(context);
        setContext(context);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A corner radius of half the height makes both ends of the track and the fill fully
        // round.
        int radius = height / 2;
        // 1.绘制背景
        paint.setColor(getResources().getColor(R.color.white_alpha));
        RectF backgroundRectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(backgroundRectF, radius, radius, paint);
        // 2.绘制进度
        float rate = currentCount / maxCount;
        RectF progressRectF = new RectF(0, 0, width * rate, height);
        Log.e("DownLoadProgressbar", "" + currentCount);
        Log.e("DownLoadProgressbar", "" + rate);
        paint.setColor(getResources().getColor(R.color.ff7600));
        paint.setShader(getLinearGradient());
        canvas.drawRoundRect(progressRectF, radius, radius, paint);
        // 3.修正
        if (maxCount != currentCount) {
            // While the bar is not full, this square-cornered strip, one radius wide, covers the
            // fill's rounded right end, so the leading edge looks flat. For example, with height
            // 18 and the fill ending at 60, it covers 51 to 60.
            RectF rectF = new RectF(width * rate - radius, 0, width * rate, height);
            paint.setShader(getLinearGradient());
            canvas.drawRect(rectF, paint);
        }
    }

    private LinearGradient getLinearGradient() {
        // Built once from the width at the first draw and reused after a resize. Both color stops
        // are the same, so the fill looks solid.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, getWidth(), height,
                    new int[]{context.getResources().getColor(R.color.c_fdaf00),
                            context.getResources().getColor(R.color.c_fdaf00)},
                    null, Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    private int dpToPx(int dpValue) {
        // Adds 0.5 with the sign of the input before truncating, so the result rounds to nearest
        // away from zero. For example, 18 dp at density 2.75 gives 49.5 + 0.5 = 50.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f * ((dpValue >= 0) ? 1 : -1));
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Capping at maxCount lets onDraw compare the two for equality and skip the flat-edge
        // strip once the bar is full.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the full offered width, and UNSPECIFIED gives 0. The
        // height is 18 dp in every mode except EXACTLY, so a wrap_content height gets 18 dp.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = dpToPx(18);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }
}
