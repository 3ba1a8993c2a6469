/*
 * Wraps Android runtime-permission checks and requests. Requests go through ActivityCompat and are
 * only made on API 23 and above. The checks report granted below API 23; on API 23 and above they
 * use Context.checkSelfPermission or PermissionChecker, depending on the app's targetSdkVersion.
 */
package com.altania.wapp.platform.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.platform.logmgr.Log;

public class PermissionUtil {

    /**
     * Does nothing if the permission is already granted. If the system says a rationale should be
     * shown, it only logs and makes no request, so no dialog appears. Otherwise it requests the
     * single permission, and the outcome reaches the Activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static void permissionCheck(Activity context, String permission, int requestCode) {
        //use ContextCompat.checkSelfPermission
        int checkPermission = ContextCompat.checkSelfPermission(context, permission);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            //specifies whether you should show UI with rationale for requesting a permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                Log.i("PermissionUtil", permission + "已被拒绝");
            } else {
                Log.i("PermissionUtil", "request permissions:" + permission);
                ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            }
        }
    }
    // check the api version >= 23
    public static boolean isHighVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void getWESPermission(Activity context, int requestCode) {
        if (isHighVersion()) {
            permissionCheck(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
        }
    }

    /**
     * Uses request code 1, which the Activity must match when it handles the result.
     */
    public static void getWESPermission(Activity context) {
        getWESPermission(context, 1);
    }
    /**
     * Below API 23 permissions are granted at install, so result stays true. For apps targeting
     * below 23, PermissionChecker also reflects app-op restrictions that a plain check would miss.
     * A non-empty toastStr is shown only when the permission is denied.
     */
    public static boolean selfPermissionGranted(Context context, String permission, String toastStr) {
        boolean result = true;
        int targetSdkVersion ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (!result && !TextUtils.isEmpty(toastStr)){
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
    /**
     * Stops at the first denied permission and returns false; an empty array returns true. This
     * overload shows no toast.
     */
    public static boolean selfPermissionGranted(Context context, String[] permissions) {
        boolean result = true;
        for (String permission:permissions){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int targetSdkVersion;
                targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
            }
            if(!result){
                break;
            }
        }
        return result;
    }
}
