/*
 * Runs on a background thread over a list of image paths. Each large jpg, jpeg or png file becomes
 * compressed bytes, and every other file is passed through as-is. doInBackground downsamples each
 * image against the screen size, rotates it by its EXIF angle, then lowers JPEG quality in steps.
 * Each result is appended in path order to fileCompressToByteList, which onPostExecute hands to
 * the listener on the main thread. The first exception stops the loop and reports failure instead.
 */
package party.potevio.com.partydemoapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步图片压缩并获取字节
 */
public class AsyncTaskImageCompress extends AsyncTask<Integer, Void, String> {

    private Context context;
    private List<String> filePathList = new ArrayList<>();
    private OnImageCompressListener onImageCompressListener;
    /**
     * Size threshold in bytes (51200). Files no larger than this are not compressed, and the JPEG
     * quality loop stops once its output fits under it.
     */
    private final int maxSize = 50 * 1024;
    /**
     * Filled by doInBackground and read by onPostExecute, with one entry per processed path.
     */
    private List<FileCompressToByte> fileCompressToByteList = new ArrayList<>();
    // 为true时jpg质量压缩下限取90，否则取70
    private boolean ischeckState;

    /**
     * pathList must be non-null. Its entries are copied, so later changes to it do not affect the
     * task.
     */
    public AsyncTaskImageCompress(boolean ischeckState, Context context, List<String> pathList, OnImageCompressListener onImageCompressListener) {
        this.ischeckState = ischeckState;
        this.context = context;
        this.onImageCompressListener = onImageCompressListener;
        filePathList.addAll(pathList);
    }

    @Override
    protected String doInBackground(Integer... params) {
        // The screen size in pixels bounds the downsampling. The code compares long side to long
        // side and short side to short side, so screen and image orientation do not matter.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int pixelW = dm.widthPixels;// 得到宽度
        int pixelH = dm.heightPixels;// 得到高度
        String errorMessage = "success";
        for (int i = 0; i < filePathList.size(); i++) {
            File fileOriginal = new File(filePathList.get(i));
            String extensionName = "";
            String fileOriginalName = fileOriginal.getName();
            try {
                extensionName = getExtensionName(fileOriginal.getName());
            } catch (Exception e) {
                extensionName = "";
            }

            // Only files over maxSize with one of these extensions are decoded. A name without a
            // dot gives an empty extension and falls to the else branch.
            if (fileOriginal.length() > maxSize && ("png".equalsIgnoreCase(extensionName)
                    || "jpg".equalsIgnoreCase(extensionName)
                    || "jpeg".equalsIgnoreCase(extensionName))) {
                try {
                    String path = filePathList.get(i);
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                    newOpts.inJustDecodeBounds = true;
                    if ("jpg".equalsIgnoreCase(extensionName) || "jpeg".equalsIgnoreCase(extensionName)) {
                        // RGB_565 uses two bytes per pixel and drops alpha, which JPEG does not
                        // carry; PNG keeps the default config.
                        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    }

                    // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
                    BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空
                    newOpts.inJustDecodeBounds = false;
                    int w = newOpts.outWidth;
                    int h = newOpts.outHeight;
                    /** 开始设置 **/
                    // 计算缩放比
                    int screenLarge = (pixelW < pixelH ? pixelH : pixelW);
                    int screenSmall = (pixelW < pixelH ? pixelW : pixelH);
                    int imageLarge = (w < h ? h : w);
                    int imageSmall = (w < h ? w : h);
                    int beLarge = 1;
                    int beSmall = 1;
                    if (imageLarge > screenLarge) {
                        beLarge = (int) Math.round(imageLarge / (float) screenLarge);// 四舍五入
                    }
                    if (imageSmall > screenSmall) {
                        beSmall = (int) Math.round(imageSmall / (float) screenSmall);// 四舍五入
                    }
                    // Takes the larger of the two ratios, capped at 2, so each side is at most
                    // halved. Example: a 1080x1920 screen and a 4000x3000 photo give beLarge
                    // round(4000/1920)=2 and beSmall round(3000/1080)=3, so be is 2.
                    int be = 1;
                    if (beLarge >= beSmall) {
                        if (beLarge > 2) {
                            be = 2;
                        } else {
                            be = beLarge;
                        }
                    } else {
                        if (beSmall > 2) {
                            be = 2;
                        } else {
                            be = beSmall;
                        }
                    }
                    if (be <= 0) {
                        be = 1;
                    }
                    newOpts.inSampleSize = be;// 设置采样率

                    // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
                    Bitmap bmp = BitmapFactory.decodeFile(path, newOpts);

                    // 解决照片图片高清为手机方向
                    int degree = readPictureDegree(path);
                    // Rotation builds a new bitmap from the downsampled one, so the output is
                    // upright for EXIF-tagged photos.
                    if (degree != 0)
                        bmp = rotateImage(bmp, degree);

                    // 压缩好比例大小后再进行质量压缩
                    Bitmap.CompressFormat format;
                    if ("png".equalsIgnoreCase(extensionName)) {
                        format = Bitmap.CompressFormat.PNG;
                    } else {
                        format = Bitmap.CompressFormat.JPEG;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                    int options = 100;
                    // First pass at quality 100. For PNG the quality value has no effect, so these
                    // bytes are the final output.
                    bmp.compress(format, options, baos);
                    if ("jpg".equalsIgnoreCase(extensionName) || "jpeg".equalsIgnoreCase(extensionName)) {
                        // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
                        int orientation;
                        if (!ischeckState) {
                            orientation = 70;// 质量下限
                        } else {
                            orientation = 90;// 质量下限
                        }
                        // Each pass lowers quality by 10 and re-encodes the bitmap decoded from
                        // the previous pass. With a floor of 70, at most 90, 80 and 70 are tried;
                        // with a floor of 90, only 90 is tried. The loop stops early once the
                        // bytes fit in maxSize.
                        while (options > orientation && baos.toByteArray().length > maxSize) {
                            baos.reset();// 重置baos即清空baos
                            // 每次都减少10
                            options -= 10;
                            // 这里压缩options%，把压缩后的数据存放到baos中
                            bmp.compress(format, options, baos);
                            // 把压缩后的数据baos存放到ByteArrayInputStream中
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
                            // 把ByteArrayInputStream数据生成图片
                            bmp = BitmapFactory.decodeStream(inputStream, null, null);
                        }
                        bmp.recycle();
                    }

                    // Stores the last encoding, which may still exceed maxSize if the quality
                    // floor was reached first.
                    fileCompressToByteList.add(new FileCompressToByte(fileOriginalName, baos.toByteArray()));
                } catch (Exception e) {
                    // Any exception while decoding, rotating or encoding ends the loop, so later
                    // paths are not processed.
                    errorMessage = "图片处理异常";
                    break;
                }
            } else {
                // Small or non-image files are passed on as the File itself, with no name or bytes
                // set.
                fileCompressToByteList.add(new FileCompressToByte(fileOriginal));
            }
        }
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread. Any result other than "success" is the error text; it is shown
        // as a toast before the failure callback, and the entries collected so far are not handed
        // to the listener.
        if ("success".equals(s)) {
            if (onImageCompressListener != null) {
                onImageCompressListener.imageCompressFinish(fileCompressToByteList);
            }
        } else {
            ToastUtils.showShort(s);
            if (onImageCompressListener != null) {
                onImageCompressListener.imageCompressFail();
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle of 0, 90, 180 or 270. Unreadable files
     * and other tag values, such as mirrored ones, give 0.
     */
    public int readPictureDegree(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }

        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }
        return degree;
    }

    /*
     * 旋转图片
     *
     * @param img
     *
     * @param rotate
     *
     * @return Bitmap
     */
    public Bitmap rotateImage(Bitmap img, int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        int width = img.getWidth();
        int height = img.getHeight();
        // Rotates the whole bitmap. createBitmap sizes the result to fit, so width and height swap
        // for 90 and 270.
        Bitmap rotaBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix, false);
        return rotaBitmap;
    }

    /**
     * 根据图片的文件路径获取文件名的扩展名(根据'.'后的字符串判断文件类型)
     * 示例：/mnt/sdcard/test.jpg --> jpg
     *
     * @param filename
     * @return
     */
    public String getExtensionName(String filename) {
        // Example: "photo.JPG" gives "JPG" (callers compare without case), while "photo." and
        // "photo" give an empty string.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf(".");
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 图片压缩监听，压缩成功则返回byte记录
     */
    public interface OnImageCompressListener {
        /**
         * Receives one entry per input path, in input order.
         */
        void imageCompressFinish(List<FileCompressToByte> fileList);

        /**
         * Called after the error message has been shown; no partial results are passed.
         */
        void imageCompressFail();
    }

}
