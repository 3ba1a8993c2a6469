package com.altania.wapp.ui.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * As on a device: a registered receiver gets the context it was registered through (for an
 * Activity's receiver, that Activity) as onReceive's context; plain Robolectric hands it the
 * sender's ContextImpl.
 */
@Implements(BroadcastReceiver.class)
public class ShadowOuterContextReceivers extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == realReceiver) {
                context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
            }
        }
        super.onReceive(context, intent, abort);
    }
}
