/*
 * Makes circular or square copies of bitmaps and decodes drawable resources at a reduced size.
 * Both resource loaders decode twice: a bounds-only pass reads the image size, a target size is
 * worked out, and calculateSampleSize picks a power-of-two subsampling factor for the pixel pass.
 * If the result is still larger than the target, it is scaled down and the subsampled bitmap is
 * recycled. loadResource fixes the width and keeps the aspect ratio, while loadResourceScaled
 * derives both sides from calculateTargetSize and the ImageView scale type.
 */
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
        float radiusX = 0;
        float srcRight = 0;
        float radiusY = 0;
        float srcBottom = 0;
        float side = 0;
        float srcLeft = 0;
        float srcTop = 0;
        // Portrait or square input keeps its top square (rows 0 to width); landscape input keeps
        // the horizontally centred square, e.g. 300x200 gives source left 50 and right 250.
        if (width <= height) {
            side = width;
            srcLeft = 0;
            srcTop = 0;
            radiusX = width / 2;
            srcRight = width;
            radiusY = radiusX;
            srcBottom = srcRight;
        } else {
            side = height;
            srcLeft = (width - height) / 2;
            srcTop = 0;
            radiusX = height / 2;
            srcRight = width - srcLeft;
            radiusY = radiusX;
            srcBottom = height;
        }
        Bitmap output = Bitmap.createBitmap((int) side, (int) side,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rectSrc = new Rect((int) srcLeft, (int) srcTop, (int) srcRight,
                (int) srcBottom);
        final Rect rectDest = new Rect(0, 0, (int) side, (int) side);
        final RectF destRectF = new RectF(rectDest);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // A rounded rectangle whose corner radii are half the side draws the circle mask.
        canvas.drawRoundRect(destRectF, radiusX, radiusY, paint);

        // SRC_IN keeps source pixels only where the mask was already drawn, so the bitmap shows
        // through the circle and the rest stays transparent.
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
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        double scale = srcWidth / size;

        // Stretches to size x size without keeping the aspect ratio, so non-square input is
        // distorted.
        return Bitmap.createScaledBitmap(bitmap, size, size,
                true);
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
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; no pixels are allocated and the
        // bitmap returned is null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), resId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // maxSize acts as the target width; for a 1000x500 resource and maxSize 200 the height is
        // 500 / (1000/200) = 100.
        int targetHeight = calculateSize(maxSize, imageWidth, imageHeight);
        options.inJustDecodeBounds = false;
        // Continuing the example, both ratios are 5, so the sample size is 4 and the decode yields
        // 250x125, which is then scaled to 200x100 below.
        options.inSampleSize = calculateSampleSize(imageWidth, imageHeight, maxSize, targetHeight);
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                resId, options);
        if ((bitmap != null)
                && ((bitmap.getWidth() > maxSize) || (bitmap
                .getHeight() > targetHeight))) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    maxSize, targetHeight, true);
            bitmap.recycle();
            return scaled;
        }

        return bitmap;
    }

    /**
     * 从DRAWABLE 资源文件读取图片
     * @param context
     * @param resId
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @param scaleType
     * @return
     */
    public static Bitmap loadResourceScaled(Context context, int resId,
                                            String url, int reqWidth, int reqHeight,
                                            ImageView.ScaleType scaleType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), resId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Called twice, the second time with both the requested and the image sizes swapped, to get
        // the target width and height. For a 400x200 image in a 100x100 view, CENTER_CROP gives
        // 200x100 and other scale types give 100x50.
        int targetWidth = calculateTargetSize(reqWidth, reqHeight, imageWidth, imageHeight, scaleType);
        int targetHeight = calculateTargetSize(reqHeight, reqWidth, imageHeight, imageWidth, scaleType);
        options.inJustDecodeBounds = false;
        // With the 400x200 image and a 200x100 target both ratios are 2, so the decode is sampled
        // by 2 and already matches the target.
        options.inSampleSize = calculateSampleSize(imageWidth, imageHeight, targetWidth, targetHeight);
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                resId, options);
        // Only a bitmap larger than the target in some side is rescaled; a smaller one is returned
        // as decoded, without scaling up.
        if ((bitmap != null)
                && ((bitmap.getWidth() > targetWidth) || (bitmap.getHeight() > targetHeight))) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
                    true);
            bitmap.recycle();
            return scaled;
        }

        return bitmap;
    }

    /**
     * Returns the largest power of two not above the smaller of the two ratios, and 1 when that
     * ratio is below 2. targetWidth and targetHeight must be greater than zero.
     */
    static int calculateSampleSize(int imageWidth, int imageHeight, int targetWidth,
                                   int targetHeight) {
        double wr = ((double) imageWidth) / ((double) targetWidth);
        double hr = ((double) imageHeight) / ((double) targetHeight);
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        // Doubles while the next power still fits the ratio: a ratio of 5 steps n through 1, 2 and
        // 4, and stops because 8 exceeds 5.
        while ((n * 2.0f) <= ratio) {
            n *= 2.0f;
        }

        return (int) n;
    }

    private static int calculateSize(int reqSize, int realWidth, int realHeight) {
        double wr = ((double) realWidth) / ((double) reqSize);
        return (int) (realHeight / wr);
    }

    private static int calculateTargetSize(int reqWidth, int reqHeight,
                                           int imageWidth, int imageHeight, ImageView.ScaleType scaleType) {
        // With no requested size in either direction, the image's own size in this direction is
        // kept.
        if ((reqWidth == 0) && (reqHeight == 0)) {
            return imageWidth;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return (reqWidth == 0) ? imageWidth : reqWidth;
        }
        if (reqWidth == 0) {
            // Only the other side is requested, so this side follows the aspect ratio: a 400x200
            // image asked for height 100 gets width 200.
            return (int) (((double) reqHeight / (double) imageHeight) * imageWidth);
        }
        if (reqHeight == 0) {
            return reqWidth;
        }

        double aspectRatio = ((double) imageHeight) / ((double) imageWidth);

        // CENTER_CROP grows the imageWidth to cover the requested imageHeight. Other types shrink it so the
        // imageHeight fits.
        if (scaleType == ImageView.ScaleType.CENTER_CROP ? reqWidth * aspectRatio < reqHeight
                : ((double) reqWidth) * aspectRatio > reqHeight) {
            // For the swapped second call on a 400x200 image in a 100x100 view, aspectRatio is 2
            // and 100 x 2 > 100, so non-crop types return 100 / 2 = 50.
            return (int) (reqHeight / aspectRatio);
        }

        return reqWidth;
    }

}
