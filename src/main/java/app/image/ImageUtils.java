package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's image file helpers. */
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

    /**
     * Saves a copy of the picture at path scaled down to fit maxWidth x maxHeight (never up) as a
     * JPEG in the cache folder and returns the copy's path; a file that does not decode as a
     * picture is returned as it is.
     */
    public static String resizeImageFile(Context context, String path, float maxWidth, float maxHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File out = new File(context.getCacheDir(), "resized-" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out.getPath();
    }
}
