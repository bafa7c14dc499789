/*
 * Runs as a JUnit test. App.start brings the app up to its main screen, and the clock then runs
 * until every shown image view has its image. The test prints the front activity's class and the
 * shown texts, draws the decor view into an ARGB_8888 bitmap and writes it as a PNG under the
 * working directory. NATIVE graphics mode makes Canvas drawing produce real pixels for that
 * picture.
 */
package com.ralvebex.tech;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README): runs the app under Robolectric from its manifest, with the stand-in
 * server answering, until the main screen shows with its images; prints the activity in front
 * and its texts and saves a picture of the screen as target/main-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity front = App.start();
        // Runs a second of looper time before the images are first checked.
        App.idle(1000);
        final View screen = front.getWindow().getDecorView();
        // waitUntil fails the test after 20 s of real time if some image never arrives.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return imagesShown(screen);
            }
        });
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Texts shown: " + App.texts(screen));
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first frame starts the images' fade-in; the picture is a frame after it.
        screen.draw(canvas);
        App.idle(1000);
        screen.draw(canvas);
        File png = new File(System.getProperty("user.dir"), "target/main-screen.png");
        // Creates the target directory when it is absent and leaves an existing one alone.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    /** Whether every image view shown has the image it loads. */
    private static boolean imagesShown(View view) {
        // A drawee counts only when it is shown and has a controller, so a hidden drawee, or one
        // given nothing to load, cannot hold up the wait.
        if (view instanceof SimpleDraweeView && view.isShown() && ((SimpleDraweeView) view).getController() != null) {
            return ((SimpleDraweeView) view).getHierarchy().hasImage();
        }
        // A ViewGroup passes only when all of its children do. A leaf that is not a drawee passes,
        // so a tree without drawees gives true.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
