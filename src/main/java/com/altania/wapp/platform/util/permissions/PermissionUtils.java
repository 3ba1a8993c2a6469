package com.altania.wapp.platform.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.altania.wapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones (request code 10001 unless given), reads the
 * answers, and leads the user to the app settings when a needed permission was refused.
 */
public class PermissionUtils {
    /** Request code of checkPermissions when the caller gives none. */
    public static final int REQUEST_CODE = 10001;

    /** Taking and storing photos. */
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Finding the device's position. */
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Writing files (logs, downloads, pictures). */
    public static final String[] savePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** What the patrol screens need: position, camera and storage. */
    public static final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** True when all are granted; otherwise asks for the missing ones and returns false. */
    public static boolean checkPermissions(Activity activity, String... perms) {
        return checkPermissions(activity, REQUEST_CODE, perms);
    }

    public static boolean checkPermissions(Activity activity, int requestCode, String... perms) {
        String[] missing = missingPermissions(activity, perms);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    /** As checkPermissions(Activity, ...); the answer goes to the fragment. */
    public static boolean checkPermissions(Fragment fragment, String... perms) {
        String[] missing = missingPermissions(fragment.getActivity(), perms);
        if (missing.length == 0) {
            return true;
        }
        fragment.requestPermissions(missing, REQUEST_CODE);
        return false;
    }

    private static String[] missingPermissions(Context context, String... perms) {
        List<String> missing = new ArrayList<String>();
        for (String perm : perms) {
            if (!hasSelfPermissions(context, perm)) {
                missing.add(perm);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    /** True when every permission is granted. */
    public static boolean hasSelfPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when every answer of a permission request is a grant (and there is an answer). */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when every permission is granted now. */
    public static boolean verifyPermissions(Context context, String... perms) {
        return hasSelfPermissions(context, perms);
    }

    /** Tells that a permission is missing and offers the app's settings page. */
    public static void showMissingPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permissionDenyToast)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
