/*
 * Helpers for the photo flow: two fixed folders on external storage, a timestamp file name,
 * intents for the gallery and the camera, saving a Bitmap as JPEG into the camera folder, and
 * decoding a file scaled toward the screen size. captureIntent writes to whatever file the caller
 * supplies.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PhotoPicker 用到的图片文件与 Intent：拍照/裁剪目录、文件名、选图和拍照 Intent、保存与读取图片。
 */
public class PhotoFiles {
    // 拍照图片目录
    public static File cameraDir = new File(Environment.getExternalStorageDirectory(), "ardapp/camera");
    // 裁剪图片目录
    public static File cropDir = new File(Environment.getExternalStorageDirectory(), "ardapp/crop");

    public static Intent pickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static String newFileName() {
        // Millisecond timestamps, so two names made in the same millisecond are equal.
        return System.currentTimeMillis() + ".jpg";
    }

    public static Intent captureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 保存为 JPEG，返回文件路径；失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The mkdirs result is ignored; if the folder can't be made, opening the stream fails and
        // null is returned.
        cameraDir.mkdirs();
        File file = new File(cameraDir, newFileName());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100. The return of compress is not checked, so the path is returned whenever
            // the stream opens and closes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取图片，按屏幕大小缩小采样
     */
    public static Bitmap decodeBitmap(Activity activity, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // Doubles while half the current sample still covers the screen in both axes. For example,
        // a 4320x7680 image on a 1080x1920 screen goes 1 → 2 → 4 and stops at 8 (540 < 1080),
        // decoding at 1080x1920. If the file can't be read, outWidth is -1, so the sample stays 1
        // and the second decode returns null.
        while (options.outWidth / (sampleSize * 2) >= dm.widthPixels && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
