// Stand-in for the Android MultiPicker library (com.kbeanie:multipicker), which no registry here
// serves. Written from the app's calls.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/**
 * Receives the result of ImagePicker.submit / CameraImagePicker.submit.
 */
public interface ImagePickerCallback {

    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
