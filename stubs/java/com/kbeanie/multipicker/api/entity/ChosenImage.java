// Stand-in for the Android MultiPicker library (com.kbeanie:multipicker), which no registry here
// serves. Written from the app's calls.
package com.kbeanie.multipicker.api.entity;

/**
 * A chosen image: the path of its file on this device and the name to show for it.
 */
public class ChosenImage {

    private final String originalPath;
    private final String displayName;

    public ChosenImage(String originalPath, String displayName) {
        this.originalPath = originalPath;
        this.displayName = displayName;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getDisplayName() {
        return displayName;
    }
}
