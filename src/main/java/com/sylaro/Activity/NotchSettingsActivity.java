/*
 * Shows the notch settings screen, where a switch and five seek bars read their starting state
 * from the "com.sylaro" preferences and write each change straight back to the same keys. A rate
 * button opens the store link, and a text view closes the screen. Each control gets its stored
 * value before its listener is attached, so loading the screen writes nothing except the one-time
 * default for the notch switch.
 */
package com.sylaro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylaro.R;

public class NotchSettingsActivity extends AppCompatActivity {

    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notch_settings);

        prefs = getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);

        ImageView imgRateUs = findViewById(R.id.imgRateUs);
        imgRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(intent);
            }
        });

        Switch switchNotch = findViewById(R.id.switchNotch);
        if (!prefs.contains("com.sylaro.enablenotch")) {
            prefs.edit().putBoolean("com.sylaro.enablenotch", true).apply();
            switchNotch.setChecked(true);
        }
        switchNotch.setChecked(prefs.getBoolean("com.sylaro.enablenotch", false));
        switchNotch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.edit().putBoolean("com.sylaro.enablenotch", b).apply();
            }
        });

        bindSeekBarToPref(R.id.seekBarNotchWidth, "com.sylaro.notchwidth");
        bindSeekBarToPref(R.id.seekBarNotchHeight, "com.sylaro.notchheight");
        bindSeekBarToPref(R.id.seekBarNotchRadiusTop, "com.sylaro.notchradiustop");
        bindSeekBarToPref(R.id.seekBarNotchRadiusBottom, "com.sylaro.notchradiusbottom");
        bindSeekBarToPref(R.id.seekBarNotchFullness, "com.sylaro.notchfullnessbottom");

        TextView closeNotchSettings = findViewById(R.id.closeNotchSettings);
        closeNotchSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges and behind the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Shows the stored int for pref, which is 0 when absent and clamped by SeekBar to its layout
     * max. It then stores every progress change, whether from the user or from code, because the
     * fromUser flag is ignored. Each drag step issues its own apply.
     */
    private void bindSeekBarToPref(int id, final String pref) {
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(prefs.getInt(pref, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                prefs.edit().putInt(pref, i).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
