/*
 * Waits in three stages: first the main looper until isPlaying, then about a second of looper
 * passes for the images, then it draws the window. NATIVE graphics mode makes the drawing produce
 * real pixels. The configured 360 by 640 dp screen at xhdpi, twice the base density, gives the
 * decor view about 720 by 1280 pixels.
 */
package com.cyrotix.rtp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotix.rtp.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the stand-in API server on its sample data, launches MainActivity
 * under Robolectric, waits for the Home screen, prints its texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> HomeFragment.isPlaying);
        // 50 passes with 20 ms sleeps give the images about one second; unlike waitFor there is no
        // condition, so an image that is still loading is simply missing from the picture.
        for (int i = 0; i < 50; i++) { // the slide images arrive through Picasso
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which is non-zero because setup() made
        // the window visible; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // Walks the tree depth-first in child order and prints only visible, non-empty TextViews;
        // a TextView's children are not visited, and buttons print their labels because they are
        // TextViews too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
