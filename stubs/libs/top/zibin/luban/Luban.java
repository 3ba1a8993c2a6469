// Stand-in for top.zibin.luban.Luban (Luban image compression): scales a photo down by Luban's sample-size rule and writes it as JPEG (quality 60) to a file.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private File source;
    private int leastCompressSize = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * A second load replaces the first in this stub, unlike Luban, whose load adds each file to a
     * list that one launch then compresses in turn.
     */
    public Luban load(File file) {
        this.source = file;
        return this;
    }

    /** Files of at most this many KB are handed back unchanged. */
    public Luban ignoreBy(int size) {
        this.leastCompressSize = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses on a background thread; the listener is called on the main thread. */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final OnCompressListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onStart();
                }
            });
        }
        // Each launch starts its own thread in this stub, whereas Luban runs the compression on
        // AsyncTask's serial executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    if (l != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onSuccess(result);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    if (l != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(e);
                            }
                        });
                    }
                }
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        if (source == null || !source.exists()) {
            throw new IOException("source image does not exist: " + source);
        }
        if (leastCompressSize > 0 && source.length() <= ((long) leastCompressSize << 10)) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSize(width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int degree = orientation(source);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File target = targetFile();
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's rule: the sample size from the long side and the side ratio. */
    private static int computeSize(int srcWidth, int srcHeight) {
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private static int orientation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private File targetFile() throws IOException {
        File dir;
        if (targetDir != null) {
            dir = new File(targetDir);
        } else {
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(cache, DEFAULT_DISK_CACHE_DIR);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name always ends in .jpg in this stub, unlike Luban, which takes the suffix from the
        // source image's type.
        return new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
    }
}
