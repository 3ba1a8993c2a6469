/*
 * Launches the app's launcher screen under Robolectric with the server address taken from a system
 * property, lets the paused main looper run for one simulated second, then opens whatever screen
 * the launcher started. Each of the two screens goes through show, which prints its visible texts
 * and saves a 720 by 1280 PNG drawn with native graphics.
 */
package com.altania.wapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.platform.util.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric from the manifest's launcher against a running server stand-in
 * (README): the loading screen, then the login screen, whose texts it prints and whose picture it saves.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String server = System.getProperty("wapp.server", "127.0.0.1:8080");
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the launcher is built, so the first screen already reads this address from
        // LocalData.
        LocalData.getInstance().setServerAddress(server);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the manifest's launch intent, so the run follows
        // whatever screen the manifest declares as launcher; setup takes it through create, start
        // and resume.
        Activity loading = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(loading);
        // In paused looper mode time does not pass by itself: this runs every main-thread task due
        // within the next simulated second, such as a delayed switch away from the loading screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric records started activities instead of launching them, so the next screen is
        // taken from the loading screen's shadow and built here.
        Intent next = shadowOf(loading).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(login);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        // Texts are read from the view tree before layout, which they do not need.
        printTexts(root);
        // The decor view is forced to exactly 720 by 1280 pixels and laid out at that size, so it
        // fills the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written to the folder named by -Dwapp.screens, default target, under the screen's simple
        // class name: a screen class Foo gives target/Foo.png.
        String file = System.getProperty("wapp.screens", "target") + "/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
