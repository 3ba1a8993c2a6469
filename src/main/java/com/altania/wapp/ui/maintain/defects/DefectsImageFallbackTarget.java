/*
 * Picasso target for image messages other than 5007, acting like DefectsImageTarget: success shows
 * the bitmap and sets mHasPic, while failure only writes a log line.
 */
package com.altania.wapp.ui.maintain.defects;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.platform.logmgr.Log;

class DefectsImageFallbackTarget implements Target {
    final DefectsImageMessageListener listener;

    DefectsImageFallbackTarget(DefectsImageMessageListener listener) {
        this.listener = listener;
    }

    public void onBitmapFailed(Drawable errorDrawable) {
        Log.e("NewFlawActivity", "Loaded bitmap failed");
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        this.listener.activity.mImageView.setImageBitmap(bitmap);
        this.listener.activity.mHasPic = true;
    }

    /**
     * No placeholder is shown during loading.
     */
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
