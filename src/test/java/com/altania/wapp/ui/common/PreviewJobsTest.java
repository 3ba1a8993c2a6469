/*
 * Makes three solid-colour PNG photos in the cache directory and opens the picture preview with
 * their paths and a start position. It checks the page counter, paging, that the visible page gets
 * its picture, and that tapping the picture closes the preview. The counter is one-based and the
 * position zero-based, so start position 1 shows 2/3.
 */
package com.altania.wapp.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The picture preview, opened as the patrol device screen opens it for the photos it took
 * (a Bundle with the file paths in "picUriList" and the tapped one in "position").
 */
public class PreviewJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 40 by 30 bitmap filled with one colour as a PNG and returns the absolute path, the
     * form picUriList carries.
     */
    private String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void thePhotosArePagedFromTheTappedOneAndATapCloses() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("p1.png", Color.RED));
        paths.add(photo("p2.png", Color.GREEN));
        paths.add(photo("p3.png", Color.BLUE));
        Bundle bundle = new Bundle();
        bundle.putSerializable("picUriList", paths);
        bundle.putInt("position", 1);
        ImgPreviewReferPathsActivity preview = Robolectric.buildActivity(ImgPreviewReferPathsActivity.class,
                new Intent(app, ImgPreviewReferPathsActivity.class).putExtras(bundle)).setup().get();

        TextView number = preview.findViewById(R.id.number_tv);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals("2/3", number.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Paging without a smooth scroll updates the counter at once, to 3/3 for index 2.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", number.getText().toString());

        ImageView shown = null;
        // The pager keeps neighbour pages as children too, so the shown page is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i).findViewById(R.id.image_view);
            }
        }
        // Copied into an effectively final local so the lambda can read it.
        ImageView page = shown;
        // Frames (layout, then Glide's load into the sized view) come with the clock.
        waitFor(() -> {
            // Each poll advances the main clock by 20 ms, letting the frames run until the image
            // has a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return page.getDrawable() != null;
        });
        assertNotNull(shown.getDrawable());
        // Tapping the shown picture finishes the preview.
        shown.performClick();
        assertTrue(preview.isFinishing());
    }
}
