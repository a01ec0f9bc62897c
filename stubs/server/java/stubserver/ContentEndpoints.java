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
 * become the feed's posts ({@link State#addPost}, so the home feed lists them); the edit of a
 * post's details; the image designer's stickers. Every upload needs a known token (401
 * otherwise) and answers 200 with {"status":"ok","id":...,"url":...}; the app reads only the
 * status code.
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
        String blocks = request.require("blocks");
        FeedPost post = newPost(request, "blog", files);
        post.content = blocks;
        return saved(post);
    }

    /**
     * A web page (multipart): "page" the JSON of the page ({background, entities, blocks}, each
     * picture, video or background named by the "file" it was sent as), "image" the picture of
     * the page (its thumbnail), the files under "images", "videos" and "background", and ispage
     * ("1" a page, "0" a web post). The stored JSON names each sent file by its "path" on the
     * server; a page with neither entities nor blocks is refused (400). With req=edit and the url
     * of one of the user's pages, that page is replaced.
     */
    Reply uploadPage(Request request) throws Exception {
        User user = request.user();
        JSONObject page = new JSONObject(request.require("page"));
        if (page.optJSONArray("entities") == null || page.optJSONArray("blocks") == null
                || page.getJSONArray("entities").length() == 0 && page.getJSONArray("blocks").length() == 0) {
            throw new HttpError(400, "an empty page");
        }
        List<Request.Upload> image = request.files("image");
        FeedPost post;
        if ("edit".equals(request.param("req"))) {
            post = ownPost(user, request.require("url"));
            fill(post, request);
            if (!image.isEmpty()) {
                post.thumbnail = path(request, image.get(0));
                post.images = post.thumbnail + ";";
            }
        } else {
            if (image.isEmpty()) {
                throw new HttpError(500, "no picture of the page");
            }
            post = newPost(request, "1".equals(request.param("ispage")) ? "page" : "webpage", image);
        }
        post.content = pageWithPaths(request, page).toString();
        return saved(post);
    }

    /** getPage.py (GET: token, url): one of the user's pages, {title, description, tags, page}. */
    Reply getPage(Request request) throws Exception {
        FeedPost post = ownPost(request.user(), request.require("url"));
        return Reply.json(new JSONObject().put("title", post.title).put("description", post.description)
                .put("tags", post.tags).put("page", new JSONObject(post.content)));
    }

    /** The page with each "file" it names replaced by the "path" of the file sent under that name. */
    private static JSONObject pageWithPaths(Request request, JSONObject page) throws Exception {
        Map<String, String> paths = new java.util.HashMap<>();
        for (String part : List.of("images", "videos", "background")) {
            for (Request.Upload file : request.files(part)) {
                paths.put(file.fileName(), path(request, file));
            }
        }
        if (!page.optString("backgroundFile").isEmpty()) {
            page.put("background", sentPath(paths, page.getString("backgroundFile")));
            page.remove("backgroundFile");
        }
        for (String list : List.of("entities", "blocks")) {
            JSONArray items = page.getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("file")) {
                    item.put("path", sentPath(paths, item.getString("file")));
                    item.remove("file");
                }
            }
        }
        return page;
    }

    private static String sentPath(Map<String, String> paths, String file) {
        String path = paths.get(file);
        if (path == null) {
            throw new HttpError(500, "no file sent as " + file);
        }
        return path;
    }

    /**
     * A note (form POST): the text is the description, its #words the tags. With req=edit and the
     * url of one of the user's notes, that note's text and tags are replaced.
     */
    Reply uploadNotes(Request request) throws Exception {
        User user = request.user();
        if ("edit".equals(request.param("req"))) {
            FeedPost post = ownPost(user, request.require("url"));
            post.description = request.require("description");
            post.tags = request.param("tags", "");
            return saved(post);
        }
        request.require("description");
        return saved(newPost(request, "note", List.of()));
    }

    /**
     * A post's details (GET): type ("images", "videos", ...), url, tags, language, location, lat,
     * lng, description. The app sends no token here, so the post is found by its url and type.
     */
    Reply editContents(Request request) throws Exception {
        String url = request.require("url");
        FeedPost post = state.postByUrl(url);
        String type = request.require("type");
        if (post == null || !(post.type + "s").equals(type)) {
            throw new HttpError(500, "no " + type + " at " + url);
        }
        post.tags = uploadTags(request.param("tags", ""));
        post.lang = request.param("language", "");
        post.loc = request.param("location", "");
        post.lat = request.param("lat", "");
        post.lng = request.param("lng", "");
        post.description = request.param("description", "");
        return Reply.text("ok");
    }

    /** The tags in the form uploads keep ("#a,#b,"), from the edit screen's list text ("[#a, #b]"). */
    private static String uploadTags(String sent) {
        String list = sent.startsWith("[") && sent.endsWith("]") ? sent.substring(1, sent.length() - 1) : sent;
        StringBuilder tags = new StringBuilder();
        for (String tag : list.split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.append(tag.trim()).append(",");
            }
        }
        return tags.toString();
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
        return saved(newPost(request, type, files));
    }

    /**
     * Adds the user's post to the ecosystem's feed with the form's details and the files: an
     * image post's files are its album (the first its thumbnail), another's first file its link.
     */
    private FeedPost newPost(Request request, String type, List<Request.Upload> files) throws Exception {
        User user = request.user();
        String ecosystem = request.require("ecosystem");
        List<String> paths = new ArrayList<>();
        for (Request.Upload file : files) {
            paths.add(path(request, file));
        }
        FeedPost post = state.addPost(user, ecosystem, type, "");
        if (!paths.isEmpty()) {
            post.link = paths.get(0);
        }
        if ("image".equals(type) || "page".equals(type) || "webpage".equals(type)) {
            post.thumbnail = post.link;
            for (String path : paths) {
                post.images += path + ";";
            }
        }
        post.communityId = request.param("communityID", "");
        Communities.Community community = state.communities.get(post.communityId);
        post.communityName = community == null ? "" : community.name;
        fill(post, request);
        return post;
    }

    /** The details every upload form sends. */
    private static void fill(FeedPost post, Request request) {
        post.title = request.param("title", "");
        post.description = request.param("description", "");
        post.tags = request.param("tags", "");
        post.lang = request.param("lang", "");
        post.loc = request.param("loc", "");
        post.lat = request.param("lat", "");
        post.lng = request.param("long", "");
    }

    private static Reply saved(FeedPost post) throws Exception {
        return Reply.json(new JSONObject().put("status", "ok").put("id", post.id).put("url", post.url));
    }

    private FeedPost ownPost(User user, String url) {
        FeedPost post = state.postByUrl(url);
        if (post == null || post.author != user) {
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
