/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): only
 * CropImageView.CropResult with getUri() and getError(); the crop view itself is not needed.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /**
     * Outcome of a crop: the Uri of the cropped picture, or the error that stopped it.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
