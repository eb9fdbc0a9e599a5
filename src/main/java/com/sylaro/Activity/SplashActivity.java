/*
 * Launch screen that plays a looping splash video and routes the user according to wallpaper
 * state. If this package's live wallpaper is already active, it opens settings, waiting for a due
 * rating prompt to close first. Otherwise it writes a full set of default preferences and lets a
 * button open the system live wallpaper picker. onWindowFocusChanged, gated by m_setup, completes
 * the hand-off to SettingsActivity once focus returns with the wallpaper active. Every launch also
 * advances a counter stored through Global, and every third launch shows the rating prompt.
 */
package com.sylaro.Activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylaro.R;
import com.sylaro.Utils.BorderlightWallpaperService;
import com.sylaro.Utils.Global;
import com.sylaro.Utils.Utility;

public class SplashActivity extends AppCompatActivity {
    
    AlertDialog ratingDialog;
    Global global;
    /**
     * Set true on the defaults path, and while a due rating prompt holds back an active
     * wallpaper's settings. This limits the focus check in onWindowFocusChanged to those cases.
     */
    boolean m_setup;
    Button btnStartApps;
    private VideoView mVideoView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        m_setup = false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);


        global = new Global(SplashActivity.this);
        initComponents();

        // manageAdCounter must run before the check below. On the third launch it moves the
        // counter from 2 to 3; the check sees 3, resets the counter to 0 and shows the rating
        // prompt, which leaves ratingDialog non-null for the wallpaper check further down.
        manageAdCounter();

        if (global.getPrefInteger(Utility.POPUP_COUNTER)==3){


            global.setPrefInteger(Utility.POPUP_COUNTER,0);
            ratingDialog();
        }

        // The android.resource URI is formed from the package name and the raw resource id of the
        // splash video.
        Uri videoUri = Uri.parse("android.resource://com.sylaro/" + R.raw.splash);

        mVideoView.setVideoURI(videoUri);

        mVideoView.requestFocus();
        mVideoView.start();
        // Looping is set on the prepared MediaPlayer, so the video repeats for as long as this
        // screen is shown.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("onPrepared","onPrepared");
                mp.setLooping(true);
                mVideoView.start();

            }
        });

        // Reassigns the same video URI so playback is set up again. Returning false leaves the
        // error to VideoView's own handling.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                Log.e("Error","Errro");
                Uri videoUri = Uri.parse("android.resource://com.sylaro/" + R.raw.splash);
                mVideoView.setVideoURI(videoUri);
                return false;
            }
        });
        if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
            // A rating prompt that is due stays shown here; settings open once focus comes back.
            if (ratingDialog != null) {
                m_setup = true;
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
            }
        } else {
            // Runs on each launch where this wallpaper is not active, so it overwrites any earlier
            // values under these keys. The same keys back the seek bars and the notch switch in
            // the settings screens, which show these numbers as their starting positions.
            SharedPreferences prefs = getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("com.sylaro.cyclespeed", 15);
            editor.putInt("com.sylaro.bordersize", 45);
            editor.putInt("com.sylaro.bordersizelockscreen", 30);
            editor.putInt("com.sylaro.radiusbottom", 76);
            editor.putInt("com.sylaro.radiustop", 96);
            editor.putBoolean("com.sylaro.enablenotch", true);
            editor.putBoolean("com.sylaro.enableimage", true);
            editor.putInt("com.sylaro.notchwidth", 158);
            editor.putInt("com.sylaro.notchheight", 80);
            editor.putInt("com.sylaro.notchradiustop", 28);
            editor.putInt("com.sylaro.notchradiusbottom", 50);
            editor.putInt("com.sylaro.notchfullnessbottom", 82);
            editor.putInt("com.sylaro.imagevisibilitylocked", 100);
            editor.putInt("com.sylaro.imagevisibilityunlocked", 100);
            editor.putInt("com.sylaro.imagedesaturationlocked", 0);
            editor.putInt("com.sylaro.imagedesaturationunlocked", 0);
            editor.apply();
            m_setup = true;

            btnStartApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra preselects this service in the system preview.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(SplashActivity.this, BorderlightWallpaperService.class));
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            });
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initComponents() {

        btnStartApps = findViewById(R.id.btnStartApps);
        mVideoView = findViewById(R.id.videoview);
        // Passing null removes the playback controls, so tapping the video shows none.
        mVideoView.setMediaController(null);

    }
    
    /**
     * Focus returns here after the picker or the rating prompt closes. If this wallpaper is
     * active, the app moves on to settings and this screen finishes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The wallpaper is checked again because the user may leave the picker without applying
        // it. In that case this screen stays open and the button can be used again.
        if (hasFocus && m_setup) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
            }
        }
    }

    /**
     * Builds a bottom-sheet dialog from a custom layout and stores it in the ratingDialog field
     * before showing it. Its window is sized to the full display. Tapping the sheet opens the
     * store link and dismisses the dialog; tapping outside cancels it.
     */
    public void ratingDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.dialog_bottomsheet, null);

        LinearLayout contentView = customView.findViewById(R.id.bottom_sheet);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(intent);
                ratingDialog.dismiss();


            }
        });

        builder1.setView(customView);

        ratingDialog = builder1.create();
        builder1.setCancelable(true);
        ratingDialog.setCanceledOnTouchOutside(true);


        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.OfferDialogTheme;
        ratingDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The transparent window background leaves only the layout's own drawing visible.
        ratingDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        // Copies the current attributes so the gravity and animation set above are kept, then
        // overrides width and height with the display size in pixels. For example, a display
        // reporting 1080 by 2340 yields a window of that size.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = ratingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        wmlp.copyFrom(window.getAttributes());
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        wmlp.width = size.x;
        wmlp.height = size.y;
        Log.e("Actual_Height", wmlp.width + "_" + wmlp.height + "_");
        window.setAttributes(wmlp);
        ratingDialog.show();

    }

    /**
     * Resets ADS_COUNTER to 0 and adds one to POPUP_COUNTER, which onCreate resets once it reaches
     * 3. Starting from 0, the stored value runs 1, 2, 3 over three launches, so the prompt appears
     * on launches 3, 6, 9 and so on. The zero branch gives the same result as the increment.
     */
    public void manageAdCounter(){

        Log.e("Pop_Counter",global.getPrefInteger(Utility.POPUP_COUNTER)+"_");
        global.setPrefInteger(Utility.ADS_COUNTER,0);
        if(global.getPrefInteger(Utility.POPUP_COUNTER) == 0){

            global.setPrefInteger(Utility.POPUP_COUNTER,1);

        }else {


            global.setPrefInteger(Utility.POPUP_COUNTER,global.getPrefInteger(Utility.POPUP_COUNTER)+1);
            if (global.getPrefInteger(Utility.POPUP_COUNTER) == 3) {

                Log.e("Its 3","Its 3");


            } else {
                Log.e("Its less than 3","Its less than 3");

            }
        }
    }
}
