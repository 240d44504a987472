/*
 * Static Android helpers for picture screens: permission checks and requests, file-to-URI
 * conversion, and launching the camera, crop, share and media-scanner intents. File URIs come from
 * getUri or the same version test inline. Up to Android M that is a plain file URI; above it, a
 * FileProvider URI whose authority comes from getFileProviderName. Every crop entry point ends in
 * the eight-argument startSystemCrop. The width and height variants first decode the picture
 * through decodeUri to work out the other side. Camera and crop results return to the activity's
 * onActivityResult under the given request code.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AndroidUtils {

    /**
     * 启动Activity
     *
     * @param packageActivity
     */
    public static void startActivity(Activity activity, Class<?> packageActivity) {
        activity.startActivity(new Intent(activity, packageActivity));
    }

    /**
     * Treats an empty permission, or any device below Android M, as granted; false comes only when
     * the check throws.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(permission))
                return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks only for permissions not yet granted and returns without a prompt when every one
     * already is; below Android M, or with no permissions, it does nothing. The answer arrives in
     * the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
                List<String> temp = new ArrayList<>();

                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        temp.add(permission);
                    }
                }

                if (temp.size() == 0) return;

                String[] t = new String[temp.size()];
                temp.toArray(t);
                activity.requestPermissions(t, requestCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转 uri
     *
     * @param activity
     * @param path
     * @return
     */
    public static Uri getUri(Activity activity, String path) {
        return getUri(activity, new File(path));
    }

    public static Uri getUri(Activity activity, File file) {
        // Above Android M the file must lie under a path configured for the provider named by
        // getFileProviderName, or FileProvider rejects it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(activity, getFileProviderName(activity), file);
        }
    }

    /**
     * 启动系统摄像头
     *
     * @param activity
     * @param requestCode
     */
    public static void startSystemCapture(Activity activity, int requestCode) {
        startSystemCapture(activity, null, requestCode);
    }

    public static void startSystemCapture(Activity activity, File to, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Without a target file no EXTRA_OUTPUT is set, and the camera app chooses what it
        // returns.
        if (to != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                uri = Uri.fromFile(to);
            } else {
                uri = FileProvider.getUriForFile(activity,
                        getFileProviderName(activity), to);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动系统裁剪程序
     *
     * @param activity
     * @param uri
     * @param requestCode
     */
    public static void startSystemCrop(Activity activity, Uri uri, int requestCode) {
        // Zeros leave out the aspect and output-size extras, so the crop app gets no ratio or
        // size.
        startSystemCrop(activity, uri, requestCode, null, 0, 0, 0, 0);
    }

    /**
     * 以宽度为基准压缩
     *
     * @param activity
     * @param uri
     * @param requestCode
     */
    public static void startSystemCropWidth(Activity activity, Uri uri, int requestCode, int picViewWidth) {
        final Bitmap bitmap = decodeUri(activity, uri);
        //宽高换算
        int picHeight = bitmap.getHeight();
        int picWidth = bitmap.getWidth();
        // The height is scaled by the same factor as the width. A 1200×900 picture with
        // picViewWidth 300 gives factor 0.25 and height 225, so the crop ratio and the output size
        // are both 300×225.
        double factor = (double) picViewWidth / picWidth;
        int picViewHeight = (int) ((double) picHeight * factor);
        startSystemCrop(activity, uri, requestCode, null, picViewWidth, picViewHeight, picViewWidth, picViewHeight);
    }

    /**
     * 以高度为基准压缩
     *
     * @param activity
     * @param uri
     * @param requestCode
     */
    public static void startSystemCropHeight(Activity activity, Uri uri, int requestCode, int picViewHeight) {
        final Bitmap bitmap = decodeUri(activity, uri);
        //宽高换算
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        // Mirror of the width variant: a 1200×900 picture with picViewHeight 300 gives factor 1/3
        // and width 400; the cast drops any fraction.
        double factor = (double) picViewHeight / picHeight;
        int picViewWidth = (int) ((double) picWidth * factor);
        startSystemCrop(activity, uri, requestCode, null, picViewWidth, picViewHeight, picViewWidth, picViewHeight);
    }

    /**
     * @param activity
     * @param uri
     * @param aspectX     输出参数，裁剪宽度数
     * @param aspectY     输出参数，裁剪高度数
     * @param requestCode
     */
    public static void startSystemCrop(Activity activity, Uri uri, int requestCode, int aspectX, int aspectY) {
        startSystemCrop(activity, uri, requestCode, null, aspectX, aspectY, aspectX, aspectY);
    }

    /**
     * 启动系统裁剪程序
     *
     * @param activity
     * @param uri            原始图片
     * @param requestCode
     * @param cropAspectX    输出参数，裁剪宽度数
     * @param cropAspectY    输出参数，裁剪高度数
     * @param cropOutputSizeX
     * @param cropOutputSizeY
     */
    public static void startSystemCrop(Activity activity, Uri uri, int requestCode, String photoType,
                                       int cropAspectX, int cropAspectY,
                                       int cropOutputSizeX, int cropOutputSizeY) {
        // Output format falls back to JPEG when none is given.
        if (TextUtils.isEmpty(photoType)) photoType = "JPEG";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Each pair is sent only when both of its values are nonzero, so a zero on either side
        // drops both extras of that pair.
        if (cropAspectX != 0 && cropAspectY != 0) intent.putExtra("aspectX", cropAspectX);
        if (cropAspectX != 0 && cropAspectY != 0) intent.putExtra("aspectY", cropAspectY);
        if (cropOutputSizeX != 0 && cropOutputSizeY != 0) intent.putExtra("outputX", cropOutputSizeX);
        if (cropOutputSizeX != 0 && cropOutputSizeY != 0) intent.putExtra("outputY", cropOutputSizeY);
        // The result is written back to the source URI, replacing the original picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", photoType);
        // lets the crop app read the picture and write its result back through a content URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the picture behind a file URI or a FileProvider content URI; null when it can't.
     */
    private static Bitmap decodeUri(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用来作为 FileProvider 在配置文件中的标识
     *
     * @param context
     * @return
     */
    public static String getFileProviderName(Context context) {
        // Must match the provider authority in the manifest, e.g. package com.example.app gives
        // com.example.app.provider.
        return context.getPackageName() + ".provider";
    }

    /**
     * 分享
     *
     * @param activity
     * @param shareFile
     */
    public static void share(Activity activity, File shareFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The generic binary type lets any receiving app be offered; the chooser has an empty
        // title.
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, shareFile));
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * 刷新相册目录
     *
     * @param activity
     * @param outputFile
     */
    public static void scannerFile(Activity activity, File outputFile) {

        // Uses a plain file URI on every Android version, unlike getUri.
        Uri data = Uri.fromFile(outputFile);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(data);
        activity.sendBroadcast(intent);
        // Posts an empty string on the default EventBus for String subscribers, the same value
        // FingerThread.stopPreview posts.
        EventBus.getDefault().post("");
    }
}
