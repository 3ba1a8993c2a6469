// Stand-in for com.umeng.update.UmengUpdateListener (Umeng auto-update SDK, discontinued).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
