/*
 * Main settings screen: five seek bars are bound to int preferences in the shared "com.sylaro"
 * file, buttons open the notch and image settings screens, and a rate link opens the store. Back
 * does not close the screen directly; it opens an exit dialog whose image and link depend on the
 * stored ad preferences. That dialog's yes button finishes this screen and sends the user to the
 * home launcher. deserializePrefsOld can restore the preference file from a Base64 string of a
 * serialized map, writing each supported value back under its key.
 */
package com.sylaro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylaro.R;
import com.sylaro.Utils.Global;
import com.sylaro.Utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {

    public static final int PICK_IMAGE = 1;
    public SharedPreferences prefs;
    Global global;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        prefs = getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
        global = new Global(this);
        RelativeLayout rate_us = findViewById(R.id.relRateUs);

        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(intent);

            }
        });

        // These keys are the same ones SplashActivity seeds with defaults, so on a fresh setup the
        // bars start at those values rather than at 0.
        bindSeekBarToPref(R.id.seekBarSpeed, "com.sylaro.cyclespeed");
        bindSeekBarToPref(R.id.seekBarBorderSize, "com.sylaro.bordersize");
        bindSeekBarToPref(R.id.seekBarBorderSizeLockscreen, "com.sylaro.bordersizelockscreen");
        bindSeekBarToPref(R.id.seekBarRadiusBottom, "com.sylaro.radiusbottom");
        bindSeekBarToPref(R.id.seekBarRadiusTop, "com.sylaro.radiustop");

        findViewById(R.id.showNotchSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, NotchSettingsActivity.class));
            }
        });

        findViewById(R.id.showImageSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ImageSettingsActivity.class));
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The stored value, or 0 if absent, is set before the listener is attached, so only later
     * changes are saved. Every later change is saved, whether or not it came from the user.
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

    /**
     * Decodes a Base64 string holding a serialized object. Returns true
     * only when decoding succeeds and the preference commit reports success. I/O and class-lookup
     * failures return false. Malformed Base64 throws IllegalArgumentException, which is not caught
     * here.
     */
    public boolean deserializePrefsOld(String encodedString) {
        SharedPreferences prefs = this.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
        Map<String, ?> map = null;
        boolean loaded = false;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // The decoded bytes must be a Java serialization stream whose root object is a Map.
            // Any stream or class-lookup error leaves loaded false.
            byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            map = (Map<String, ?>) ois.readObject();
            loaded = true;
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            // The streams are closed in finally whether reading succeeded or failed. Close errors
            // are ignored because the result is already decided.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    /* ignored */
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    /* ignored */
                }
            }
        }
        if (loaded) {
            SharedPreferences.Editor edit = prefs.edit();
            // Only Boolean, Integer, Long, Float and String values have a matching put call here;
            // entries of any other type, such as string sets, are skipped. Keys absent from the
            // map keep their current values because the editor is never cleared.
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    edit.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    edit.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    edit.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    edit.putFloat(entry.getKey(), (Float) value);
                } else if (value instanceof String) {
                    edit.putString(entry.getKey(), (String) value);
                }
            }
            // commit writes synchronously and reports whether the write succeeded; that boolean
            // becomes the return value.
            boolean commit = edit.commit();
            edit.apply();
            return commit;
        } else {
            return false;
        }
    }


    /**
     * super is not called, so back never closes this screen by itself; leaving goes through the
     * dialog's yes button.
     */
    @Override
    public void onBackPressed() {
        Log.e("Hello", "Hello");
        exit_dialog();
    }

    /**
     * Builds and shows the exit dialog from a custom layout, then wires its ad image and its two
     * buttons. Any exception during setup is printed, and the dialog may not appear.
     */
    public  void exit_dialog(){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_exit_popup, null);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.show();
            final ImageView imgAdImage = dialogView.findViewById(R.id.imgAdImage);
            final TextView txtExitYes = dialogView.findViewById(R.id.txtExitYes);
            final TextView txtExitNo = dialogView.findViewById(R.id.txtExitNo);


            // There are three cases. With no stored ad URL, the bundled exit image is shown. With
            // a URL and exitpopup_enable equal to "1" (case ignored), that URL is loaded. With a
            // URL and any other flag, the image is hidden. thumbnail(0.1f) first shows a
            // tenth-size version while the full image loads; the placeholder and error drawables
            // cover the wait and a failed load.
            if (Utility.getPrefString(this,"ad_imageurl").isEmpty()){
                imgAdImage.setVisibility(View.VISIBLE);

                Glide.with(this).load(R.drawable.exitpopup_image).thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image)
                                .error(R.drawable.ic_default_image)).into(imgAdImage);

            }else {

                if (Utility.getPrefString(this,"exitpopup_enable").equalsIgnoreCase("1")){
                    Glide.with(this).load(Utility.getPrefString(this,"ad_imageurl")).thumbnail(0.1f)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_default_image)
                                    .error(R.drawable.ic_default_image)).into(imgAdImage);


                }else {

                    imgAdImage.setVisibility(View.GONE);
                }

            }


            // The link target follows the same URL test as above: with no ad URL the image opens
            // the exit_app_url resource, otherwise it opens the stored redirect_url. A hidden
            // image receives no clicks, so the redirect is reachable only when the ad is enabled.
            imgAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utility.getPrefString(SettingsActivity.this,"ad_imageurl").isEmpty()){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getResources().getString(R.string.exit_app_url)));
                        startActivity(intent);

                    }else {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(Utility.getPrefString(SettingsActivity.this,"redirect_url")));
                        startActivity(intent);

                    }


                }
            });


            // Finishing alone would reveal whatever screen lies beneath this one. Starting the
            // home intent in a new task brings up the launcher instead.
            txtExitYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alertDialog.dismiss();
                        SettingsActivity.this.finish();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only dismisses the dialog and leaves the settings screen open.
            txtExitNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
