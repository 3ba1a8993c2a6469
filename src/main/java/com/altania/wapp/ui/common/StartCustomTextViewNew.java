/*
 * Adds no behaviour of its own: all three constructors pass straight to StartCustomTextView, so it
 * wraps and measures exactly as that class does.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按字符换行的TextView（见{@link StartCustomTextView}），用于电站位置和缺陷描述
 */
public class StartCustomTextViewNew extends StartCustomTextView {

    public StartCustomTextViewNew(Context context) {
        super(context);
    }

    public StartCustomTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartCustomTextViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
