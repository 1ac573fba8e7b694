/*
 * Tests PhotoPicker's camera, gallery and crop flows and its image compression under Robolectric.
 * Launches are checked through the intents the activity started for a result. Results are fed back
 * by calling onActivityResult directly with a request code and a crop flag, and the delivered
 * paths are collected in paths. A fake media provider registered under the authority media answers
 * path lookups, and the compression test waits on a Handler message because that work is
 * asynchronous.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.dk.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** PhotoPicker. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every path handed to the callback, in delivery order.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * A minimal provider: query returns one row in a single DATA column, call returns a file URI
     * built from its argument, and the write methods do nothing.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // With selection args the row is a DCIM path built from the first argument, so 42
            // gives /sdcard/DCIM/42.jpg; without args the row is image:42.
            c.addRow(new Object[] {args == null ? "image:42" : "/sdcard/DCIM/" + args[0] + ".jpg"});
            return c;
        }

        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Puts the argument, as a file URI, under EXTRA_STREAM in the returned Bundle.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues v) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Pops the next intent started for a result, so each call consumes one.
     */
    private IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The path of the EXTRA_OUTPUT URI, where the camera or the crop writes its file.
     */
    private static String extraPath(Intent i) {
        return ((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    }

    /** Camera: capture intent 12323 into a file whose path reaches the callback, or goes to a 1:1 400x400 crop (12322) whose file comes back. */
    @Test
    public void cameraAndCrop() {
        PhotoPicker.launchPicker(activity, 12323);
        IntentForResult camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(12323, camera.requestCode);
        // With crop off, the camera file's path is delivered to the callback unchanged.
        PhotoPicker.onActivityResult(activity, 12323, null, false, paths::add);
        assertEquals(Arrays.asList(extraPath(camera.intent)), paths);
        // With crop on, no path is delivered yet; a crop of the same file starts with request code
        // 12322.
        PhotoPicker.onActivityResult(activity, 12323, null, true, paths::add);
        IntentForResult crop = next();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(12322, crop.requestCode);
        assertEquals(extraPath(camera.intent), crop.intent.getData().getPath());
        // The crop asks for a 1:1 aspect and a 400x400 output.
        assertEquals(Arrays.asList(1, 1, 400, 400), Arrays.asList(crop.intent.getIntExtra("aspectX", 0),
                crop.intent.getIntExtra("aspectY", 0), crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0)));
        // The crop result delivers the crop's own output file, which must exist.
        PhotoPicker.onActivityResult(activity, 12322, null, true, paths::add);
        assertEquals(extraPath(crop.intent), paths.get(1));
        assertTrue(new File(paths.get(1)).exists());
    }

    /** Gallery: pick intent 12321; a picked item gives its file path or its crop; a returned bitmap is saved; no data gives nothing. */
    @Test
    public void gallery() {
        PhotoPicker.launchPicker(activity, 12321);
        IntentForResult pick = next();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(12321, pick.requestCode);
        Uri item = Uri.parse("content://media/external/images/media/42");
        // A picked content URI is resolved through the provider's query, so id 42 gives
        // /sdcard/DCIM/42.jpg.
        PhotoPicker.onActivityResult(activity, 12321, new Intent().setData(item), false, paths::add);
        assertEquals(Arrays.asList("/sdcard/DCIM/42.jpg"), paths);
        // With crop on, the picked URI itself becomes the crop intent's data, and no path is
        // added.
        PhotoPicker.onActivityResult(activity, 12321, new Intent().setData(item), true, paths::add);
        assertEquals(item, next().intent.getData());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // With no URI but a bitmap in the data extra, the bitmap is saved and its new file path
        // delivered.
        PhotoPicker.onActivityResult(activity, 12321, data, false, paths::add);
        // Null data delivers nothing, which leaves exactly two paths.
        PhotoPicker.onActivityResult(activity, 12321, null, false, paths::add);
        assertEquals(2, paths.size());
        assertTrue(new File(paths.get(1)).exists());
    }

    /** compressImage of a noisy 2.4 MP photo: posts what=100 with a JPEG under 1 MB in the temp folder, then closes its dialog; a failed write posts no path. */
    @Test
    public void compressImage() throws Exception {
        File src = File.createTempFile("photo", ".jpg");
        BufferedImage img = new BufferedImage(600, 4000, BufferedImage.TYPE_INT_RGB);
        // 600x4000 pixels of seeded random noise compress poorly, so the result only gets under 1
        // MB if it is really recompressed; the fixed seed makes every run the same.
        img.setRGB(0, 0, 600, 4000, new Random(1).ints(600 * 4000).toArray(), 0, 600);
        ImageIO.write(img, "jpg", src);
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // The original message is recycled after handling, so Message.obtain keeps a copy
                // of it.
                got[0] = Message.obtain(m);
            }
        };
        PhotoPicker.compressImage(src.getPath(), activity, handler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits up to 20 s for both the message and the closed dialog.
        TestSupport.waitFor(() -> got[0] != null && !dialog.isShowing(), 20000);
        // what 100 marks success, and obj carries the output path.
        assertEquals(100, got[0].what);
        File out = new File((String) got[0].obj);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ardapp/IMGTEMP"), out.getParentFile());
        byte[] jpeg = Files.readAllBytes(out.toPath());
        assertTrue(out.getName().endsWith(".jpg") && jpeg.length < 1024 * 1024);
        // A JPEG file starts with the bytes 0xFF 0xD8, its start-of-image marker.
        assertEquals(0xFFD8, ((jpeg[0] & 0xff) << 8) | (jpeg[1] & 0xff));
        // a file where the temp folder should be: the write fails, no path is sent, the dialog still closes
        for (File f : out.getParentFile().listFiles()) {
            f.delete();
        }
        // delete only removes an empty directory, hence the loop above; the assertion confirms the
        // folder really became a plain file.
        assertTrue(out.getParentFile().delete() && out.getParentFile().createNewFile());
        try {
            got[0] = null;
            PhotoPicker.compressImage(src.getPath(), activity, handler);
            Dialog failing = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> !failing.isShowing(), 20000);
            // When the write fails, no message is posted at all.
            assertNull(got[0]);
        } finally {
            // Removes the placeholder file so later runs can create the folder again.
            out.getParentFile().delete();
        }
    }
}
