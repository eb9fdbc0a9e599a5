/*
 * An Android screen where the user picks a background image, either from the device gallery or
 * from up to three wallpaper categories fetched from a server, and sets how visible and
 * desaturated that image is when locked and unlocked. onCreate binds the views, a switch and four
 * seek bars to the preferences, then starts GetAllCategories, which parses a JSON catalogue into
 * three lists and shows them in horizontal RecyclerViews. A tapped item goes through selectImage,
 * which either reuses a cached file or runs downloadWallpaperAsync. setImageToBackground then
 * imports the file through ImageProvider, stores the enable flag and the selected id, and
 * refreshes the lists. Click handlers, permission callbacks and both tasks all read and write the
 * same selection fields.
 */
package com.sylaro.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylaro.Adapter.CategoryOneAdapter;
import com.sylaro.Model.WallpapersClass;
import com.sylaro.R;
import com.sylaro.Utils.AppConstants;
import com.sylaro.Utils.Global;
import com.sylaro.Utils.ImageProvider;
import com.sylaro.Utils.JSONParser;
import com.sylaro.Utils.RequestMethod;
import com.sylaro.Utils.RestClient;
import com.sylaro.Utils.Utility;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageSettingsActivity extends AppCompatActivity {
    /**
     * Opened in onCreate under the "com.sylaro" name in private mode. It holds the image enable
     * flag and the four slider values under com.sylaro.* keys, which the switch and seek bars read
     * back.
     */
    public SharedPreferences prefs;

    /**
     * request code for import action.
     */
    public static final int PICK_IMAGE = 1;
    /**
     * Helper used here for toasts and for the last selected wallpaper id, kept under
     * AppConstants.LAST_SELECTED_WALLPAPER.
     */
    Global global;
    TextView txtCategoryFirst, txtCategorySecond, txtCategoryThird;
    RecyclerView rvCategoryFirst, rvCategorySecond, rvCategoryThird;
    CircularProgressBar circularProgressBar;
    CategoryOneAdapter categoryOneAdapter, categoryTwoAdapter, categoryThreeAdapter;
    /**
     * The item most recently tapped in any of the three categories, set by the click lambdas just
     * before selectImage.
     */
    WallpapersClass wallpapersClass;
    /**
     * Category titles, filled on the background thread by GetAllCategories and written to the
     * headers in its onPostExecute.
     */
    String strCategoryNameFirst = "", strCategoryNameSecond = "", strCategoryNameThird = "";
    /**
     * The three lists are cleared in GetAllCategories.onPreExecute and appended to in
     * doInBackground, so each fetch refills these same list objects rather than making new ones.
     */
    ArrayList<WallpapersClass> arrayListCateogryOne = new ArrayList<>();
    ArrayList<WallpapersClass> arrayListCateogryTwo = new ArrayList<>();
    ArrayList<WallpapersClass> arrayListCateogryThird = new ArrayList<>();

    /**
     * Selection state shared by the tap handlers, the permission callbacks and the download task.
     * strSelectedAdapter is "", "1", "2" or "3", the highest-numbered category that was non-empty
     * when the lists were shown, and notifyAdapter uses it to pick which adapters to refresh.
     */
    String strSelectedImageUrl = "", strSelectedImagePath = "", strSelectedImageID = "", strSelectedAdapter = "";
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_settings);
        // Opened before any listener or seek bar is bound, because those read prefs immediately.
        prefs = this.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
        global = new Global(ImageSettingsActivity.this);
        // Must run before GetAllCategories starts, since that task's callbacks use the progress
        // bar, headers and RecyclerViews found here.
        initComponents();

        ImageView imgRateUs = findViewById(R.id.imgRateUs);
        imgRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store link comes from a string resource and is opened by whatever app
                // handles ACTION_VIEW for it.
                intent.setData(Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(intent);
            }
        });

        if (Utility.isOnline(ImageSettingsActivity.this)) {
            // Reset so that an import done before the lists appear refreshes no adapter;
            // GetAllCategories.onPostExecute sets it again.
            strSelectedAdapter = "";
            new GetAllCategories().execute();
        } else {
            global.showToast(getResources().getString(R.string.internet_error));
        }
        Log.e("Last_Selected",global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER)+"_");
        Switch switchImage = findViewById(R.id.switchImage);
        // The switch starts from the stored flag, off when it was never stored. It is set before
        // the listener is attached, so this line writes nothing.
        switchImage.setChecked(prefs.getBoolean("com.sylaro.enableimage", false));
        switchImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on with no stored image opens the gallery instead of saving,
                // and the flag keeps its stored value; onActivityResult later sets it or resets
                // the switch. Turning it off, or on while an image exists, stores isChecked
                // straight away.
                if (isChecked && !new ImageProvider().hasImage(ImageSettingsActivity.this)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);                             //pick an image from gallery.
                    startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE);

                    global.showToast("Please select an image first.");
                } else {
                    prefs.edit().putBoolean("com.sylaro.enableimage", isChecked).apply();
                }
            }
        });

        // Runs before the bars are bound: an unlocked look that was never stored gets visibility
        // 100 and desaturation 0, and the bars show what is stored.
        if (!prefs.contains("com.sylaro.imagevisibilityunlocked")) {
            prefs.edit().putInt("com.sylaro.imagevisibilityunlocked", 100).apply();
        }
        if (!prefs.contains("com.sylaro.imagedesaturationunlocked")) {
            prefs.edit().putInt("com.sylaro.imagedesaturationunlocked", 0).apply();
        }
        // The locked bars get no stored default, so on a fresh install they show 0 through
        // bindSeekBarToPref's default, while the unlocked visibility bar shows 100.
        bindSeekBarToPref(R.id.seekBarVisibilityLocked, "com.sylaro.imagevisibilitylocked");
        bindSeekBarToPref(R.id.seekBarVisibilityUnlocked, "com.sylaro.imagevisibilityunlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationLocked, "com.sylaro.imagedesaturationlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationUnlocked, "com.sylaro.imagedesaturationunlocked");
        // Same gallery chooser as the switch path, but it does not touch the switch first; the
        // result is handled in onActivityResult under PICK_IMAGE.
        findViewById(R.id.setBgImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);                             //pick an image from gallery.
                startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE);
            }
        });
        findViewById(R.id.closeImageSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend beyond the screen decorations such
        // as the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initComponents() {
        txtCategoryFirst = findViewById(R.id.txtCategoryFirst);
        txtCategorySecond = findViewById(R.id.txtCategorySecond);
        txtCategoryThird = findViewById(R.id.txtCategoryThird);
        rvCategoryFirst = findViewById(R.id.rvCategoryFirst);
        rvCategorySecond = findViewById(R.id.rvCategorySecond);
        rvCategoryThird = findViewById(R.id.rvCategoryThird);
        // Each category list scrolls horizontally and is not reversed; adapters are attached
        // later, once the data has arrived.
        rvCategoryFirst.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvCategorySecond.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvCategoryThird.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        circularProgressBar = findViewById(R.id.circularProgressBar);
    }

    /**
     * Imports the image picked from the chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for PICK_IMAGE that carries an intent is imported; other
        // request codes fall through to the superclass call alone.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try{
                Log.e("Dtaaaaa",data.getData()+"_");
                // The picked image is not a catalogue item, so the last selected wallpaper id is
                // cleared after import and the lists are refreshed. If the import throws
                // IOException, the enable flag is left unchanged and the switch shows it.
                new ImageProvider().importFile(data.getData(), ImageSettingsActivity.this);
                prefs.edit().putBoolean("com.sylaro.enableimage", true).apply();
                global.setPrefString(AppConstants.LAST_SELECTED_WALLPAPER,"");
                // Refreshes only the adapters chosen by strSelectedAdapter, after the stored
                // wallpaper id has been emptied.
                notifyAdapter();
            }catch (IOException e){
                e.printStackTrace();
                ((Switch) findViewById(R.id.switchImage)).setChecked(prefs.getBoolean("com.sylaro.enableimage", false));
            }
        } else if (requestCode == PICK_IMAGE) {
            // A cancelled pick leaves the switch as the stored flag says.
            ((Switch) findViewById(R.id.switchImage)).setChecked(prefs.getBoolean("com.sylaro.enableimage", false));
        }
    }

    /**
     * Loads the stored int for pref into the bar (0 when absent), then attaches a listener that
     * writes every progress change back at once, whether the user or code made it. Because the
     * progress is set before the listener exists, loading a value never writes it back. Values are
     * saved as reported, within the bar's range from the layout. The id parameter is used only in
     * the log line.
     */
    private void bindSeekBarToPref(int id, final String pref) {
        final SeekBar seekBar = findViewById(id);
        seekBar.setProgress(prefs.getInt(pref, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Situation...",progress+"_"+pref+"_"+id);
                prefs.edit().putInt(pref, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * setChecked fires the listener from onCreate when the state changes, so the switch is only
     * turned on once an image is stored; a tap whose download still runs would open the picker.
     * setImageToBackground calls this again when the wallpaper is applied. The second call forces
     * the switch on whatever the stored value is.
     */
    private void enableImageToggle() {
        // With no stored image nothing changes, so a tap whose download has not finished leaves
        // the switch alone.
        if (new ImageProvider().hasImage(this)) {
            ((Switch) findViewById(R.id.switchImage)).setChecked(prefs.getBoolean("com.sylaro.enableimage", true));
            ((Switch) findViewById(R.id.switchImage)).setChecked(true);
        }
    }

    private void selectImage(WallpapersClass wc) {
        strSelectedImageUrl = wc.getImage_url();
        strSelectedImageID = wc.getImage_id();
        File file = new File(AppConstants.path, URLUtil.guessFileName(strSelectedImageUrl, null, null));
        if (file.exists()) {
            strSelectedImagePath = file.getAbsolutePath();
            Log.e("File Exists", "Yes...");

            // Both storage permissions must already be granted to apply the image at once.
            // Otherwise PermissionWrapper asks for them, and onGrant applies strSelectedImagePath
            // as it stands when permission is given; a denial does nothing.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setImageToBackground(strSelectedImagePath);
            } else {
                PermissionWrapper permissionWrapper = new PermissionWrapper.Builder(ImageSettingsActivity.this).addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}).addPermissionRationale("Permission").addPermissionsGoSettings(true).addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    public void onDenied(String permission) {
                    }

                    public void onGrant() {
                        setImageToBackground(strSelectedImagePath);
                    }
                }).build();
                permissionWrapper.request();
            }
        } else {
            Log.e("File Exists", "Not...");
            // No cached file and no connection: only a message is shown, and no flag or preference
            // changes.
            if (Utility.isOnline(ImageSettingsActivity.this)) {

                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The task copies strSelectedImageUrl and strSelectedImageID in its
                    // onPreExecute, so it picks up the values set at the top of this method.
                    new downloadWallpaperAsync().execute();
                } else {
                    PermissionWrapper permissionWrapper = new PermissionWrapper.Builder(ImageSettingsActivity.this).addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}).addPermissionRationale("Permission").addPermissionsGoSettings(true).addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        public void onDenied(String permission) {
                        }

                        public void onGrant() {
                            // The download started from here uses whatever selection fields hold
                            // when permission is granted.
                            new downloadWallpaperAsync().execute();
                        }
                    }).build();
                    permissionWrapper.request();
                }

            } else {
                Utility.displayMessage(ImageSettingsActivity.this, getString(R.string.internet_error));
            }
        }
    }

    /**
     * The path becomes a MediaStore content URI through getImageContentUri before ImageProvider
     * imports it. The flag, toast, stored id and refresh happen only when the import returns. Any
     * exception shows one toast and leaves the flag and stored id as they were.
     */
    private void setImageToBackground(String imagePath) {
        try {
            new ImageProvider().importFile(getImageContentUri(ImageSettingsActivity.this, imagePath),
                    ImageSettingsActivity.this);
            prefs.edit().putBoolean("com.sylaro.enableimage", true).apply();
            global.showToast(getResources().getString(R.string.wallpaper_success));
            global.setPrefString(AppConstants.LAST_SELECTED_WALLPAPER,strSelectedImageID);
            notifyAdapter();
            // The flag is stored before this call. When setChecked(true) fires the switch
            // listener, hasImage is already true, so the listener stores true instead of opening
            // the gallery.
            enableImageToggle();
        } catch (Exception e) {
            e.printStackTrace();
            global.showToast("Something went wrong, Try again");
        }
    }

    /**
     * "1" refreshes the first adapter, "2" the first two, "3" all three, and "" or any other value
     * none. Any exception is printed and swallowed, so a failed refresh never undoes an import
     * that already succeeded.
     */
    private void notifyAdapter() {
        try {
            Log.e("strSelectedAdapter", strSelectedAdapter + "_");
            if (strSelectedAdapter.equalsIgnoreCase("1")) {
                categoryOneAdapter.notifyDataSetChanged();
            }else if (strSelectedAdapter.equalsIgnoreCase("2")) {
                categoryOneAdapter.notifyDataSetChanged();
                categoryTwoAdapter.notifyDataSetChanged();
            }else if(strSelectedAdapter.equalsIgnoreCase("3")) {
                categoryOneAdapter.notifyDataSetChanged();
                categoryTwoAdapter.notifyDataSetChanged();
                categoryThreeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads strSelectedImageUrl into the cache folder and applies it. The URL and id are copied
     * when the task starts, so a later tap does not change what this task downloads and applies.
     */
    private class downloadWallpaperAsync extends AsyncTask<Void, Void, String> {
        /**
         * file is the cache target, url and id are this task's copies, and flag becomes true only
         * once the whole body has been copied.
         */
        File file;
        String url, id;
        boolean flag = false;

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread and hidden again in onPostExecute whether the download worked
            // or not.
            circularProgressBar.setVisibility(View.VISIBLE);

            try {
                // Local variable naming only the cache directory, created with its parents if
                // missing; the field file is set separately below.
                File file = new File(AppConstants.path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                this.url = strSelectedImageUrl;
                this.id = strSelectedImageID;
                this.file = new File(AppConstants.path, URLUtil.guessFileName(this.url, null, null));
                if (!this.file.exists()) {
                    // An empty target file is created up front. The catch only prints an
                    // IOException, and doInBackground then writes to the path anyway.
                    this.file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the response into this.file in 1024-byte chunks until read returns -1. A
         * 2500-byte image might arrive as 1024, 1024 and 452. Any exception, including from flush
         * or close after flag was set, resets flag to false and deletes the file. The method
         * returns null in every case; its outcome is carried by flag.
         */
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL(this.url);
                // Opens and connects a connection of its own, so an unreachable host or malformed
                // address fails here, before any output stream to the file is opened.
                url.openConnection().connect();
                // downlod the file
                InputStream inputStream = new BufferedInputStream(url.openStream());
                OutputStream fileOutputStream = new FileOutputStream(this.file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                this.flag = true;
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                return null;
            } catch (Exception e) {
                this.flag = false;
                // Deleting the partial file matters because selectImage treats any existing file
                // with that name as a finished download and would apply it.
                this.file.delete();
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Hides the progress bar, then either applies this task's file or shows the failure toast.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            circularProgressBar.setVisibility(View.GONE);
            try {
                if (this.flag) {
                    // The file and id are this task's own, whatever was tapped since.
                    strSelectedImagePath = this.file.getAbsolutePath();
                    strSelectedImageID = this.id;
                    setImageToBackground(strSelectedImagePath);
                    return;
                }
                global.showToast("Something went wrong, Try again");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the catalogue from AppConstants.baseURL, stores app title, exit-popup flag and first
     * exit ad through Utility, and fills the three category lists from the first three entries of
     * wallpaper_categories.
     */
    private class GetAllCategories extends AsyncTask<String, Void, String> {
        JSONParser mJsonParser;
        JSONObject jsonObjectList;
        String stractivate_ads = "", exitpopup_enable = "", app_title = "", ad_imageurl = "",
                redirect_url = "";
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mJsonParser = new JSONParser();
            // Cleared on the UI thread before doInBackground appends, so results from an earlier
            // fetch never mix with the new ones.
            arrayListCateogryOne.clear();
            arrayListCateogryTwo.clear();
            arrayListCateogryThird.clear();

            circularProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            RestClient rs;
            String url = AppConstants.baseURL;
            // Only spaces are encoded, for example "a b" becomes "a%20b"; other characters pass
            // through unchanged.
            url = url.replaceAll(" ", "%20");

            try {
                rs = new RestClient(url);
                rs.Execute(RequestMethod.GET);
                jsonObjectList = new JSONObject(rs.getResponse());
                // An empty JSON object ends the task with all three lists empty, so onPostExecute
                // hides every category.
                if (jsonObjectList.length() == 0) {
                    return null;
                }

                // A missing key, a missing array or a non-numeric new_icon stops parsing at that
                // point. Items already appended stay and later categories stay empty. For example,
                // a catalogue with only two categories shows those two and hides the third.
                try {
                    // getString throws when a key is absent, so app_title, exitpopup_enable and
                    // the exit ad fields must all be present before any category is read.
                    app_title = jsonObjectList.getString("app_title");
                    exitpopup_enable = jsonObjectList.getString("exitpopup_enable");


                    Utility.setPrefString(ImageSettingsActivity.this, "app_name", app_title);
                    Utility.setPrefString(ImageSettingsActivity.this, "exitpopup_enable", exitpopup_enable);

                    // Only the first exit ad entry is read and stored; any others are ignored.
                    JSONArray jsonArrayExitAdd = jsonObjectList.optJSONArray("exitpopup_ad");
                    JSONObject jsonObjectExitAdd = jsonArrayExitAdd.optJSONObject(0);
                    ad_imageurl = jsonObjectExitAdd.getString("ad_imageurl");
                    redirect_url = jsonObjectExitAdd.getString("redirect_url");
                    Utility.setPrefString(ImageSettingsActivity.this, "ad_imageurl", ad_imageurl);
                    Utility.setPrefString(ImageSettingsActivity.this, "redirect_url", redirect_url);

                    JSONArray jsonArrayWallpaperCategories = jsonObjectList.optJSONArray("wallpaper_categories");

                    // Categories are read by fixed index 0, 1 and 2, so any entries after the
                    // third are never shown.
                    JSONObject jsonObjectWallpaperCategoriesOne = jsonArrayWallpaperCategories.optJSONObject(0);
                    strCategoryNameFirst = jsonObjectWallpaperCategoriesOne.getString("Name");
                    JSONArray jsonArrayOne = jsonObjectWallpaperCategoriesOne.optJSONArray("wallpapers");
                    for (int i = 0; i < jsonArrayOne.length(); i++) {
                        JSONObject jsonObjectWallpapers = jsonArrayOne.optJSONObject(i);
                        WallpapersClass wc = new WallpapersClass();
                        wc.setImage_id(jsonObjectWallpapers.getString("image_id"));
                        wc.setType(jsonObjectWallpapers.getString("type"));
                        // new_icon is read as an int, while the other fields are read as strings.
                        wc.setNew_icon(jsonObjectWallpapers.getInt("new_icon"));
                        wc.setImage_title(jsonObjectWallpapers.getString("image_title"));
                        wc.setDownloads(jsonObjectWallpapers.getString("downloads"));
                        wc.setImage_url(jsonObjectWallpapers.getString("image_url"));

                        arrayListCateogryOne.add(wc);
                    }

                    JSONObject jsonObjectWallpaperCategoriesTwo = jsonArrayWallpaperCategories.optJSONObject(1);
                    strCategoryNameSecond = jsonObjectWallpaperCategoriesTwo.getString("Name");
                    JSONArray jsonArrayTwo = jsonObjectWallpaperCategoriesTwo.optJSONArray("wallpapers");
                    for (int j = 0; j < jsonArrayTwo.length(); j++) {
                        JSONObject jsonObjectWallpapers = jsonArrayTwo.optJSONObject(j);
                        WallpapersClass wc = new WallpapersClass();
                        wc.setImage_id(jsonObjectWallpapers.getString("image_id"));
                        wc.setType(jsonObjectWallpapers.getString("type"));
                        wc.setNew_icon(jsonObjectWallpapers.getInt("new_icon"));
                        wc.setImage_title(jsonObjectWallpapers.getString("image_title"));
                        wc.setDownloads(jsonObjectWallpapers.getString("downloads"));
                        wc.setImage_url(jsonObjectWallpapers.getString("image_url"));

                        arrayListCateogryTwo.add(wc);
                    }

                    JSONObject jsonObjectWallpaperCategoriesThree = jsonArrayWallpaperCategories.optJSONObject(2);
                    strCategoryNameThird = jsonObjectWallpaperCategoriesThree.getString("Name");
                    JSONArray jsonArrayThree = jsonObjectWallpaperCategoriesThree.optJSONArray("wallpapers");
                    for (int k = 0; k < jsonArrayThree.length(); k++) {
                        JSONObject jsonObjectWallpapers = jsonArrayThree.optJSONObject(k);
                        WallpapersClass wc = new WallpapersClass();
                        wc.setImage_id(jsonObjectWallpapers.getString("image_id"));
                        wc.setType(jsonObjectWallpapers.getString("type"));
                        wc.setNew_icon(jsonObjectWallpapers.getInt("new_icon"));
                        wc.setImage_title(jsonObjectWallpapers.getString("image_title"));
                        wc.setDownloads(jsonObjectWallpapers.getString("downloads"));
                        wc.setImage_url(jsonObjectWallpapers.getString("image_url"));

                        arrayListCateogryThird.add(wc);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                circularProgressBar.setVisibility(View.GONE);
                if (arrayListCateogryOne.size() > 0) {
                    strSelectedAdapter = "1";
                    txtCategoryFirst.setVisibility(View.VISIBLE);
                    rvCategoryFirst.setVisibility(View.VISIBLE);
                    txtCategoryFirst.setText(strCategoryNameFirst);
                    categoryOneAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryOne);
                    rvCategoryFirst.setAdapter(categoryOneAdapter);
                    // Only clicks reported with status 1 select a wallpaper; other status values
                    // do nothing. enableImageToggle runs right after selectImage, so it turns the
                    // switch on only if an image is already stored by then.
                    categoryOneAdapter.setOnItemClickListener((position, v, status) -> {
                        if (status == 1) {
                            wallpapersClass = arrayListCateogryOne.get(position);
                            selectImage(wallpapersClass);
                            enableImageToggle();
                        }
                    });
                } else {
                    txtCategoryFirst.setVisibility(View.GONE);
                    rvCategoryFirst.setVisibility(View.GONE);
                }

                if (arrayListCateogryTwo.size() > 0) {
                    strSelectedAdapter = "2";
                    txtCategorySecond.setVisibility(View.VISIBLE);
                    rvCategorySecond.setVisibility(View.VISIBLE);
                    txtCategorySecond.setText(strCategoryNameSecond);
                    categoryTwoAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryTwo);
                    rvCategorySecond.setAdapter(categoryTwoAdapter);
                    categoryTwoAdapter.setOnItemClickListener((position, v, status) -> {
                        if (status == 1) {
                            wallpapersClass = arrayListCateogryTwo.get(position);
                            selectImage(wallpapersClass);
                            enableImageToggle();
                        }
                    });
                } else {
                    txtCategorySecond.setVisibility(View.GONE);
                    rvCategorySecond.setVisibility(View.GONE);
                }

                if (arrayListCateogryThird.size() > 0) {
                    strSelectedAdapter = "3";
                    txtCategoryThird.setVisibility(View.VISIBLE);
                    rvCategoryThird.setVisibility(View.VISIBLE);
                    txtCategoryThird.setText(strCategoryNameThird);
                    categoryThreeAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryThird);
                    rvCategoryThird.setAdapter(categoryThreeAdapter);
                    categoryThreeAdapter.setOnItemClickListener((position, v, status) -> {
                        if (status == 1) {
                            wallpapersClass = arrayListCateogryThird.get(position);
                            selectImage(wallpapersClass);
                            enableImageToggle();
                        }
                    });
                } else {
                    txtCategoryThird.setVisibility(View.GONE);
                    rvCategoryThird.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for a MediaStore image row whose _data column equals filePath and returns its content
     * URI, e.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no match and a
     * non-empty path, it inserts a new row holding that path and returns the insert result; with
     * no match and an empty path it returns null. The cursor is closed in finally on every path.
     */
    public static Uri getImageContentUri(Context context, String filePath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
            } else if (!filePath.isEmpty()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //urifor storing image
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        // getExternalFilesDir("") can return null, for example when shared storage is not
        // available, and the method then returns null.
        File getImage = getExternalFilesDir("");
        if (getImage != null) {
            // Builds a file URI for profile.png directly under the app-specific external files
            // directory.
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }
}
