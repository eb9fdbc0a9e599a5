package com.sylaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.VideoView;


import com.sylaro.Activity.SettingsActivity;
import com.sylaro.Activity.SplashActivity;
import com.sylaro.Utils.BorderlightWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchLoopsVideoAndShowsRatingSheetEveryThirdLaunch() {
        for (int launch = 1; launch <= 2; launch++) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0x7f0e0001, R.raw.splash);
        assertEquals("android.resource://com.sylaro/2131623937",
                shadowOf((VideoView) splash.findViewById(R.id.videoview)).getVideoURIString());

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bottom_sheet).performClick();
        Intent rate = shadowOf(splash).getNextStartedActivity();
        assertEquals(app.getString(R.string.str_play_store_link), rate.getDataString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void setupWritesDefaultsOffersPickerAndGoesOnToSettings() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
        assertEquals(45, prefs.getInt("com.sylaro.bordersize", 0));
        assertEquals(158, prefs.getInt("com.sylaro.notchwidth", 0));

        splash.findViewById(R.id.btnStartApps).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = new ComponentName(app, BorderlightWallpaperService.class);
        assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        splash.onWindowFocusChanged(true);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        splash.onWindowFocusChanged(true);
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once the wallpaper is active, a launch goes straight on and keeps the settings.
        prefs.edit().putInt("com.sylaro.bordersize", 7).commit();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, prefs.getInt("com.sylaro.bordersize", 0));

        // The third launch holds settings back until the due rating sheet is closed.
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(third.isFinishing());
        ShadowDialog.getLatestDialog().cancel();
        third.onWindowFocusChanged(true);
        assertEquals(SettingsActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertTrue(third.isFinishing());
    }
}
