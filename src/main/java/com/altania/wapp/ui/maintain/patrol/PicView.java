/*
 * Draws a grid of tiles that all have the same size and reports taps on them. The setters scale
 * each incoming bitmap to the default picture's size, keep that default picture as the final
 * entry, and then request layout. onMeasure counts how many columns fit and sets cols. onDraw
 * places the tiles using cols and rebuilds mPointers, and onTouchEvent hit-tests against mPointers
 * to call the listener. onDraw relies on cols having been set by a prior measure pass.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.plant.Pointer;

import java.util.ArrayList;
import java.util.List;

public class PicView extends View {
    /**
     * Tiles in display order. The default picture is always the last entry, and entries may be
     * null.
     */
    private List<Bitmap> mBitmaps;

    /**
     * Hit rectangles from the most recent onDraw, each carrying its index into mBitmaps.
     */
    private List<Pointer> mPointers;

    private Bitmap mDefaultBitmap;

    private int rows;

    private int cols;

    private int mPicHeight;

    private int mPicWidth;

    private int padding;

    private Paint mPaint;

    /**
     * Tile chosen at ACTION_DOWN, checked again at ACTION_UP.
     */
    private Pointer mOldPointer;

    private OnItemClickListener mOnItemClickListener;

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gis_pic);
        // 10dp in pixels, used as the gap around and between tiles.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                .getDisplayMetrics());
        mPicHeight = mDefaultBitmap.getHeight();
        mPicWidth = mDefaultBitmap.getWidth();
        mBitmaps = new ArrayList<Bitmap>();
        // The list starts with only the default picture, so a fresh view shows one tile.
        mBitmaps.add(mDefaultBitmap);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointers = new ArrayList<Pointer>();

    }

    /**
     * Scales the bitmap to the size of the default picture.
     */
    public Bitmap loadBitmapMatrix(Bitmap source) {
        // Width and height are scaled separately, so the aspect ratio is not kept. A 240x60 source
        // with a 120x120 default gets ratios 0.5 and 2.0 and comes out 120x120.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float targetWidthRatio = mPicWidth * 1.0f / sourceWidth;
        float targetHeightRatio = mPicHeight * 1.0f / sourceHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidthRatio, targetHeightRatio);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Hit rectangles are rebuilt on every draw so they always match the current layout.
        mPointers.clear();
        int imageCount = mBitmaps.size();
        int width = padding + mPicWidth;
        int perWidth = padding;
        int row = 0;
        for (int i = 0; i < imageCount; i++) {
            Bitmap bitmap = mBitmaps.get(i);
            if (bitmap == null) {
                continue;
            }
            // perWidth tracks the right edge of the current row, and a tile that would pass the
            // measured width starts a new row. Example with padding 30, tile 120 and measured
            // width 480: three tiles reach 480, the fourth would make 630, so it moves to row 1.
            perWidth += width;
            if (perWidth > getMeasuredWidth()) {
                perWidth = padding + width;
                row++;
            }
            // The column comes from the count of tiles already drawn modulo cols. With cols 3, the
            // fourth drawn tile lands at x = padding on the second row.
            int lastX = padding + (mPointers.size() % cols) * (mPicWidth + padding);
            int lastY = padding + row * (mPicHeight + padding);
            canvas.drawBitmap(bitmap, lastX, lastY, mPaint);
            Pointer pointer = new Pointer(lastX, lastY, lastX + mPicWidth, lastY + mPicHeight, i);
            mPointers.add(pointer);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = padding + mPicWidth;
        int maxWidth = 0;
        int currentWidth = 0;
        int flagCol = 0;
        int imageCount = mBitmaps.size();
        // Counts the tiles that fit across the offered width, capped at the image count. Example
        // with padding 30, tile 120 and width 500: 150, 300 and 450 fit but 600 does not, giving
        // flagCol 3 and maxWidth 480.
        for (int i = 0; i < imageCount; i++) {
            currentWidth = width * (i + 1);
            if (currentWidth > sizeWidth) {
                break;
            }
            maxWidth = padding + currentWidth;
            flagCol = i + 1;
        }
        if (flagCol == 0) {
            flagCol = 1;
            maxWidth = padding + width;
        }
        // Ceiling division. Five images in three columns give 2 rows and a height of (padding +
        // tile height) * 2 + padding.
        int row = imageCount % flagCol == 0 ? imageCount / flagCol : imageCount / flagCol + 1;
        int maxHeight = (padding + mPicHeight) * row + padding;
        rows = row;
        cols = flagCol;
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("ACTION_DOWN", "ACTION_DOWN");
                // Keeps the first pointer that contains the touch. If none does, the last pointer
                // remains, and the isIn check on ACTION_UP stops a click from firing.
                for (Pointer pointer : mPointers) {
                    mOldPointer = pointer;
                    if (pointer.isIn(x, y)) {
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("ACTION_UP", "ACTION_UP");
                // A click needs the up point inside the tile chosen at down. isLast is true for
                // the final entry, which is the default picture.
                if (mOldPointer != null && mOldPointer.isIn(x, y) && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mOldPointer.getIndex(),
                            mOldPointer.getIndex() == mBitmaps.size() - 1);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("ACTION_CANCEL", "ACTION_CANCEL");

                break;
            default:
                break;
        }

        // super.onTouchEvent runs here as the log argument, so it still executes on every event.
        Log.i("tag super.onTouchEvent(event)", super.onTouchEvent(event) + "");

        // Returning true keeps this view receiving the rest of the gesture, including ACTION_UP.
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        Bitmap srcBitmap = loadBitmapMatrix(bitmap);
        // Drops the trailing default picture, appends the scaled bitmap, then re-appends the
        // default so it stays last.
        mBitmaps.remove(mBitmaps.size() - 1);
        mBitmaps.add(srcBitmap);
        mBitmaps.add(mDefaultBitmap);
        requestLayout();
    }

    /**
     * Replaces all tiles. Null entries are kept as they are and skipped by onDraw.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        mBitmaps.clear();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap = loadBitmapMatrix(bitmap);
            }
            mBitmaps.add(bitmap);
        }
        mBitmaps.add(mDefaultBitmap);
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, boolean isLast);
    }
}
