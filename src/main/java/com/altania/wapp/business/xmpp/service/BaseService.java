package com.altania.wapp.business.xmpp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the push services: started services that offer no binding.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
