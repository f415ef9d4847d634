// Stand-in for the Android MultiPicker library (com.kbeanie:multipicker), which no registry here
// serves. Written from the app's calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the camera app, which writes it to a file in the app's pictures folder
 * (passed as a file Uri in EXTRA_OUTPUT); that file is handed back.
 */
public class CameraImagePicker extends Picker {

    /**
     * The file of the last picture asked for. Static, so a picker made again after the activity
     * was re-created (as the callers do) still finds it.
     */
    private static File output;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    public void pickImage() {
        output = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
    }

    /**
     * The camera returns no data of use: the picture is in the file. A missing or empty file
     * (the camera was cancelled) hands nothing back.
     */
    @Override
    public void submit(Intent data) {
        if (output == null || output.length() == 0) {
            return;
        }
        chosen(output, output.getName());
    }
}
