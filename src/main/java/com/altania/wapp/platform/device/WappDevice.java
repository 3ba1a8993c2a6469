/*
 * Holds one process-wide device profile, picked once by init from Build.MODEL, and exposes
 * per-model feature flags that each subclass answers with constants. Callers must run init before
 * instance, which otherwise returns null. The character type is not kept on the profile but read
 * from and written to SvrVarietyLocalData.
 */
package com.altania.wapp.platform.device;

import android.os.Build;

import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.common.DeviceType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

public abstract class WappDevice {
    public static final String TAG = "WappDevice";
    private static WappDevice device = null;
    /**
     * Assigned by each shown subclass constructor after super().
     */
    public DeviceType deviceType;

    public static void init() {
        // A second call keeps the first profile, so the chosen model stays fixed for the life of
        // the process.
        if (null != device) {
            Log.w(TAG, "wApp already existsed !");
            return;
        }
        if ("EP820".equalsIgnoreCase(Build.MODEL)) {
            device = new EP820();
        } else {
            device = new PublicTerminal();
        }
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public CharacterType getCharacterType() {
        return SvrVarietyLocalData.getInstance().getCharacterType();
    }

    public void setCharacterType(CharacterType type) {
        SvrVarietyLocalData.getInstance().setCharacterType(type);
    }

    public abstract boolean hasIPHistoryRecorder();
    public abstract boolean isCameraLandscape();
    public abstract boolean isCameraOrientation90(int orientation);
    public abstract boolean isOnlySupportMaintenance();
    public abstract boolean isLoginWithDefaultUrl();
    public abstract boolean isSupportTwoTicket();

    public static WappDevice instance(){
        return device;
    }
}
