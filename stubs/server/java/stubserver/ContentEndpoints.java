/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content creation: the uploads of images, videos, audio, PDFs, notes, blogs and pages, which
 * become posts in {@link State#posts}; the edit of a post's details; the city of the upload
 * forms; the image designer's stickers. Every upload needs a known token (401 otherwise) and
 * answers 200 with {"status":"ok","id":...,"url":...}; the app reads only the status code.
 */
final class ContentEndpoints {

    private final State state;

    ContentEndpoints(State state) {
        this.state = state;
    }

    Reply uploadImages(Request request) throws Exception {
        return upload(request, "image", request.files("images"));
    }

    Reply uploadVideo(Request request) throws Exception {
        return upload(request, "video", request.files("video"));
    }

    Reply uploadAudio(Request request) throws Exception {
        return upload(request, "audio", request.files("audio"));
    }

    Reply uploadPdf(Request request) throws Exception {
        return upload(request, "pdf", request.files("pdf"));
    }

    /** A blog: its blocks (JSON text) with the images and videos they name. */
    Reply uploadBlog(Request request) throws Exception {
        List<Request.Upload> files = new ArrayList<>(request.files("images"));
        files.addAll(request.files("videos"));
        JSONObject post = newPost(request, "blog", files, true);
        post.put("content", request.require("blocks"));
        post.put("business", request.param("business", "0"));
        return saved(post);
    }

    /**
     * A web page: its entities (JSON text) and the picture of the page. With req=edit and the url
     * of one of the user's pages, that page is replaced.
     */
    Reply uploadPage(Request request) throws Exception {
        User user = request.user();
        if ("edit".equals(request.param("req"))) {
            JSONObject post = ownPost(user, request.require("url"));
            fill(post, request);
            post.put("content", request.require("page"));
            List<Request.Upload> image = request.files("image");
            if (!image.isEmpty()) {
                post.put("thumbnail", path(request, image.get(0)));
                post.put("images", path(request, image.get(0)));
            }
            return Reply.json(new JSONObject().put("status", "ok").put("id", post.getInt("id")).put("url", post.getString("url")));
        }
        JSONObject post = newPost(request, "1".equals(request.param("ispage")) ? "page" : "webpage", request.files("image"), true);
        post.put("content", request.require("page"));
        return saved(post);
    }

    /**
     * A note (form POST): the text is the description, its #words the tags. With req=edit and the
     * url of one of the user's notes, that note's text and tags are replaced.
     */
    Reply uploadNotes(Request request) throws Exception {
        User user = request.user();
        if ("edit".equals(request.param("req"))) {
            JSONObject post = ownPost(user, request.require("url"));
            post.put("description", request.require("description"));
            post.put("tags", request.param("tags", ""));
            return Reply.json(new JSONObject().put("status", "ok").put("id", post.getInt("id")).put("url", post.getString("url")));
        }
        request.require("description");
        return saved(newPost(request, "note", List.of(), false));
    }

    /**
     * A post's details (GET): type ("images", "videos", ...), url, tags, language, location, lat,
     * lng, description. The app sends no token here, so the post is found by its url and type.
     */
    Reply editContents(Request request) throws Exception {
        String url = request.require("url");
        JSONObject post = state.postByUrl(url);
        String type = request.require("type");
        if (post == null || !(post.getString("type") + "s").equals(type)) {
            throw new HttpError(500, "no " + type + " at " + url);
        }
        post.put("tags", request.param("tags", ""));
        post.put("lang", request.param("language", ""));
        post.put("loc", request.param("location", ""));
        post.put("lat", request.param("lat", ""));
        post.put("long", request.param("lng", ""));
        post.put("description", request.param("description", ""));
        return Reply.text("ok");
    }

    /** [{"city": ...}]: the city of the data file's "cities" marked default (else the first). */
    Reply getCity(Request request) throws Exception {
        JSONObject city = null;
        for (JSONObject item : state.items("cities")) {
            if (city == null || item.optBoolean("default")) {
                city = item;
            }
        }
        JSONArray reply = new JSONArray();
        if (city != null) {
            reply.put(new JSONObject().put("city", city.getString("city")));
        }
        return Reply.json(reply);
    }

    /** The data file's stickers: [{"sticker": path, "thumbnail": path}], paths under the base URL. */
    Reply listStickers(Request request) throws Exception {
        JSONArray reply = new JSONArray();
        for (JSONObject sticker : state.items("stickers")) {
            reply.put(new JSONObject().put("sticker", sticker.getString("sticker")).put("thumbnail", sticker.getString("thumbnail")));
        }
        return Reply.json(reply);
    }

    /**
     * Serves each sticker and thumbnail of the data file (by its file name, as the server answers
     * by the last path segment): a PNG of a disc of the sticker's colour, 128 pixels wide for a
     * sticker and 48 for a thumbnail.
     */
    void registerStickerFiles(Map<String, Handler> handlers) {
        for (JSONObject sticker : state.items("stickers")) {
            Color color = Color.decode(sticker.optString("color", "#FF9800"));
            handlers.put(fileName(sticker.optString("sticker")), request -> png(color, 128));
            handlers.put(fileName(sticker.optString("thumbnail")), request -> png(color, 48));
        }
    }

    // ----- helpers -----

    private Reply upload(Request request, String type, List<Request.Upload> files) throws Exception {
        if (files.isEmpty()) {
            request.user();
            throw new HttpError(500, "no file sent for the " + type);
        }
        return saved(newPost(request, type, files, true));
    }

    private JSONObject newPost(Request request, String type, List<Request.Upload> files, boolean multipart) throws Exception {
        User user = request.user();
        int id = state.nextPostId();
        long now = System.currentTimeMillis() / 1000;
        List<String> paths = new ArrayList<>();
        for (Request.Upload file : files) {
            paths.add(path(request, file));
        }
        JSONObject post = new JSONObject();
        post.put("id", id);
        post.put("name", user.name);
        post.put("uploadTime", String.valueOf(now));
        post.put("avatar", user.avatarUrl);
        post.put("thumbnail", "image".equals(type) && !paths.isEmpty() ? paths.get(0) : "");
        post.put("url", "contents/" + id + "/");
        post.put("userID", user.userID);
        post.put("type", type);
        post.put("liked", "0");
        post.put("likes", "0");
        post.put("views", "0");
        post.put("published", "1");
        post.put("images", "image".equals(type) ? String.join(";", paths) : "");
        post.put("business", "0");
        post.put("comments", 0);
        post.put("phone", user.phoneNumber);
        post.put("isAd", "0");
        post.put("subscribers", 0);
        post.put("link", paths.isEmpty() ? "" : paths.get(0));
        post.put("timestamp", String.valueOf(now));
        post.put("permissionCode", "0");
        post.put("ecosystem", request.require("ecosystem"));
        post.put("communityID", request.param("communityID", ""));
        post.put("files", String.join(";", paths));
        fill(post, request);
        return post;
    }

    /** The details every upload form sends. */
    private static void fill(JSONObject post, Request request) throws Exception {
        post.put("title", request.param("title", ""));
        post.put("description", request.param("description", ""));
        post.put("tags", request.param("tags", ""));
        post.put("lang", request.param("lang", ""));
        post.put("loc", request.param("loc", ""));
        post.put("lat", request.param("lat", ""));
        post.put("long", request.param("long", ""));
    }

    private Reply saved(JSONObject post) throws Exception {
        synchronized (state) {
            state.posts.add(post);
        }
        return Reply.json(new JSONObject().put("status", "ok").put("id", post.getInt("id")).put("url", post.getString("url")));
    }

    private JSONObject ownPost(User user, String url) {
        JSONObject post = state.postByUrl(url);
        if (post == null || !user.userID.equals(post.optString("userID"))) {
            throw new HttpError(500, "no post of yours at " + url);
        }
        return post;
    }

    /** The uploaded file's path under the app's base URL, such as "files/upload-3.jpg". */
    private static String path(Request request, Request.Upload file) {
        return request.filePath(file).substring(request.basePath().length());
    }

    private static String fileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Reply png(Color color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillOval(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Path file = Files.createTempFile("sticker-", ".png");
        Files.write(file, out.toByteArray());
        try {
            return Reply.file(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
