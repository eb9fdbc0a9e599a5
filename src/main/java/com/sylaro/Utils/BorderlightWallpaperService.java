/*
 * Runs the live wallpaper engine: each frame clears to black, may draw the stored background
 * image, then strokes a rotating sweep gradient along a path that follows the screen edge, its
 * rounded corners and an optional notch. A main-thread Handler re-posts drawFrame every 16 ms
 * while the engine is visible, and the visibility and surface callbacks start or stop that loop.
 * Every setting is read from the "com.sylaro" preferences on each frame, so changes show without a
 * restart. The decoded image, blur filter and colour filter are cached in engine fields and
 * rebuilt only when the value they depend on changes.
 */
package com.sylaro.Utils;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * The live wallpaper: a glowing border whose colours run around the screen's edge, over black or
 * over the background image. Every frame reads the settings that the screens store.
 */
public class BorderlightWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new BorderlightEngine();
    }

    public class BorderlightEngine extends Engine {

        /**
         * Delay between frames, so at most about 62 frames a second; drawing time adds to each
         * gap.
         */
        private static final int FRAME_MILLIS = 16;
        // Centred on the origin; each frame's local matrix turns it and moves it to the screen's centre.
        private final SweepGradient gradient = new SweepGradient(0, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        private final Matrix rotation = new Matrix();
        private final Matrix imageMatrix = new Matrix();
        private final Path path = new Path();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        /**
         * Same file as Utility.prefs, so values the screens write are seen here.
         */
        private final SharedPreferences prefs = getSharedPreferences("com.sylaro", MODE_PRIVATE);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * drawFrame re-posts itself only while this is true; teardown callbacks clear it.
         */
        private boolean visible;
        /**
         * Gradient rotation in degrees, kept below 360 by the modulo in draw.
         */
        private float angle;
        private Bitmap image;
        /**
         * The file's lastModified when image was decoded; a different value causes a fresh decode.
         */
        private long imageModified;
        // Filters are made again only when the stored value they follow changes.
        private BlurMaskFilter glow;
        private float glowRadius;
        /**
         * -1 matches no stored percentage, so the first image frame always builds the colour
         * filter.
         */
        private int imageDesaturation = -1;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Draws at once; that frame posts the next, which starts the loop.
                drawFrame();
            } else {
                // Stops the loop; a frame already running will not re-post, since visible is now
                // false.
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Redraws at the new size; drawFrame drops any pending frame first, so no second loop
            // starts.
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // Null while there is no valid surface; the frame is then skipped but the loop goes
            // on.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas, canvas.getWidth(), canvas.getHeight());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Removing first keeps at most one pending frame: several callbacks call drawFrame,
            // and without this each call would add its own chain and speed up the rotation.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, FRAME_MILLIS);
            }
        }

        /**
         * Draws one frame and moves the colours on by the cycle speed. The lock screen has its
         * own border size and image values.
         */
        public void draw(Canvas canvas, int width, int height) {
            // Checked every frame, so the lock screen values take over as soon as the keyguard
            // locks.
            boolean locked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
            // Suffix for the image keys, as in com.sylaro.imagevisibilitylocked.
            String state = locked ? "locked" : "unlocked";
            canvas.drawColor(Color.BLACK);
            ImageProvider imageProvider = new ImageProvider();
            if (prefs.getBoolean("com.sylaro.enableimage", false) && imageProvider.hasImage(BorderlightWallpaperService.this)) {
                drawImage(canvas, width, height, imageProvider.getImageFile(BorderlightWallpaperService.this),
                        prefs.getInt("com.sylaro.imagevisibility" + state, 100),
                        prefs.getInt("com.sylaro.imagedesaturation" + state, 0));
            }
            // An unset size is 0, and zero or less draws no border, though the colours still
            // advance below.
            float stroke = prefs.getInt(locked ? "com.sylaro.bordersizelockscreen" : "com.sylaro.bordersize", 0);
            if (stroke > 0) {
                rotation.setRotate(angle);
                // Rotated about the origin first, then moved, so the colours turn around the
                // screen's middle.
                rotation.postTranslate(width / 2f, height / 2f);
                gradient.setLocalMatrix(rotation);
                borderPaint.setShader(gradient);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(stroke);
                // Insetting by half the stroke keeps it all on screen: a stroke of 10 is centred 5
                // pixels in and covers 0 to 10.
                borderPath(width, height, stroke / 2);
                // The glow: the same stroke blurred outward, under the sharp one.
                if (glow == null || glowRadius != stroke / 4) {
                    glowRadius = stroke / 4;
                    glow = new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.OUTER);
                }
                borderPaint.setMaskFilter(glow);
                canvas.drawPath(path, borderPaint);
                // Cleared so the second pass lays the sharp stroke over the glow.
                borderPaint.setMaskFilter(null);
                canvas.drawPath(path, borderPaint);
            }
            // Speed is in fifths of a degree per frame: 10 turns 2 degrees a frame, a full turn in
            // 180 frames, about 2.9 seconds at 16 ms. Speed 0 holds still.
            angle = (angle + prefs.getInt("com.sylaro.cyclespeed", 0) / 5f) % 360;
        }

        /**
         * Scales the image to fill the screen, centred, with its opacity and greyness in percent.
         */
        private void drawImage(Canvas canvas, int width, int height, File file, int visibility, int desaturation) {
            // A failed decode leaves image null, so the next frame tries again.
            if (image == null || file.lastModified() != imageModified) {
                image = BitmapFactory.decodeFile(file.getPath());
                imageModified = file.lastModified();
            }
            if (image == null) {
                return;
            }
            // The larger ratio covers the screen and crops the rest: a 1000 by 1000 image on 720
            // by 1280 scales by 1.28 to 1280 square, and (720 - 1280) / 2 = -280 centres it,
            // cutting 280 pixels from each side.
            float scale = Math.max(width / (float) image.getWidth(), height / (float) image.getHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((width - image.getWidth() * scale) / 2, (height - image.getHeight() * scale) / 2);
            if (desaturation != imageDesaturation) {
                imageDesaturation = desaturation;
                ColorMatrix colorMatrix = new ColorMatrix();
                // 0 keeps full saturation 1, while 100 gives 0, grey.
                colorMatrix.setSaturation(1 - desaturation / 100f);
                imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            // Percent to alpha in integer maths: 100 gives 255, and 50 gives 12750 / 100 = 127.
            imagePaint.setAlpha(visibility * 255 / 100);
            canvas.drawBitmap(image, imageMatrix, imagePaint);
        }

        /**
         * Sets path to the border's centre line, inset by half the stroke, clockwise from the top
         * left corner.
         */
        private void borderPath(int width, int height, float inset) {
            float left = inset, top = inset, right = width - inset, bottom = height - inset;
            // Corners are quadratic curves whose control point is the corner itself; a radius of 0
            // makes them square.
            float radiusTop = prefs.getInt("com.sylaro.radiustop", 0);
            float radiusBottom = prefs.getInt("com.sylaro.radiusbottom", 0);
            path.reset();
            path.moveTo(left, top + radiusTop);
            path.quadTo(left, top, left + radiusTop, top);
            if (prefs.getBoolean("com.sylaro.enablenotch", false)) {
                // Added at this point so the notch lies on the top edge between the two top
                // corners.
                addNotch(path, width / 2f, top, inset);
            }
            path.lineTo(right - radiusTop, top);
            path.quadTo(right, top, right, top + radiusTop);
            path.lineTo(right, bottom - radiusBottom);
            path.quadTo(right, bottom, right - radiusBottom, bottom);
            path.lineTo(left + radiusBottom, bottom);
            path.quadTo(left, bottom, left, bottom - radiusBottom);
            // close draws the left edge back up to the start point.
            path.close();
        }

        /**
         * Follows the notch cut down from the middle of the top edge, from left to right.
         */
        private void addNotch(Path path, float centerX, float top, float inset) {
            float halfWidth = prefs.getInt("com.sylaro.notchwidth", 0) / 2f + inset;
            float notchBottom = prefs.getInt("com.sylaro.notchheight", 0) + inset;
            float radiusTop = prefs.getInt("com.sylaro.notchradiustop", 0);
            float radiusBottom = prefs.getInt("com.sylaro.notchradiusbottom", 0);
            // Stored as a percentage, used as 0 to 1 by corner().
            float fullness = prefs.getInt("com.sylaro.notchfullnessbottom", 0) / 100f;
            float leftX = centerX - halfWidth, rightX = centerX + halfWidth;
            path.lineTo(leftX - radiusTop, top);
            path.quadTo(leftX, top, leftX, top + radiusTop);
            path.lineTo(leftX, notchBottom - radiusBottom);
            corner(path, leftX, notchBottom - radiusBottom, leftX, notchBottom, leftX + radiusBottom, notchBottom, fullness);
            path.lineTo(rightX - radiusBottom, notchBottom);
            corner(path, rightX - radiusBottom, notchBottom, rightX, notchBottom, rightX, notchBottom - radiusBottom, fullness);
            path.lineTo(rightX, top + radiusTop);
            path.quadTo(rightX, top, rightX + radiusTop, top);
        }

        /**
         * Goes round the corner (x1, y1) from (x0, y0) to (x2, y2): fullness 0 cuts it straight,
         * 1 makes it square.
         */
        private void corner(Path path, float x0, float y0, float x1, float y1, float x2, float y2, float fullness) {
            // Each control point lies fullness of the way from its end toward the corner: from
            // (100, 60) round (100, 80) to (120, 80) at 0.5, the controls are (100, 70) and (110,
            // 80).
            path.cubicTo(x0 + (x1 - x0) * fullness, y0 + (y1 - y0) * fullness,
                    x2 + (x1 - x2) * fullness, y2 + (y1 - y2) * fullness, x2, y2);
        }
    }
}
