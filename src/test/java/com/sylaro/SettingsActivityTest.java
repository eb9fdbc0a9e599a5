package com.sylaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.SeekBar;

import com.sylaro.Activity.ImageSettingsActivity;
import com.sylaro.Activity.NotchSettingsActivity;
import com.sylaro.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);

    @Test
    public void seekBarsShowAndStoreTheirKeysAndRateUsOpensTheStore() {
        prefs.edit().putInt("com.sylaro.radiustop", 96).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(96, ((SeekBar) settings.findViewById(R.id.seekBarRadiusTop)).getProgress());
        int[] bars = {R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarBorderSizeLockscreen, R.id.seekBarRadiusBottom, R.id.seekBarRadiusTop};
        String[] keys = {"cyclespeed", "bordersize", "bordersizelockscreen", "radiusbottom", "radiustop"};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) settings.findViewById(bars[i])).setProgress(10 + i);
            assertEquals(keys[i], 10 + i, prefs.getInt("com.sylaro." + keys[i], -1));
        }
        settings.findViewById(R.id.relRateUs).performClick();
        assertEquals(app.getString(R.string.str_play_store_link), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void opensNotchAndImageScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.showNotchSettings).performClick();
        assertEquals(NotchSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.showImageSettings).performClick();
        assertEquals(ImageSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhereNoStaysAndYesLeavesHome() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgAdImage).performClick();
        assertEquals(app.getString(R.string.exit_app_url), shadowOf(settings).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.txtExitNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());

        // With a remote ad stored by the catalogue, the image leads to its redirect_url.
        prefs.edit().putString("ad_imageurl", "http://127.0.0.1:1/ad.png").putString("exitpopup_enable", "1")
                .putString("redirect_url", "https://example.org/offer").commit();
        settings.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgAdImage).performClick();
        assertEquals("https://example.org/offer", shadowOf(settings).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.txtExitYes).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void importedMapLandsInThePreferences() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("com.sylaro.bordersize", 33);
        map.put("com.sylaro.enablenotch", false);
        map.put("ad_imageurl", "x");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(map);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertTrue(settings.deserializePrefsOld(Base64.encodeToString(bytes.toByteArray(), 0)));
        assertEquals(33, prefs.getInt("com.sylaro.bordersize", 0));
        assertFalse(prefs.getBoolean("com.sylaro.enablenotch", true));
        assertEquals("x", prefs.getString("ad_imageurl", ""));
        assertFalse(settings.deserializePrefsOld(Base64.encodeToString("not a map".getBytes(), 0)));
    }
}
