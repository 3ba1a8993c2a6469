/*
 * Reports the stored license state, and shows a toast once for each run of license-expired checks.
 * When optional package 1 is off, the status is -1 whatever is stored. The toast counter lives in
 * LocalData: initLicenseToast sets it to zero, and each addLicenseToast call during the expired
 * state increases it. The toast shows only when the counter is zero, so it appears once until the
 * counter is reset.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.widget.Toast;

import com.altania.wapp.R;

public class LicenseUtil {
    public static final int LICENSE_OVER_TIME = 2;
    
    public static final int LICENSE_OK = 1;
    
    public static final int LICENSE_NOT_REGISTER = 0;
    
    public static final int PACKAGE1_FALSE = -1;
    
    public static int getLicenseStatus() {
        int flag;
        if (LocalData.getInstance().getUseOptionalPackage1()) {
            flag = LocalData.getInstance().getLicenseStatus();
        } else {
            flag = PACKAGE1_FALSE;
        }
        return flag;
    }
    
    public static void initLicenseToast() {
        LocalData.getInstance().setLicenseToastCount(0);
    }
    
    public static void addLicenseToast(Context context) {
        int licenseToastCount = LocalData.getInstance().getLicenseToastCount();
        if (getLicenseStatus() == LICENSE_OVER_TIME) {
            if (licenseToastCount == 0) {
                // Only the first expired check after a reset shows this toast. Later calls just
                // increase the counter.
                Toast.makeText(context, R.string.license_over_time, Toast.LENGTH_SHORT).show();
            }
            licenseToastCount += 1;
            LocalData.getInstance().setLicenseToastCount(licenseToastCount);
        }
    }
}
