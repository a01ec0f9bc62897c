/*
 * Turns an image the user picked into a readable file and makes smaller copies of it.
 * getPathFromUri returns a path for a uri, copying the content into the cache when no path can be
 * found, and decodeSampledBitmap decodes a file at a power-of-two reduction. saveBitmap and
 * resizeImageFile write JPEG copies into the cache directory. The methods share no state. On
 * failure saveBitmap returns null, while resizeImageFile hands back the path it was given.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's image file helpers: find a picked image's file, decode it smaller, save a copy, resize one. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The file of a picked image: a file: uri's path, the media store's file of a content: uri,
     * or else a copy of its content in cacheDir/picked. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file: uri already names a path, so it is returned as is, without checking that the
        // file exists.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is asked for. A provider that cannot answer this query may throw,
        // and a null cursor, an empty result or a null value also falls through to copying the
        // content.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media store uri: copied below
        }
        File folder = new File(context.getCacheDir(), "picked");
        String name = uri.getLastPathSegment() == null ? String.valueOf(System.nanoTime()) : uri.getLastPathSegment();
        // Every character other than letters, digits, dot, underscore and hyphen becomes an
        // underscore, so a segment such as image:42 is stored as image_42. A later pick with the
        // same name overwrites that copy.
        File copy = new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The folder is made only once the stream has opened. No stream, or a folder that
            // neither exists nor can be made, gives null.
            if (in == null || !folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes the image file halved as many times as keeps it at least reqWidth x reqHeight
     * (a power-of-two sample size), to bound the memory it takes; null if it is not an image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with a request of 1000x1000 doubles to 2, since 2000x1500
        // still fits, but not to 4, since 750 is below 1000. It therefore decodes at about
        // 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) into cacheDir/images, named after the source's
     * last path segment, and returns its path; null when it cannot be written.
     */
    public static String saveBitmap(Context context, Uri source, Bitmap bitmap) {
        File folder = new File(context.getCacheDir(), "images");
        String name = source == null ? null : source.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_") + ".jpg");
        if (bitmap == null || !folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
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
        // The smaller ratio keeps the aspect, and min with 1 stops upscaling. 2000x1000 into
        // 1000x1000 gives 0.5 and 1000x500, while 500x300 gives 1 and is only re-encoded.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        // Each side is at least one pixel, so a very thin picture cannot scale to zero width or
        // height.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The nanosecond name gives each call its own file rather than replacing an earlier
        // result.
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
