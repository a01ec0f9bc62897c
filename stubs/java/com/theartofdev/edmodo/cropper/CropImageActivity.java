/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for
 * this project from the calls the app makes. It is not the original library.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen, with no UI: it returns the whole source image at once. A file: source is
 * returned as it is; any other is copied to a new file in the cache dir first, so the result Uri
 * always has a file path (callers upload uri.getPath()). On failure the result code is
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the result holds the error.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        try {
            if (source == null) {
                throw new IOException("No image to crop");
            }
            // A file: source comes back unchanged and nothing is re-encoded, while the library
            // always writes the crop to a new cache file, so here a caller can get its own source
            // path back.
            Uri output = ContentResolver.SCHEME_FILE.equals(source.getScheme()) ? source : copyToCache(source);
            result.putExtra(CropImage.EXTRA_RESULT, output);
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri copyToCache(Uri source) throws IOException {
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(getContentResolver().getType(source));
        File file = File.createTempFile("cropped", "." + (extension == null ? "jpg" : extension), getCacheDir());
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(file);
    }
}
