/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The server: an HTTP server on 127.0.0.1 that answers the app's "<name>.py" requests from the
 * in-memory {@link State}. The app's requests for "https://server.example/test/OTP.py?..." arrive
 * (through the networking stand-in's base URL override) as "/test/OTP.py?...": the last path
 * segment picks the handler in {@link Endpoints}; an unknown one answers 404. A GET of
 * "<base>/files/<name>" hands out an uploaded file, and {@link PostFiles} what the app loads by a
 * post's path (a post's file or page, an album's images) and the ecosystems' pictures.
 *
 * <p>Tests: {@code StubServer server = StubServer.start(0);} then
 * {@code AndroidNetworking.setBaseUrlOverride(server.baseUrl())}, and {@code server.stop()} at the
 * end. Start command: {@code java stubserver.StubServer [port]}.
 */
public final class StubServer {

    /** The folder name under the base path where uploaded files are served. */
    static final String FILES_FOLDER = "files";

    private final HttpServer server;
    private final State state;
    private final Map<String, Handler> handlers;

    private StubServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
        this.handlers = Endpoints.all(state);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at the port (0 for a free one), with a fresh state. */
    public static StubServer start(int port) throws IOException {
        State state = new State(DataFile.load());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, state);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the base URL to put in place of "https://server.example/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's state, for tests to read and seed. */
    public State state() {
        return state;
    }

    /** The last one-time password sent to the number and not yet used, or null. */
    public String lastOtp(String phoneNumber) {
        return state.lastOtp(phoneNumber);
    }

    /** Adds or replaces an endpoint, for a test that needs one the registry lacks. */
    public void register(String endpoint, Handler handler) {
        synchronized (state) {
            handlers.put(endpoint, handler);
        }
    }

    /** Runs the server until killed: port from args[0], else 8080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("[stubserver] listening on " + stub.baseUrl());
        System.out.println("[stubserver] data " + DataFile.locate() + ", uploads in " + stub.state.uploadDir());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange, state);
            reply = answer(request);
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, e.toString());
        }
        System.out.println("[stubserver] " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(Request request) throws Exception {
        synchronized (state) {
            Handler handler = handlers.get(request.endpoint);
            if (handler != null) {
                return handler.handle(request);
            }
        }
        if (request.basePath().endsWith("/" + FILES_FOLDER + "/") && !request.endpoint.isEmpty()) {
            Path file = state.uploadedFile(request.endpoint);
            if (file != null) {
                return Reply.file(file);
            }
        }
        synchronized (state) {
            Reply served = PostFiles.serve(state, request);
            if (served != null) {
                return served;
            }
        }
        return Reply.error(404, "no such endpoint: " + request.endpoint);
    }
}
