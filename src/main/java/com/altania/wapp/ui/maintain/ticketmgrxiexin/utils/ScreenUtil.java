/*
 * A lazily created, synchronized singleton that reads the screen width from the display metrics of
 * the application context. Only the first caller's context is kept; later calls reuse it and
 * ignore their argument.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具（单例）
 */
public class ScreenUtil {

    private static ScreenUtil sInstance;

    private final Context mContext;

    private ScreenUtil(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScreenUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenUtil(context);
        }
        return sInstance;
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
