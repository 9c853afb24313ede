/*
 * Camera and gallery helpers. callCamera starts the system camera writing to a new file and
 * returns that file's path. loadAllBucketList groups MediaStore image rows into albums, and
 * loadAllImagesList lists one album's files by the bucket id each album carries. The remaining
 * methods convert dip to pixels and read the screen width.
 */
package party.potevio.com.partydemoapp.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册与相机：从系统图库读取相册和图片，调用相机拍照
 */
public class GetPhotoUtil {
    /** onActivityResult receives the camera's picture under this request code. */
    public static final int CAMERA_REQUEST = 10;

    /** Starts the camera writing to a new .jpg and returns that file's path. */
    public static String callCamera(Activity activity, int type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "app_dj/camera");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, CAMERA_REQUEST);
        // The camera writes to the path given in EXTRA_OUTPUT, so the caller keeps this path to
        // find the picture when CAMERA_REQUEST comes back.
        return file.getAbsolutePath();
    }

    public static boolean hasSdcard() {
        // A card mounted read-only reports a different state string, so this returns false for it.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The albums of the device's image store, each with its count and the first picture as cover. */
    public static List<InfoBucket> loadAllBucketList(Context context) {
        // LinkedHashMap keeps albums in the order of their first row and merges later rows of the
        // same bucket into one entry.
        Map<String, InfoBucket> buckets = new LinkedHashMap<String, InfoBucket>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                InfoBucket bucket = buckets.get(id);
                if (bucket == null) {
                    bucket = new InfoBucket(id, cursor.getString(1), cursor.getString(2));
                    buckets.put(id, bucket);
                }
                // Runs for every row, the first included, so rows A, B, A give album A a count of
                // 2 and album B a count of 1.
                bucket.addImage();
            }
            cursor.close();
        }
        return new ArrayList<InfoBucket>(buckets.values());
    }

    /** The pictures of one album, as file paths, none chosen. */
    public static List<InfoImages> loadAllImagesList(Context context, String bucketId) {
        List<InfoImages> images = new ArrayList<InfoImages>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?",
                new String[]{bucketId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new InfoImages(cursor.getString(0)));
            }
            cursor.close();
        }
        return images;
    }

    public static int getPxFromDip(Context context, int dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 1.5
        // and 15 dip give 22.5 + 0.5 = 23 pixels.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
