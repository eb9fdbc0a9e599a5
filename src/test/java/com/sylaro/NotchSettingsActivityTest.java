package com.sylaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylaro.Activity.NotchSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotchSettingsActivityTest {

    @Test
    public void switchAndBarsStoreTheirKeysCloseFinishes() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("com.sylaro.enablenotch", true).commit();
        NotchSettingsActivity notch = Robolectric.buildActivity(NotchSettingsActivity.class).setup().get();
        Switch switchNotch = notch.findViewById(R.id.switchNotch);
        assertTrue(switchNotch.isChecked());
        switchNotch.performClick();
        assertFalse(prefs.getBoolean("com.sylaro.enablenotch", true));
        Switch reopened = Robolectric.buildActivity(NotchSettingsActivity.class).setup().get().findViewById(R.id.switchNotch);
        assertFalse(reopened.isChecked());
        assertFalse(prefs.getBoolean("com.sylaro.enablenotch", true));

        int[] bars = {R.id.seekBarNotchWidth, R.id.seekBarNotchHeight, R.id.seekBarNotchRadiusTop, R.id.seekBarNotchRadiusBottom, R.id.seekBarNotchFullness};
        String[] keys = {"notchwidth", "notchheight", "notchradiustop", "notchradiusbottom", "notchfullnessbottom"};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) notch.findViewById(bars[i])).setProgress(20 + i);
            assertEquals(keys[i], 20 + i, prefs.getInt("com.sylaro." + keys[i], -1));
        }
        notch.findViewById(R.id.imgRateUs).performClick();
        assertEquals(notch.getString(R.string.str_play_store_link), shadowOf(notch).getNextStartedActivity().getDataString());
        notch.findViewById(R.id.closeNotchSettings).performClick();
        assertTrue(notch.isFinishing());
    }
}
