// Stand-in for the Android MultiPicker library (com.kbeanie:multipicker), which no registry here
// serves. Written from the app's calls: it starts the gallery or the camera with Android intents
// and hands the chosen image file back through ImagePickerCallback.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

/**
 * What ImagePicker and CameraImagePicker share: the request codes the pickers start their
 * activity with (the caller's onActivityResult tells the two results apart by them), the
 * activity and the callback.
 */
public abstract class Picker {

    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;

    protected final Activity activity;
    protected ImagePickerCallback callback;

    protected Picker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the activity that lets the user choose or take an image. Its result goes to the
     * caller's onActivityResult, which passes the data to submit.
     */
    public abstract void pickImage();

    /**
     * Hands the image of the finished activity to the callback. Nothing is handed back when no
     * image was chosen.
     */
    public abstract void submit(Intent data);

    protected void chosen(File file, String displayName) {
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(file.getAbsolutePath(), displayName)));
    }
}
