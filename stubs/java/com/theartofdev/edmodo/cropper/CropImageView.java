/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for
 * this project from the calls the app makes. It is not the original library.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/** Holds the cropper's option and result types; the app uses no crop view itself. */
public final class CropImageView {
    private CropImageView() {
    }

    /** When the crop guidelines show (this stand-in has no crop UI to show them on). */
    public enum Guidelines {
        /**
         * Only ON exists here, while the library also has OFF and ON_TOUCH.
         */
        ON
    }

    /** Outcome of a crop: the cropped image's Uri, or the error that stopped it. */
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
