package com.altania.wapp.ui.maintain.assets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.altania.wapp.R;

/**
 * Centered GPS wait dialog that can't be dismissed by touching outside it.
 */
public class GpsLoadingProgress extends Dialog {

    /**
     * Holds the most recent dialog. Each createDialog call replaces it.
     */
    private static GpsLoadingProgress mGpsProgressDialog;

    public GpsLoadingProgress(Context context) {
        super(context);
    }

    public GpsLoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    public static GpsLoadingProgress createDialog(Context context) {
        mGpsProgressDialog = new GpsLoadingProgress(context, R.style.GpsLoadProgressDialog);
        mGpsProgressDialog.setContentView(R.layout.dialog_gps_loading_progress);
        mGpsProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mGpsProgressDialog.setCanceledOnTouchOutside(false);
        return mGpsProgressDialog;
    }
}
