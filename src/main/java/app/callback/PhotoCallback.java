/*
 * Receives the file path of the finished photo, after any cropping.
 */
package app.callback;

/**
 * 拍照/选图（及裁剪）完成后返回图片文件路径。
 */
public interface PhotoCallback {
    void onPhotoPath(String path);
}
