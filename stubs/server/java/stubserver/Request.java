/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * One request as a handler sees it: the endpoint name and the parameters the app sent, wherever
 * they came from (query string, x-www-form-urlencoded body, or the text parts of a
 * multipart/form-data body). File parts of a multipart body are saved under the state's upload
 * folder as they are read.
 */
public final class Request {

    /** A file part of a multipart upload, saved to {@code path}. */
    public record Upload(String fileName, String contentType, Path path) {
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");
    private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

    public final String method;
    /** The whole path, such as "/test/OTP.py". */
    public final String path;
    /** The last path segment, such as "OTP.py". */
    public final String endpoint;

    private final State state;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    /** Every file part by name, for names sent several times (such as the market's "images"). */
    private final Map<String, List<Upload>> fileLists = new LinkedHashMap<>();

    Request(String method, String path, State state) {
        this.method = method;
        this.path = path;
        this.endpoint = path.substring(path.lastIndexOf('/') + 1);
        this.state = state;
    }

    /** The parameter's value, or null when the app did not send it. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value, or {@code fallback} when it is missing or empty. */
    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The parameter's value; a missing or empty one answers 500. */
    public String require(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new HttpError(500, "missing parameter: " + name);
        }
        return value.trim();
    }

    /** All parameters, in the order they came. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The uploaded file sent under {@code name}, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    /** All the files sent under {@code name}, in the order they came; empty when none. */
    public List<Upload> files(String name) {
        return fileLists.getOrDefault(name, List.of());
    }

    /** The user whose "token" parameter this is; an unknown or missing token answers 401. */
    public User user() {
        User user = state.userByToken(params.get("token"));
        if (user == null) {
            throw new HttpError(401, "unknown token");
        }
        return user;
    }

    /** The path up to the endpoint, such as "/test/": where the app's base URL points. */
    public String basePath() {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /** The path, under {@link #basePath()}, at which the server hands out an uploaded file. */
    public String filePath(Upload upload) {
        return basePath() + StubServer.FILES_FOLDER + "/" + upload.path().getFileName();
    }

    /** Reads the query string and body of an exchange. */
    static Request read(HttpExchange exchange, State state) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), state);
        request.addUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            request.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/form-data")) {
            request.addMultipart(body, boundary(type));
        }
        return request;
    }

    private void addUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(decode(name), decode(value));
        }
    }

    private void addMultipart(byte[] body, String boundary) throws IOException {
        if (boundary == null) {
            throw new HttpError(500, "multipart body without a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // the closing delimiter
            }
            start += 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, HEADER_END, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + HEADER_END.length, next - 2);
            addPart(headers, content);
            at = next;
        }
    }

    private void addPart(String headers, byte[] content) throws IOException {
        Matcher name = NAME.matcher(headers);
        if (!name.find()) {
            return;
        }
        Matcher fileName = FILE_NAME.matcher(headers);
        if (!fileName.find()) {
            params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            return;
        }
        Matcher type = CONTENT_TYPE.matcher(headers);
        String contentType = type.find() ? type.group(1) : "application/octet-stream";
        Path saved = state.saveUpload(fileName.group(1), content);
        files.put(name.group(1), new Upload(fileName.group(1), contentType, saved));
        fileLists.computeIfAbsent(name.group(1), key -> new ArrayList<>()).add(files.get(name.group(1)));
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.toLowerCase().startsWith("boundary=")) {
                String value = trimmed.substring("boundary=".length());
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
