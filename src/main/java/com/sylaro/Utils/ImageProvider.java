/*
 * Stores one background image as the file background_image in the app's private files folder;
 * importFile overwrites it, and the wallpaper engine finds it through hasImage and getImageFile.
 * Instances hold no state, so any number may be made.
 */
package com.sylaro.Utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the background image in the app's own storage, where the live wallpaper reads it.
 */
public class ImageProvider {

    public File getImageFile(Context context) {
        return new File(context.getFilesDir(), "background_image");
    }

    public boolean hasImage(Context context) {
        return getImageFile(context).exists();
    }

    /**
     * Copies the content behind the URI over the stored image.
     */
    public void importFile(Uri uri, Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // FileOutputStream truncates, so a shorter new image leaves none of the old bytes behind.
        OutputStream out = new FileOutputStream(getImageFile(context));
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream; only the count actually read is written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
