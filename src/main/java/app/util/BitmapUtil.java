package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * Bitmap 转化为圆形
     * @param bitmap
     * @return
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float r1 = 0;
        float r2 = 0;
        float r3 = 0;
        float r4 = 0;
        float newLen = 0;
        float delW = 0;
        float delH = 0;
        if (width <= height) {
            newLen = width;
            delW = 0;
            delH = 0;
            // Integer division, so odd sizes round down. For example, a width of 201 gives radius
            // 100.
            r1 = width / 2;
            r2 = width;
            r3 = r1;
            r4 = r2;
        } else {
            newLen = height;
            delW = (width - height) / 2;
            delH = 0;
            r1 = height / 2;
            r2 = width - delW;
            r3 = r1;
            r4 = height;
        }
        Bitmap output = Bitmap.createBitmap((int) newLen, (int) newLen,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rectSrc = new Rect((int) delW, (int) delH, (int) r2,
                (int) r4);
        final Rect rectDest = new Rect(0, 0, (int) newLen, (int) newLen);
        final RectF ceilRectF = new RectF(rectDest);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // A round rect with corner radius equal to half the side is a circle. SRC_IN then keeps
        // bitmap pixels only inside it, and the area outside stays transparent.
        canvas.drawRoundRect(ceilRectF, r1, r3, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);

        return output;
    }

    /**
     * bitmap 缩放成正方形
     * @param bitmap
     * @param size
     * @return
     */
    public static Bitmap scaleSquare(Bitmap bitmap, int size) {
        int srcxSize = bitmap.getWidth();
        int srcySize = bitmap.getHeight();

        // A size of 0 throws ArithmeticException here, before any scaling.
        double gcd = srcxSize / size;

        // Stretches to size x size and does not keep the aspect ratio.
        Bitmap localBitmap2 = Bitmap.createScaledBitmap(bitmap, size, size,
                true);

        return localBitmap2;
    }

    /**
     * 从DRAWABLE 资源文件读取图片
     * @param context
     * @param resId
     * @param url
     * @param maxSize
     * @param scaleType
     * @return
     */
    public static Bitmap loadResource(Context context, int resId, String url,
                                      int maxSize, ImageView.ScaleType scaleType) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        Bitmap localBitmap1 = BitmapFactory.decodeResource(
                context.getResources(), resId, localOptions);
        int i = localOptions.outWidth;
        int j = localOptions.outHeight;
        // Height that keeps the aspect ratio at width maxSize. For example, 1000x500 with maxSize
        // 200 gives 100.
        int k = calculateSize(maxSize, i, j);
        localOptions.inJustDecodeBounds = false;
        // With 1000x500 and a 200x100 target, the ratio is 5, so the sample is 4 and decodes to
        // 250x125. That is then scaled down to 200x100 below.
        localOptions.inSampleSize = calculateSampleSize(i, j, maxSize, k);
        localBitmap1 = BitmapFactory.decodeResource(context.getResources(),
                resId, localOptions);
        if ((localBitmap1 != null)
                && ((localBitmap1.getWidth() > maxSize) || (localBitmap1
                .getHeight() > k))) {
            Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap1,
                    maxSize, k, true);
            localBitmap1.recycle();
            return localBitmap2;
        }

        return localBitmap1;
    }

    /**
     * 从DRAWABLE 资源文件读取图片
     * @param context
     * @param resId
     * @param url
     * @param actualWidth
     * @param actualHeight
     * @param scaleType
     * @return
     */
    public static Bitmap loadResourceScaled(Context context, int resId,
                                            String url, int actualWidth, int actualHeight,
                                            ImageView.ScaleType scaleType) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        Bitmap localBitmap1 = BitmapFactory.decodeResource(
                context.getResources(), resId, localOptions);
        int i = localOptions.outWidth;
        int j = localOptions.outHeight;
        // Called twice, the second time with both the requested and the image sizes swapped, to get
        // target width k and height m. For a 400x200 image in a 100x100 view, CENTER_CROP gives
        // 200x100 and other scale types give 100x50.
        int k = calculateTargetSize(actualWidth, actualHeight, i, j, scaleType);
        int m = calculateTargetSize(actualHeight, actualWidth, j, i, scaleType);
        localOptions.inJustDecodeBounds = false;
        localOptions.inSampleSize = calculateSampleSize(i, j, k, m);
        localBitmap1 = BitmapFactory.decodeResource(context.getResources(),
                resId, localOptions);
        if ((localBitmap1 != null)
                && ((localBitmap1.getWidth() > k) || (localBitmap1.getHeight() > m))) {
            Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, k, m,
                    true);
            localBitmap1.recycle();
            return localBitmap2;
        }

        return localBitmap1;
    }

    /**
     * Returns the largest power of two not above the smaller of the two ratios, and 1 when that
     * ratio is below 2. realWidth and realHeight must be greater than zero.
     */
    static int calculateSampleSize(int reqWidth, int reqHeight, int realWidth,
                                   int realHeight) {
        double wr = ((double) reqWidth) / ((double) realWidth);
        double hr = ((double) reqHeight) / ((double) realHeight);
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2.0f) <= ratio) {
            n *= 2.0f;
        }

        return (int) n;
    }

    /**
     * Height that keeps the aspect ratio when the width becomes reqSize.
     */
    private static int calculateSize(int reqSize, int realWidth, int realHeight) {
        double wr = ((double) realWidth) / ((double) reqSize);
        return (int) (realHeight / wr);
    }

    /**
     * Returns one target dimension. If both requested sizes are 0, the image size is used. FIT_XY
     * takes the requested width. With only a height, the width is scaled to match it. With only a
     * width, that width is used.
     */
    private static int calculateTargetSize(int actualWidth, int actualHeight,
                                           int width, int height, ImageView.ScaleType scaleType) {
        if ((actualWidth == 0) && (actualHeight == 0)) {
            return width;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return (actualWidth == 0) ? width : actualWidth;
        }
        if (actualWidth == 0) {
            return (int) (((double) actualHeight / (double) height) * width);
        }
        if (actualHeight == 0) {
            return actualWidth;
        }

        double rm = ((double) height) / ((double) width);

        // CENTER_CROP grows the width to cover the requested height. Other types shrink it so the
        // height fits.
        if (scaleType == ImageView.ScaleType.CENTER_CROP ? actualWidth * rm < actualHeight
                : ((double) actualWidth) * rm > actualHeight) {
            int nv = (int) (actualHeight / rm);
            return nv;
        }

        return actualWidth;
    }

}
