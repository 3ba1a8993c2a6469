/*
 * Shrinks a bitmap to fit a box, keeping its aspect ratio and never enlarging it.
 */
package com.altania.wapp.platform.util;

import android.graphics.Bitmap;

/**
 * 图片缩放工具
 */
public final class ImageFactory {

    private ImageFactory() {
    }

    /**
     * 按比例缩小图片，使它不超过pixelW x pixelH（保持宽高比，不放大）。
     * 例如4000x3000的图片按1440x1080缩小为1440x1080，按720x1080缩小为720x540。
     *
     * @param image 图片
     * @param pixelW 最大宽度（像素）
     * @param pixelH 最大高度（像素）
     * @return 缩小后的图片；不需要缩小时为原图
     */
    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        // A null image or a non-positive bound returns the input unchanged.
        if (image == null || pixelW <= 0 || pixelH <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= 0 || height <= 0) {
            return image;
        }
        // The smaller ratio picks the tighter side.
        float scale = Math.min(pixelW / width, pixelH / height);
        // A scale of 1 or more means the image already fits.
        if (scale >= 1f) {
            return image;
        }
        // Math.max keeps a very thin side from rounding to 0 pixels.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }
}
