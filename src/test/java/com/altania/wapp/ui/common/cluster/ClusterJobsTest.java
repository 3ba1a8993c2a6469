/*
 * Logs in as the group user, opens the group home, and checks that two nearby map markers merge
 * into one cluster. Tapping that cluster centres the camera on the cluster point and zooms in one
 * level. The test first waits for the map, the station list and the home's loading dialog, because
 * the camera move that comes with the home's answers would otherwise override the test's own. It
 * then fixes the camera, taps the screen point of the midpoint, and reads the camera back.
 * mapSurface finds the view that takes the map's touches with a depth-first search by simple class
 * name.
 */
package com.altania.wapp.ui.common.cluster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.CustomProgressDialog;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The cluster markers of the group home's overseas map. */
public class ClusterJobsTest extends AppTestBase {

    /** The view of the map that takes the touches. */
    private static View mapSurface(View root) {
        // Matched by simple class name; the first match in depth-first order is returned, or null
        // when the tree has none.
        if (root.getClass().getSimpleName().equals("MapSurface")) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = mapSurface(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Dispatches a down and an up at the same point 50 ms apart, then idles the main looper so any
     * work the tap queued runs before the camera is read.
     */
    private static void tap(View surface, Point at) {
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nearMarkersJoinInOneClusterThatZoomsInWhenTapped() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("group");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Group@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = waitForStartedActivity(login);
        OperateOverViewActivity home = Robolectric.buildActivity(OperateOverViewActivity.class, intent).setup().get();
        // The home's loading is the last one shown (the update offer may already be over it): it
        // closes once all the home's answers are in, the group centre's too, which moves the camera.
        Dialog[] loading = new Dialog[1];
        // Loops over all shown dialogs and keeps the last progress dialog found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomProgressDialog) {
                loading[0] = d;
            }
        }
        GridView stations = home.findViewById(R.id.gv_group_maplist);
        waitFor(() -> home.mGoogleFragment.mGoogleMap != null && stations.getAdapter() != null && !loading[0].isShowing());
        // A further 100 ms lets the map finish work queued after the loading closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GoogleMap map = home.mGoogleFragment.mGoogleMap;
        View surface = mapSurface(home.mGoogleFragment.getView());

        // The group's two regions lie within one grid of each other at this zoom, its household
        // (Hangzhou) does not.
        LatLng west = new LatLng(36.0, 108.0);
        LatLng north = new LatLng(39.5, 116.8);
        // Midpoint: (36.0 + 39.5) / 2 = 37.75 and (108.0 + 116.8) / 2 = 112.4, where the merged
        // cluster's marker is expected.
        LatLng middle = new LatLng((west.latitude + north.latitude) / 2, (west.longitude + north.longitude) / 2);
        float zoom = 3.8f;
        // A fixed centre and zoom 3.8 make the clustering and the midpoint's screen position the
        // same on every run.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.0, 114.0), zoom));
        shadowOf(Looper.getMainLooper()).idle();

        tap(surface, map.getProjection().toScreenLocation(middle));
        assertEquals(middle.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(middle.longitude, map.getCameraPosition().target.longitude, 1e-6);
        // The tap must centre on the midpoint within 1e-6 and raise the zoom from 3.8 to 4.8.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-6);
    }
}
