/*
 * Shows a picked image on NewDefectActivity: it records the file path in mFilePath, then has
 * Picasso load a 120 by 120 thumbnail into a target that sets mImageView.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;

import com.squareup.picasso.Picasso;
import com.altania.wapp.ui.common.MessageListener;

import java.io.File;

class DefectsImageMessageListener extends MessageListener {
    final NewDefectActivity activity;
    // Picasso holds targets weakly, so the current one is kept here until it is replaced.
    private Object mTarget;

    DefectsImageMessageListener(NewDefectActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    public void onMesageReceive(Message msg) {
        // For what 5007, msg.obj is cast to File without a check; other codes go ahead only when
        // it is a File.
        if(msg.what == 5007) {
            File file = (File) msg.obj;
            this.activity.mFilePath = file.getPath();
            DefectsImageTarget target = new DefectsImageTarget(this);
            this.mTarget = target;
            Picasso.with(this.activity).load(file).resize(120, 120).into(target);
        } else if ((msg.obj != null) && (msg.obj instanceof File)) {
            File file = (File) msg.obj;
            this.activity.mFilePath = file.getPath();
            DefectsImageFallbackTarget target = new DefectsImageFallbackTarget(this);
            this.mTarget = target;
            Picasso.with(this.activity).load(file).resize(120, 120).into(target);
        }
    }
}
