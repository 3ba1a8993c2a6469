/*
 * Static helpers shared by the UI code. They cover aligning chart series by dropping points where
 * every series is empty, checking connectivity, normalizing server URLs, and generating a random
 * numeric key. They also save, compress, scale and delete image files. Image saving writes under a
 * fixed Picture folder on external storage when it is mounted, and falls back to the app cache
 * directory otherwise. The only shared state is one SecureRandom.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName:Utils
 * @Description: App内部工具类
 */

public class Utils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns the length of the shortest array, or 0 when none are given. For example, lengths 5,
     * 3 and 4 give 3.
     */
    public static int minLengthInDoubles(double[]... values) {
        if (values == null || values.length <= 0) {
            return 0;
        }

        int min = values[0].length;
        for (double[] data : values) {
            if (data.length < min) {
                min = data.length;
            }
        }
        return min;
    }

    /**
     * Builds a map keyed by itemStrs: itemStrs[0] maps to the kept labels, and itemStrs[n] maps to
     * the kept values of series n-1. A point i is kept when at least one series holds a value
     * other than Double.MIN_VALUE there, since that value serves as the empty marker.
     */
    public static Map<String, Object> transItems(String[] items, String[] itemStrs,
                                                 double[]... values) {
        Map<String, Object> result = new HashMap<>();
        int minLen = minLengthInDoubles(values);
        int len = 0;
        //按最短数据的长度计算缩短后的数据值
        for (int i = 0; i < minLen; i++) {
            for (int j = 0; j < values.length; j++) {
                if (values[j][i] != Double.MIN_VALUE) {
                    len += 1;
                    break;
                }
            }
        }
        String[] useItems = new String[len];
        ArrayList<double[]> useValues = new ArrayList<>();
        for (int m = 0; m < values.length; m++) {
            useValues.add(new double[len]);
        }
        int index = 0;
        // The second pass copies the whole column for each kept point across all series, MIN_VALUE
        // entries included, so each series stays aligned with useItems.
        for (int i = 0; i < minLen; i++) {
            for (int j = 0; j < values.length; j++) {
                if (values[j][i] == Double.MIN_VALUE) {
                    continue;
                }
                for (int m = 0; m < values.length; m++) {
                    useValues.get(m)[index] = values[m][i];
                }
                useItems[index] = items[i];
                index += 1;
                break;
            }
        }
        result.put(itemStrs[0], useItems);
        // Only itemStrs.length - 1 series are placed in the map; itemStrs needs exactly
        // values.length + 1 keys for all of them to appear.
        for (int n = 1; n < itemStrs.length; n++) {
            result.put(itemStrs[n], useValues.get(n - 1));
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // Both available and connected must hold. A missing connectivity manager or no active
        // network also yields false.
        return (info.isAvailable() && info.isConnected());
    }

    public static String parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String ret = url;
        if (!ret.startsWith("http://") && !ret.startsWith("https://")) {
            ret = "http://" + ret;
        }
        if (!ret.endsWith("/")) {
            ret = ret + "/";
        }

        return ret;
    }

    public static String parseOtherUrl(String url) {
        String ret = url;
        if (!ret.startsWith("http://") && !ret.startsWith("https://")) {
            ret = "http://" + ret;
        }
        if (ret.endsWith("/")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * 保存照片
     *
     * @param bitmap
     * @param picUrl
     */
    public static String compressPic(Bitmap bitmap, String picUrl, String picPath) throws IOException {
        String absPath = "";
        String storageFilePath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storageFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            storageFilePath = WApplication.getContext().getCacheDir().getAbsolutePath();
        }
        // picPath is appended directly after "Picture", so it needs its own leading separator;
        // picUrl is the file name inside that folder.
        String folderPath = storageFilePath + File.separator + "FusionSolar" + File.separator + "Picture" + picPath;
        File directory = new File(folderPath);
        if (!directory.exists()) {
            directory.mkdirs();
        } else {
            Log.i("WApplication", "dir exist");
        }
        File destPic = new File(folderPath, picUrl);

        // options is the JPEG quality; it starts at 100 and drops by privilegeLength on each
        // retry.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 最大保存1M，设置更多属性
        int saveLength = 1024;
        int privilegeLength = 5;
        // 图片大小大于该值时继续压缩
        while (baos.toByteArray().length / 1024 > saveLength) {
            baos.reset();
            options -= privilegeLength;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPic);
            out.write(baos.toByteArray());
            out.flush();
        } catch (Exception e) {
            Log.e("WApplication", "saveFile error", e);
            // The exception is logged and rethrown, and the finally block still closes the stream.
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        absPath = destPic.getAbsolutePath();

        return absPath;
    }

    /**
     * @param bitmap Bitmap对象
     * @param picUrl 图片名称
     * @param picPath 图片路径
     * @return 图片全路径，失败时为空串
     * @Descrption: 保存照
     */
    public static String saveFile(Bitmap bitmap, String picUrl, String picPath) {
        // Same folder layout as compressPic but saved at full quality. It never throws; "" is
        // returned if the path cannot be built or the file cannot be written.
        String absPath = "";
        try {
            String storageFilePath;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                storageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                storageFilePath = WApplication.getContext().getCacheDir().getAbsolutePath();
            }
            String folderPath = storageFilePath + File.separator + "FusionSolar"
                    + File.separator + "Picture" + picPath;
            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            } else {
                Log.i("WApplication", "dir exist");
            }
            File destPic = new File(folderPath, picUrl);
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destPic));
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                    return "";
                }
                bufferedOutputStream.flush();
            } catch (Exception e) {
                Log.e("WApplication", "saveFile error", e);
                return "";
            } finally {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        Log.e("WApplication", "saveFile error", e);
                    }
                }
            }
            absPath = destPic.getAbsolutePath();
        } catch (Exception e) {
            Log.e("Utils saveFile", e.toString());
        }
        return absPath;
    }

    /**
     * @Description: 按模板大小读取图片，并压缩。
     */
    public static Bitmap scaleBitmap(String filePath, int mw, int mh) {
        // The first decode only reads the image dimensions into options, without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        // For example, a 4000x3000 image bounded by 1000x1000 gives wFill 4 and hFill 3, so
        // sampleSize is 4. Images already within the bounds decode with a sample size of 1.
        if (w > mw || h > mh) {
            int wFill = (int) Math.ceil(w * 1.0F / mw);
            int hFill = (int) Math.ceil(h * 1.0F / mh);
            sampleSize = (int) Math.ceil(Math.max(wFill, hFill));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * @param filePath 全路径
     * @Description: 删除单个文件
     */
    public static boolean deleteFile(String filePath) {
        // Returns true once an existing regular file was found, whatever delete() itself reports.
        // A missing path or a directory yields false.
        boolean flag = false;
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * @param filePath 文件夹路径
     * @Description: 删除文件夹以及目录下的文件
     */
    public static boolean deleteDictionary(String filePath) {
        // Empties the directory, stops at the first child that fails, then deletes the directory
        // itself. It returns false if the path is missing, is not a directory, or any step fails.
        boolean flag = true;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Subdirectories recurse through deleteDictionary, so the tree is removed from the bottom
        // up.
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                //删除子目录
                flag = deleteDictionary(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Concatenates three random numbers as unpadded decimal text, so the length varies. momentKey
     * is 0 to 9999, seckey lies between momentKey and momentKey plus 999, and the last number is 0
     * to 99. For example, 42, 542 and 7 give "425427".
     */
    public static String getXmppKey() {
        StringBuffer key = new StringBuffer();
        int momentKey = RANDOM.nextInt(10000);
        int seckey = RANDOM.nextInt(1000) + momentKey;
        key.append(String.valueOf(momentKey))
                .append(String.valueOf(seckey))
                .append(String.valueOf(RANDOM.nextInt(100)));
        return key.toString();
    }
}
