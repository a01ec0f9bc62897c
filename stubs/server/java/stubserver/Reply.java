/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

/** What the server sends back: a status, a content type and a body. */
public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with a JSONObject or JSONArray. */
    public static Reply json(Object json) {
        return new Reply(200, "application/json; charset=utf-8", bytes(json.toString()));
    }

    /** 200 with plain text, for endpoints the app reads as a string. */
    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", bytes(text));
    }

    /** An error status with {"error": message}. */
    public static Reply error(int status, String message) {
        String body = "{\"error\":" + JSONObject.quote(message == null ? "" : message) + "}";
        return new Reply(status, "application/json; charset=utf-8", bytes(body));
    }

    /** 200 with a file's bytes. */
    public static Reply file(Path path) throws IOException {
        String type = URLConnection.guessContentTypeFromName(path.getFileName().toString());
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(path));
    }

    /** 200 with bytes of the given type. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
