/*
 * A runnable that starts the given AnimationDrawable when it is run. This lets the dialog's frame
 * animation start later, on whatever queue the runnable is posted to.
 */
package com.altania.wapp.ui.common;

import android.graphics.drawable.AnimationDrawable;

class CustomProgressDialogStartAnimationRunnable implements Runnable {
    final CustomProgressDialog dialog;
    final AnimationDrawable animationDrawable;

    CustomProgressDialogStartAnimationRunnable(CustomProgressDialog dialog, AnimationDrawable animationDrawable) {
        this.dialog = dialog;
        this.animationDrawable = animationDrawable;
    }

    public void run() {
        this.animationDrawable.start();
    }
}
