/*
 * A single test used as a runner rather than a check: it asserts nothing and fails only if setup,
 * drawing or writing the file throws.
 */
package com.bikann.nutreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvodor.breader.view.BKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubs.adserver.AdServer;
import stubs.api.ApiServer;

/**
 * The start command (README): starts the API and ad-server stand-ins on this machine (their
 * default ports, as res/values/config.xml and config_dmsdk.xml name them), opens the launcher Activity
 * under Robolectric, prints its visible view tree and writes a screenshot of the window to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer.start(ApiServer.PORT);
        AdServer.start(AdServer.PORT);
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so the printed tree and the
        // screenshot show their results.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is left out along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up; a view with no id prints without a #name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (view.isSelected() ? " [selected]" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so the decor view prints flush left, its child two
                // spaces in, and a grandchild four.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
