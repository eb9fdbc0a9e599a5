/*
 * Drives ImageSettingsActivity under Robolectric against a local CatalogueServer that serves a
 * folder of category subfolders and a settings file. The tests cover gallery import while offline,
 * the four image seekbars and their stored values, filling the three category lists, downloading,
 * caching and applying a tapped wallpaper, and overlapping downloads. Background work is awaited
 * by polling the progress bar while idling the main looper, so results posted back to the main
 * thread arrive. The static AppConstants.baseURL is rewritten for each server, so the screen
 * requests the port chosen for that test.
 */
package com.sylaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylaro.Activity.ImageSettingsActivity;
import com.sylaro.Utils.AppConstants;
import com.sylaro.Utils.ImageProvider;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
    private CatalogueServer server;

    @After
    public void stopServer() {
        // Offline tests never start a server; a test that stops its own server clears the field so
        // it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    private ImageSettingsActivity loadCatalogue(File folder) throws Exception {
        server = new CatalogueServer(folder);
        // Port 0 lets the server pick a free port; the URL is set before the activity is built
        // because loading begins during setup.
        AppConstants.baseURL = "http://127.0.0.1:" + server.start(0) + "/";
        ImageSettingsActivity screen = Robolectric.buildActivity(ImageSettingsActivity.class).setup().get();
        waitUntilLoaded(screen);
        return screen;
    }

    private void waitUntilLoaded(ImageSettingsActivity screen) throws InterruptedException {
        View progress = screen.findViewById(R.id.circularProgressBar);
        // Up to 500 waits of 20 ms, about 10 seconds; each idle delivers what the background
        // thread posted to the main looper.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if loading never ends, rather than later with a confusing check.
        assertEquals(View.GONE, progress.getVisibility());
    }

    private View item(ImageSettingsActivity screen, int list, int position) {
        RecyclerView recyclerView = screen.findViewById(list);
        // Measure and layout make the RecyclerView create its holders; otherwise the lookup
        // returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void goOffline() {
        // A null active network makes Utility.isOnline report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void pickedGalleryImageIsImportedAndEnabledOfflineCatalogueShowsToast() throws Exception {
        goOffline();
        ImageSettingsActivity screen = Robolectric.buildActivity(ImageSettingsActivity.class).setup().get();
        // Offline, the catalogue load shows the internet error toast instead of making a request.
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());

        Switch switchImage = screen.findViewById(R.id.switchImage);
        switchImage.performClick();
        // After a cancelled pick the switch must fall back to unchecked.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(switchImage.isChecked());
        switchImage.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps a GET_CONTENT intent, and nothing is enabled until a pick comes back.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(prefs.getBoolean("com.sylaro.enableimage", false));

        // These bytes need not form an image; the check is that they are copied unchanged into the
        // stored file.
        byte[] image = {1, 2, 3, 4};
        Uri picked = Uri.parse("content://com.example.gallery/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // An OK result both enables the image and imports the picked content.
        assertTrue(prefs.getBoolean("com.sylaro.enableimage", false));
        assertArrayEquals(image, Files.readAllBytes(new ImageProvider().getImageFile(app).toPath()));
    }

    @Test
    public void imageBarsStoreLockedAndUnlockedLook() {
        goOffline();
        ImageSettingsActivity screen = Robolectric.buildActivity(ImageSettingsActivity.class).setup().get();
        int[] bars = {R.id.seekBarVisibilityLocked, R.id.seekBarVisibilityUnlocked, R.id.seekBarDesaturationLocked, R.id.seekBarDesaturationUnlocked};
        String[] keys = {"imagevisibilitylocked", "imagevisibilityunlocked", "imagedesaturationlocked", "imagedesaturationunlocked"};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) screen.findViewById(bars[i])).setProgress(30 + i);
            assertEquals(keys[i], 30 + i, prefs.getInt("com.sylaro." + keys[i], -1));
        }
        // A fresh activity must restore each bar from its stored value and leave that value
        // unchanged.
        screen = Robolectric.buildActivity(ImageSettingsActivity.class).setup().get();
        for (int i = 0; i < bars.length; i++) {
            assertEquals(keys[i], 30 + i, ((SeekBar) screen.findViewById(bars[i])).getProgress());
            assertEquals(keys[i], 30 + i, prefs.getInt("com.sylaro." + keys[i], -1));
        }
    }

    @Test
    public void catalogueFillsThreeListsAndStoresExitPopup() throws Exception {
        ImageSettingsActivity screen = loadCatalogue(new File("stubs/catalogue/data"));
        assertEquals("Aurora", ((TextView) screen.findViewById(R.id.txtCategoryFirst)).getText().toString());
        assertEquals("Neon", ((TextView) screen.findViewById(R.id.txtCategorySecond)).getText().toString());
        assertEquals("Sunset", ((TextView) screen.findViewById(R.id.txtCategoryThird)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rvCategoryThird).getVisibility());
        assertEquals("neon pink", ((TextView) item(screen, R.id.rvCategorySecond, 1).findViewById(R.id.txtTitle)).getText().toString());
        // The ad image URL is stored with the catalogue's base address in front.
        assertEquals(AppConstants.baseURL + "ad.png", prefs.getString("ad_imageurl", ""));
        assertEquals("1", prefs.getString("exitpopup_enable", ""));
    }

    @Test
    public void catalogueWithTwoCategoriesHidesTheThirdList() throws Exception {
        File folder = Files.createTempDirectory("catalogue").toFile();
        // Two categories with one image each, plus the full data set's settings file.
        Files.copy(new File("stubs/catalogue/data/settings.properties").toPath(), new File(folder, "settings.properties").toPath());
        for (String category : new String[]{"Aurora", "Neon"}) {
            Files.createDirectory(new File(folder, category).toPath());
            Files.copy(new File("stubs/catalogue/data/Neon/neon_blue.png").toPath(), new File(folder, category + "/blue.png").toPath());
        }
        ImageSettingsActivity screen = loadCatalogue(folder);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rvCategorySecond).getVisibility());
        // With only two categories the third heading and list are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txtCategoryThird).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rvCategoryThird).getVisibility());
    }

    @Test
    public void tappedWallpaperIsDownloadedAppliedAndMarkedThenTakenFromCache() throws Exception {
        // TestMediaProvider is registered under the media authority before the screen loads.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        ImageSettingsActivity screen = loadCatalogue(new File("stubs/catalogue/data"));
        // The external cache file named after the first Aurora wallpaper.
        File cached = new File(AppConstants.path, "aurora_green.png");

        item(screen, R.id.rvCategoryFirst, 0).performClick();
        // Without storage permission a tap only requests it and downloads nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(cached.exists());
        // Drains the activity the permission request started, so the later null check sees only
        // what the granted tap starts.
        shadowOf(screen).getNextStartedActivity();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        item(screen, R.id.rvCategoryFirst, 0).performClick();
        waitUntilLoaded(screen);
        // The download must be cached byte for byte, then copied into the app's background image.
        assertArrayEquals(Files.readAllBytes(new File("stubs/catalogue/data/Aurora/aurora_green.png").toPath()), Files.readAllBytes(cached.toPath()));
        assertArrayEquals(Files.readAllBytes(cached.toPath()), Files.readAllBytes(new ImageProvider().getImageFile(app).toPath()));
        assertTrue(prefs.getBoolean("com.sylaro.enableimage", false));
        assertEquals(app.getString(R.string.wallpaper_success), ShadowToast.getTextOfLatestToast());
        // The stored id is the category folder and file name.
        assertEquals("Aurora/aurora_green.png", prefs.getString(AppConstants.LAST_SELECTED_WALLPAPER, ""));
        assertEquals(View.VISIBLE, item(screen, R.id.rvCategoryFirst, 0).findViewById(R.id.txtSelected).getVisibility());
        // Only the applied item is marked after the lists refresh.
        assertEquals(View.GONE, item(screen, R.id.rvCategoryFirst, 1).findViewById(R.id.txtSelected).getVisibility());
        assertTrue(((Switch) screen.findViewById(R.id.switchImage)).isChecked());
        // A catalogue pick applies the image directly, without the gallery chooser the switch
        // opens.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A second tap takes the cached file: with the server gone, it is applied at once.
        server.stop();
        server = null;
        new ImageProvider().getImageFile(app).delete();
        // With the server stopped and the background file removed, the tap must restore the
        // wallpaper at once from the cache, with nothing to wait for.
        item(screen, R.id.rvCategoryFirst, 0).performClick();
        assertTrue(new ImageProvider().hasImage(app));
    }

    @Test
    public void eachDownloadAppliesItsOwnWallpaperWhenTapsOverlap() throws Exception {
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageSettingsActivity screen = loadCatalogue(new File("stubs/catalogue/data"));
        List<Runnable> downloads = new ArrayList<>();
        // Collects AsyncTask work instead of running it, so both downloads start only when the
        // loop runs them, one at a time in tap order.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        item(screen, R.id.rvCategoryThird, 0).performClick();
        item(screen, R.id.rvCategoryThird, 1).performClick();
        for (String name : new String[]{"sunset_orange.png", "sunset_red.png"}) {
            downloads.remove(0).run();
            // Idling delivers the finished download's result to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // After each download the stored image and last selected id must belong to the tap
            // that started it, not to the latest tap.
            assertArrayEquals(Files.readAllBytes(new File("stubs/catalogue/data/Sunset", name).toPath()), Files.readAllBytes(new ImageProvider().getImageFile(app).toPath()));
            assertEquals("Sunset/" + name, prefs.getString(AppConstants.LAST_SELECTED_WALLPAPER, ""));
        }
    }
}
