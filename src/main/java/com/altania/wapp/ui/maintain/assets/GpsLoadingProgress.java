/*
 * A waiting dialog shown while a GPS fix is pending. createDialog applies the
 * GpsLoadProgressDialog style and loading layout, centres the window, and stops a touch outside
 * the dialog from closing it.
 */
package com.altania.wapp.ui.maintain.assets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.altania.wapp.R;

public class GpsLoadingProgress extends Dialog {

    public GpsLoadingProgress(Context context) {
        super(context);
    }

    public GpsLoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    public static GpsLoadingProgress createDialog(Context context) {
        GpsLoadingProgress dialog = new GpsLoadingProgress(context, R.style.GpsLoadProgressDialog);
        dialog.setContentView(R.layout.dialog_gps_loading_progress);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
