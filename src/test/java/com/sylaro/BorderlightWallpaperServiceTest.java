/*
 * Renders single wallpaper frames into a 720 by 1280 bitmap under Robolectric's native graphics
 * and checks pixels: the border at the edges, black inside, the notch cut at the top, the imported
 * image filling the screen, and lock screen values taking over once the keyguard is locked.
 * Settings come from launching SplashActivity and from values written straight to the shared
 * preferences.
 */
package com.sylaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sylaro.Activity.SplashActivity;
import com.sylaro.Utils.BorderlightWallpaperService;
import com.sylaro.Utils.ImageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderlightWallpaperServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);

    private Bitmap drawFrame() {
        // A new service and engine each call, so angle starts at 0 and no decoded image carries
        // over between frames.
        BorderlightWallpaperService service = Robolectric.setupService(BorderlightWallpaperService.class);
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        ((BorderlightWallpaperService.BorderlightEngine) service.onCreateEngine()).draw(new Canvas(frame), 720, 1280);
        return frame;
    }

    private void importRedImage() throws Exception {
        // 9 by 16 matches the frame's ratio, so the cover scale is exactly 80 on both axes and red
        // fills the frame beneath the border.
        Bitmap red = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new ImageProvider().importFile(android.net.Uri.fromFile(png), app);
    }

    private static boolean isBorder(int pixel) {
        // Every gradient stop has a channel at 255, so a sum above 200 tells the border from the
        // black background.
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 200;
    }

    @Test
    public void defaultsDrawBorderAtEdgeNotchAtTopAndImageWhenImported() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Bitmap frame = drawFrame();
        assertTrue(isBorder(frame.getPixel(2, 640)));
        assertTrue(isBorder(frame.getPixel(360, 1277)));
        assertEquals(Color.BLACK, frame.getPixel(360, 640));
        // The notch: the top edge gives way to a cut down to the notch's height (80).
        assertTrue(isBorder(frame.getPixel(150, 10)));
        // Inside the notch the top stroke is gone, while at x = 150 it still runs.
        assertEquals(Color.BLACK, frame.getPixel(360, 10));
        assertTrue(isBorder(frame.getPixel(360, 100)));
        assertEquals(Color.BLACK, frame.getPixel(150, 100));

        importRedImage();
        assertEquals(Color.RED, drawFrame().getPixel(360, 640));
    }

    @Test
    public void lockedKeyguardUsesLockScreenWidthAndImageValues() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        importRedImage();
        // commit writes at once, before the engine reads the values.
        prefs.edit().putInt("com.sylaro.bordersize", 60).putInt("com.sylaro.bordersizelockscreen", 10)
                .putInt("com.sylaro.imagedesaturationlocked", 100).commit();
        int unlocked = drawFrame().getPixel(40, 640);
        // With stroke 60, the point 40 pixels in is on the border; angle 0 puts the left of centre
        // at half the sweep, cyan, where red and blue differ.
        assertTrue(Color.red(unlocked) != Color.blue(unlocked));

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Bitmap frame = drawFrame();
        // With the locked stroke of 10 the same point shows the image, and locked desaturation 100
        // turns its red grey.
        int grey = frame.getPixel(40, 640);
        assertTrue(Color.red(grey) > 0 && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // The narrower locked border still covers the edge.
        assertTrue(isBorder(frame.getPixel(3, 640)));
    }
}
