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
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app loads by a post's path rather than by an endpoint: the file of a video, audio or
 * PDF post at its url ("./content/video/7"), a page at its url (the page's picture, then its
 * blocks, as HTML), each image of an album at the album's folder and the image's name
 * ("./images/image/1/upload-1.png"), and the ecosystems' pictures the data file names (the file of
 * that path beside data.json, else a plain placeholder).
 */
final class PostFiles {

    private PostFiles() {
    }

    /** The answer for the request's path, or null when it names none of these. */
    static Reply serve(State state, Request request) throws Exception {
        String path = new URI(null, null, request.path, null).normalize().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (FeedPost post : state.posts()) {
            String url = post.url.substring(post.url.startsWith("./") ? 2 : 0);
            if (post.type.equals("image") && path.endsWith("/" + url + name)) {
                for (String image : post.images.split(";")) {
                    if (!name.isEmpty() && image.endsWith("/" + name)) {
                        return uploaded(state, image);
                    }
                }
            } else if (path.endsWith("/" + url) && (post.type.equals("page") || post.type.equals("webpage"))) {
                String html = page(post, path.substring(0, path.length() - url.length()));
                return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/" + url)) {
                return uploaded(state, post.link);
            }
        }
        for (JSONObject ecosystem : state.items("ecosystems")) {
            String picture = ecosystem.optString("thumbnail");
            if (!picture.isEmpty() && path.endsWith("/" + picture)) {
                Path file = DataFile.locate().getParent().resolve(picture);
                return Files.isRegularFile(file) ? Reply.file(file) : placeholder();
            }
        }
        return null;
    }

    /** An uploaded file by its path under the base URL ("files/upload-3.mp4"), or 404. */
    private static Reply uploaded(State state, String path) throws IOException {
        String prefix = StubServer.FILES_FOLDER + "/";
        Path file = state.uploadedFile(path.startsWith(prefix) ? path.substring(prefix.length()) : "");
        if (file != null) {
            return Reply.file(file);
        }
        throw new HttpError(404, "no file at " + path);
    }

    /** A page as HTML: its title, its picture (the canvas), then its blocks; paths under base. */
    private static String page(FeedPost post, String base) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><base href=\"" + base + "\"><title>" + escape(post.title)
                + "</title></head><body><img src=\"" + escape(post.link) + "\" style=\"width:100%\">");
        JSONArray blocks = post.content.isEmpty() ? new JSONArray() : new JSONObject(post.content).optJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            String type = block.optString("type");
            String src = escape(block.optString("path"));
            html.append(type.equals("header") ? "<h2>" + escape(block.optString("text")) + "</h2>"
                    : type.equals("paragraph") ? "<p>" + escape(block.optString("text")) + "</p>"
                    : type.equals("image") ? "<img src=\"" + src + "\" style=\"width:100%\">"
                    : type.equals("video") ? "<video src=\"" + src + "\" controls style=\"width:100%\"></video>"
                    : "<p>" + escape(block.optString("location")) + "</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain grey square PNG. */
    private static Reply placeholder() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.LIGHT_GRAY);
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }
}
