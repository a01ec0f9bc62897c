package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves edited images of the blog and page editors. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) into the app's cacheDir/images, named after the
     * source's last path segment, and returns its path.
     */
    public static String saveBitmap(Context context, Uri source, Bitmap bitmap) throws IOException {
        File folder = new File(context.getCacheDir(), "images");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String name = source == null ? null : source.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
