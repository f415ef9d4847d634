// Stand-in for the Android MultiPicker library (com.kbeanie:multipicker), which no registry here
// serves. Written from the app's calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image from the device with the system's content chooser. The chosen content is
 * copied into the app's cache folder, and that file is handed back.
 */
public class ImagePicker extends Picker {

    public ImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /**
     * A cancelled choice comes without data and hands nothing back. A failed copy goes to
     * onError.
     */
    @Override
    public void submit(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            File file = File.createTempFile("picked", ".jpg", activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            chosen(file, displayName(uri));
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * The name the content provider gives, else the last part of the Uri.
     */
    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }
}
