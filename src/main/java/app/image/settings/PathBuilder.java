/*
 * Builds text through chained append calls, then writes it as UTF-8 to a new ad_<millis>.txt file
 * in a folder of external storage and returns that file's path.
 */
package app.image.settings;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects a web ad's text (CreateWebAdActivity) and writes it to the file that uploadADs.py
 * gets as "ad_file".
 */
public final class PathBuilder {
    public final StringBuilder sb = new StringBuilder();

    public PathBuilder append(String text) {
        sb.append(text);
        return this;
    }

    /**
     * Writes the text to a new file in the folder dir of the external storage (the folder the
     * upload's success handler empties) and returns the file's path.
     */
    public String toPath(String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The result of mkdirs is not checked. A folder that cannot be made shows up as the
        // write's IOException, which is rethrown unchecked below.
        folder.mkdirs();
        File file = new File(folder, "ad_" + System.currentTimeMillis() + ".txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the ad text to " + file, e);
        }
        return file.getPath();
    }
}
