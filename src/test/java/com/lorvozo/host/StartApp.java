/*
 * Starts an AppHost that prints each screen it reaches, launches the app and lets it settle. If a
 * dialog is then showing, it clicks that dialog's second shown text and settles again. It then
 * launches a second time and draws the final activity's window into a PNG. The host's constructor
 * has already started the content server and reset it.
 */
package com.lorvozo.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command's runner (README): starts the content-server stand-in and the app's launcher activity under
 * Robolectric, prints each screen that comes up, and writes target/screen.png of the last one. On a first run the
 * region picker comes up; the runner taps the first region as a user would, then starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // true makes the host print every screen it starts and every permission it grants.
        AppHost host = new AppHost(true);
        System.out.println("== first run");
        host.launch();
        host.settle(60000);
        System.out.println(host.describe());
        if (host.dialog() != null) {
            List<String> texts = AppHost.texts(host.top());
            // The second shown text, in layout order, is taken as the first region; a dialog with
            // fewer than two texts makes this throw.
            String region = texts.get(1);
            System.out.println("host: the user taps " + region);
            host.click(region);
            host.settle(30000);
            System.out.println(host.describe());
        }
        System.out.println("== next run");
        // A second launcher intent on the same host, so the stored region from the first run
        // applies.
        host.launch();
        Activity shown = host.settle(60000);
        System.out.println(host.describe());
        if (shown != null) {
            png(shown.getWindow().getDecorView());
        }
    }

    private static void png(View root) {
        try {
            // createBitmap rejects a zero width or height, so an unmeasured window still gets a
            // 1×1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png");
        } catch (Throwable e) {
            System.out.println("no picture on this machine: " + e);
        }
    }
}
