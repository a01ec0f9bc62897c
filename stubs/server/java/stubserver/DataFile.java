/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds and reads stubs/server/data.json, the fixed lists the app only reads (ecosystems,
 * languages, ...): from the system property "stubserver.data" if set, else from the first folder,
 * walking up from the working directory, that holds stubs/server/data.json.
 */
final class DataFile {

    static final String PROPERTY = "stubserver.data";
    private static final String RELATIVE = "stubs/server/data.json";

    private DataFile() {
    }

    static JSONObject load() throws IOException {
        Path path = locate();
        try {
            return new JSONObject(Files.readString(path, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubserver: " + path + " is not valid JSON: " + e.getMessage(), e);
        }
    }

    static Path locate() throws IOException {
        String property = System.getProperty(PROPERTY);
        if (property != null && !property.trim().isEmpty()) {
            return Path.of(property.trim());
        }
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve(RELATIVE);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        throw new IOException("stubserver: no " + RELATIVE + " above " + Path.of("").toAbsolutePath()
                + "; set -D" + PROPERTY + "=<path to data.json>");
    }
}
