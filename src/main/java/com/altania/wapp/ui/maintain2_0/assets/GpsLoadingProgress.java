/*
 * Modal loading dialog shown while waiting for a GPS fix, built by the static factory with its own
 * style and layout and centred on screen.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.altania.wapp.R;

public class GpsLoadingProgress extends Dialog {
    private static GpsLoadingProgress mGpsProgressDialog;

    public GpsLoadingProgress(Context context) {
        super(context);
    }

    public GpsLoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建对话框
     */
    public static GpsLoadingProgress createDialog(Context context) {
        // Each call creates a new dialog, so callers keep and use the returned dialog.
        GpsLoadingProgress dialog = new GpsLoadingProgress(context, R.style.GpsLoadProgressDialog);
        dialog.setContentView(R.layout.dialog_gps_loading_progress);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touches outside do not close it, so it stays up until code calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
