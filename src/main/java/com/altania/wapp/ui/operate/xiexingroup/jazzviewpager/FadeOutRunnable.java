/*
 * Fades an OutlineContainer by lowering its mAlpha over 500 ms counted from its mStartTime,
 * reposting container.mUpdater every 16 ms until done.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.view.animation.AnimationUtils;

class FadeOutRunnable
        implements Runnable {
    final OutlineContainer container;

    FadeOutRunnable(OutlineContainer paramOutlineContainer) {
        this.container = paramOutlineContainer;
    }

    public void run() {
        long l = AnimationUtils.currentAnimationTimeMillis();
        l -= this.container.mStartTime;
        // At or past 500 ms the alpha is forced to 0 and the container stopped, which ends the
        // reposting.
        if (l >= 500L) {
            this.container.mAlpha = 0.0F;
            this.container.invalidate();
            this.container.stop();
            return;
        }
        // An elapsed time of 250 ms gives 0.5 before mInterpolator reshapes it.
        float f = 1.0F - (float) l / 500.0F;
        this.container.mAlpha = this.container.mInterpolator.getInterpolation(f);
        this.container.invalidate();
        this.container.postDelayed(this.container.mUpdater, 16L);
    }
}
