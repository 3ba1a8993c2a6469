/*
 * Builds a device identifier string from the phone's device ID, its SIM serial and ANDROID_ID. An
 * empty string is returned when READ_PHONE_STATE is not granted.
 */
package com.altania.wapp.business.mqtt;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.altania.wapp.platform.util.permissions.PermissionUtils;

import java.util.UUID;

public class GetAndroidId {
    public static String getMyUUID(Context mContext){
        if(!PermissionUtils.hasSelfPermissions(mContext, Manifest.permission.READ_PHONE_STATE)){
            return "";
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;

        // Prefixing "" turns a null result into the text "null", so the hashCode calls below never
        // see null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits come from the ANDROID_ID hash. The low bits combine the device
        // ID hash, shifted left 32, with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        Log.d("debug", "uuid="+uniqueId);
        return uniqueId;
    }
}
