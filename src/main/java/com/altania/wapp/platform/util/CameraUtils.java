/*
 * Builds an intent that asks a camera app to save its photo into the given file. The way the
 * file's Uri is handed over depends on the platform level.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 相机工具
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * 打开系统相机拍照的Intent，照片保存到file。
     * Android 7.0起通过应用的FileProvider（"包名.fileprovider"）交出文件的Uri，并授予读写权限。
     */
    public static Intent getOpenCameraIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = com.blankj.utilcode.util.Utils.getApp();
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
