/*
 * Handles picking a photo from the gallery or camera, optional 1:1 cropping, and JPEG compression.
 * launchPicker starts an activity with request code 12321 (gallery) or 12323 (camera, writing to
 * cameraFile), and the host activity passes its result to onActivityResult. That method either
 * reports a file path to the PhotoCallback or starts a crop with request code 12322, whose output
 * file, cropFile, is reported when that result arrives. cameraFile and cropFile are static, so
 * launch and result calls must come in order and only one pick or crop can be pending at a time.
 * compressImage and compressImages re-encode on a background thread and deliver output paths
 * through a Handler as what=100 messages.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import app.callback.PhotoCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


public class PhotoPicker {

    /**
     * Set by launchPicker for a camera capture and read back when the 12323 result comes in.
     */
    private static File cameraFile;//拍照原始图片
    /**
     * Replaced by every buildCropIntent call and read back when the 12322 result comes in.
     */
    private static File cropFile;//加工之后的图片

    /**
     * 选择文件或者拍照请求
     * @param context Activity上下文
     * @param choiceCode 选择文件 12321 / 拍照 12323
     */
    public static void launchPicker(Context context,int choiceCode){
        // Each choice code is also used as the request code, so onActivityResult can match the
        // result to the action.
        if(12321==choiceCode){
            try {
                Intent intent = PhotoFiles.pickImageIntent();
                ((Activity) context).startActivityForResult(intent, 12321);
            } catch (ActivityNotFoundException e) {
                // Without a matching activity the exception is only printed; nothing is shown and
                // no callback follows.
                e.printStackTrace();
            }
        }
        if(12323==choiceCode){
            try {
                // The directory must exist before the camera app is handed a file inside it.
                if(!PhotoFiles.cameraDir.exists()) {
                    PhotoFiles.cameraDir.mkdirs();
                }

                //缓存文件夹+缓存文件名
                cameraFile = new File(PhotoFiles.cameraDir,PhotoFiles.newFileName());
                Intent intent = PhotoFiles.captureIntent(cameraFile);
                ((Activity) context).startActivityForResult(intent, 12323);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 拍照或者选取文件回调
     * @param activity 界面
     * @param requestCode
     * @param data
     * @param needCrop 是否需要裁剪
     * @param callback 返回图片文件回调
     */
    public static void onActivityResult(Activity activity, int requestCode, Intent data , boolean needCrop, PhotoCallback callback) {

        // The result code is not passed in. If data is null, the call below throws, the catch
        // shows a toast, and no callback is made.
        if (requestCode == 12321) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    getImagePath(activity, uri, needCrop,callback);
                } else {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = bundle.getParcelable("data");
                        if (bitmap != null) {
                            String path = PhotoFiles.saveBitmap(bitmap);
                            // With no callback nothing happens at all, not even the crop.
                            if (callback != null) {
                                if (needCrop) {
                                    // uri is null in this branch, so startCrop builds a file Uri
                                    // from the saved bitmap's path.
                                    startCrop(activity, uri,new File(path));
                                } else {
                                    Log.i("PhotoTag","GetPhoto:2");
                                    callback.onPhotoPath(path);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "图片获取失败", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 12323) {
            if (callback != null) {
                if (needCrop) {
                    startCrop(activity, null, cameraFile);
                } else {
                    Log.i("PhotoTag","GetPhoto:3");
                    // data is not inspected for a capture; the path reported is that of cameraFile
                    // from launchPicker.
                    callback.onPhotoPath(cameraFile.getAbsolutePath());
                }
            }
        }
        if (requestCode==12322 && callback != null) {
            Log.i("PhotoTag","GetPhoto:4");
            // The crop activity was told to write to cropFile through EXTRA_OUTPUT, so that path
            // is reported here.
            callback.onPhotoPath(cropFile.getAbsolutePath());
        }
    }

    public  static void getImagePath(Context context, Uri uri, boolean needCrop, PhotoCallback callback) {

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String document_id;
        try {
            // Column 0 of the first row is taken as the document id; a value like "image:42"
            // becomes "42" below, and one without a colon is kept whole.
            cursor.moveToFirst();
            document_id = cursor.getString(0);
        } finally {
            cursor.close();
        }
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

        // The id is then looked up among external MediaStore images to read the DATA column, the
        // file path.
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);

        String path;
        try {
            cursor.moveToFirst();
            path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        // When cropping, the callback is not called here; the path arrives later with the 12322
        // crop result.
        if (callback != null&&!needCrop) {
            Log.i("PhotoTag","getImagePathFromURI:1");
            callback.onPhotoPath(path);
        }
        if (needCrop) {
            // The crop is given the original content Uri, so startCrop does not use the file
            // argument here.
            startCrop(context, uri,new File(path));
        }
    }


    /**
     * 获取图片之后跳到裁剪页面
     * @param data 图片Uri，为空时使用cutFile
     * @param cutFile 要裁剪的图片文件
     */
    public static void startCrop(Context context, Uri data,File cutFile) {
        try {
            Uri uri ;
            Intent intent ;
            if (data != null) {
                intent = buildCropIntent(data,1,1,400,400);
            } else {
                uri =Uri.parse("file://" + Uri.decode(cutFile.getAbsolutePath()));
                intent = buildCropIntent(uri,1, 1, 400, 400);
            }
            ((Activity) context).startActivityForResult(intent, 12322);
        } catch (Exception e) {
            // Any failure, including a missing crop activity or a context that is not an Activity,
            // ends in a toast with no callback.
            Toast.makeText(context, "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 构建剪裁intent
     * @param uri
     * @param aspectX
     * @param aspectY
     * @param outputX
     * @param outputY
     * @return
     */
    public static Intent buildCropIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY){

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        // A fresh name each call; the static field is overwritten, so only the most recent crop's
        // file is reported on 12322.
        cropFile = new File(PhotoFiles.cropDir + File.separator
                + PhotoFiles.newFileName());
        try {
            // 判断是否已经存在，存在则先删除原有的
            if (cropFile.exists())
                cropFile.delete();
            cropFile.getParentFile().mkdirs();
            cropFile.createNewFile();

        } catch (IOException ex) {
            // A failure to create the file is only logged; the intent is still returned.
            Log.e("io", ex.getMessage());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cropFile));

        // With return-data off, the cropper is asked to write to the EXTRA_OUTPUT file instead of
        // returning the bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false); // no face detection
        intent.putExtra("circleCrop", false);
        return intent;
    }


    /**
     * 压缩图片质量，压缩后的文件路径通过handler返回
     */
    public static void compressImage(final String filePath ,final Activity activity , final Handler handler){
        // The dialog is created and shown on the calling thread, which therefore has to be the UI
        // thread.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("图片压缩中...");
        progressDialog.show();
        new Thread(new Runnable() {
            private File outFile;
            @Override
            public void run() {
                int options = 100 ;
                //开始压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap image = PhotoFiles.decodeBitmap(activity,filePath);
                //质量        保存格式           压缩后的数据存放到baos中
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);

                //循环判断如果压缩后图片是否大于1M,大于继续压缩
                while (baos.toByteArray().length / 1024 > 1024) {
                    //重置baos即清空baos
                    baos.reset();
                    //每次都减少10,这里多次对options进行赋值
                    options -= 10;
                    Log.i("CompressTag", "#############options##压缩图片的质量:" + options);
                    //这里压缩options%，把压缩后的数据存放到baos中
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    // The loop continues while the output is at least 1025 KiB (1,049,600 bytes,
                    // because of integer division); from 100 the quality steps to 90, 80 and so
                    // on, and reaching 0 ends it even if the data is still larger.
                    if (options == 0) {
                        break;
                    }
                }
                //new一个文件对象用于存储压缩后的图片
                //文件名
                try {
                    // Each write gets a new file under the external storage IMGTEMP directory.
                    outFile = createTempImageFile();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    try {
                        fos.write(baos.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();//刷新后才能关闭
                    }
                    baos.reset();//重置baos即清空baos
                    baos.flush();
                    baos.close();
                    // The bitmap is recycled only when the write succeeds.
                    image.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    outFile = null;
                }

                // A failed write sends no path; the progress dialog still closes.
                if (outFile != null) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = outFile.getAbsolutePath();
                    // The path message is queued on the handler before the dismiss runnable below,
                    // so the handler sees the path before the dialog closes.
                    handler.sendMessage(msg);
                }

                //在主线程关闭进度框
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Sends one what=100 message per image written, in list order, with no progress dialog. Each
     * image is downsampled by scaleBitmap before the quality loop.
     */
    public static void compressImages(final List<String> urlList, final Activity activity, final Handler handler){
        new Thread(new Runnable() {
            private File outFile;
            @Override
            public void run() {
                // Images are processed one after another on a single background thread, so
                // messages arrive in list order; outFile is reassigned for every image.
                for (int i =0 ; i < urlList.size() ; i++) {
                    //开始压缩
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap image = PhotoPicker.scaleBitmap(BitmapFactory.decodeFile(urlList.get(i)));
                    int options = 100;
                    //质量        保存格式           压缩后的数据存放到baos中
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    //循环判断如果压缩后图片是否大于1M,大于继续压缩
                    while (baos.toByteArray().length / 1024 > 1024) {
                        //重置baos即清空baos
                        baos.reset();
                        //每次都减少10,这里多次对options进行赋值
                        options -= 10;
                        // The clamp keeps quality from going below 0; from 100 in steps of 10 it
                        // reaches 0 exactly and the loop then stops.
                        options = options<0?0:options;
                        //这里压缩options%，把压缩后的数据存放到baos中
                        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        if (options == 0) {
                            break;
                        }
                    }
                    //new一个文件对象用于存储压缩后的图片
                    //文件名
                    try {
                        outFile = createTempImageFile();
                        FileOutputStream fos = new FileOutputStream(outFile);
                        try {
                            fos.write(baos.toByteArray());
                            fos.flush();
                        } finally {
                            fos.close();//刷新后才能关闭
                        }
                        baos.reset();//重置baos即清空baos
                        baos.flush();
                        baos.close();
                        image.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        outFile = null;
                    }

                    // A failed write sends no path for this image.
                    if (outFile != null) {
                        Message msg = new Message();

                        msg.what = 100;

                        msg.obj = outFile.getAbsolutePath();
                        handler.sendMessage(msg);
                    }

                }

            }
        }).start();
    }

    private static Bitmap scaleBitmap(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes at quality 100 and, above 1024 KiB, again at 50; the decodes below read these
        // JPEG bytes, not the original bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        //开始读入图片
        newOpts.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight from the encoded bytes without allocating
        // pixels.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //缩放比
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape input wider than 480 or portrait input taller than 800 is subsampled by the
        // floor of the ratio, e.g. 2000x1500 gives 2000/480 = 4; square input is never subsampled.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds a sample size that is not a power of two down to one, so be = 3
        // decodes at half size.
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把newOpts.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first stream was read by the bounds pass, so a new one is made from the same bytes.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * 创建临时图片文件
     *
     * @methodName: createTempImageFile
     * @return: java.io.File
     */
    public static File createTempImageFile() {
        String sdPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + AppConstants.IMAGE_TEMP_DIR;
        File path = new File(sdPath);
        if (!path.exists()) {
            path.mkdirs();// 如果不存在SD卡目录，则自动创建
        }

        // The name is TextUtil.digest of the current time down to milliseconds, plus .jpg.
        String fileName = TextUtil.digest(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss SSS").format(new Date()));
        File imageTempFile = new File(sdPath, fileName + ".jpg");
        try {
            // If creation fails the error is only printed; the File object is returned either way.
            imageTempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageTempFile;
    }
}
