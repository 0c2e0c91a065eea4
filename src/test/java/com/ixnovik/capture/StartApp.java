/*
 * Launches the app's entry screen inside Robolectric against a local HTTP server. It then follows
 * each screen that the current one starts until one starts nothing, and dumps that last screen as
 * text lines and a PNG. The server is started before any activity exists and stopped in the
 * finally block, so the port is released even if building a screen or writing the file throws.
 * After the loop, start() hands the final decor view to printTexts, which walks it recursively.
 */
package com.ixnovik.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.VideoPlatformServer;

/**
 * The app's start under its host (README): the server stand-in on port 8080 (or -Dport), then the
 * manifest's launcher activity, following the screens it opens; the texts of the screen it stays on
 * are printed and a screenshot is written to target/screenshot.png. Run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property "port" and falls back to 8080 when it is
        // absent or not a number.
        VideoPlatformServer server = new VideoPlatformServer(Integer.getInteger("port", 8080));
        server.start();
        System.out.println("Server stand-in on http://" + server.getDomain());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.ixnovik.capture", "com.ixnovik.capture.activity.QCSplashScreenActivity");
            // The class is loaded from the intent's own component name, the same way the loop
            // loads later screens; Activity.class.forName is just the static Class.forName.
            // setup() drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(Activity.class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // getNextStartedActivity removes the intent it returns. Each pass replaces activity
            // with the newly built screen, so only the last screen reached is printed and drawn.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                 next = shadowOf(activity).getNextStartedActivity()) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // Runs the main-looper tasks that are already queued, so posted UI updates are applied
            // before the views are read and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // This is a relative path, resolved against the working directory, and the target
            // directory must already exist.
            File screenshot = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in pre-order. A view that is not shown returns at once and skips
     * its whole subtree, and empty texts are skipped. Buttons and EditTexts are TextView
     * subclasses, so their texts are printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
