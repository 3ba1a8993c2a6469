/*
 * Picasso target for the 5007 path: a loaded bitmap goes into mImageView and sets mHasPic, while a
 * failure only logs and leaves mHasPic and the previous image as they were.
 */
package com.altania.wapp.ui.maintain.defects;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.platform.logmgr.Log;

class DefectsImageTarget implements Target {
    final DefectsImageMessageListener listener;

    DefectsImageTarget(DefectsImageMessageListener listener) {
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
     * Nothing is drawn while the load is pending.
     */
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
