/*
 * A stand-in for the app's REST backend (which cannot be had here). It answers form POSTs (and
 * GETs) to /apis/1/user/<endpoint> with a JSON object, keeps its state in memory seeded from the
 * JSON files in the data folder, and serves the files under that folder (images it hands out).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    static final String API = "/apis/1/user/";

    private final HttpServer server;
    private final Store store;
    private final File dataDir;
    private final Map<String, Handler> handlers = new HashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = new Store(dataDir);
        AccountsApi.register(handlers);
        ContentApi.register(handlers);
        VendorsApi.register(handlers);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on the port (0 = a free one); data from system property stub.data, default "stubs/data". */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, new File(System.getProperty("stub.data", "stubs/data")));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stub backend listening. Run the app with:");
        System.out.println("  -Dapp.url.base=http://127.0.0.1:" + s.port() + API
                + " -Dapp.url.profile=http://127.0.0.1:" + s.port() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                file(ex, URLDecoder.decode(path, "UTF-8"));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String endpoint) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String baseUrl = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        Request r = new Request(endpoint, params, store, body, contentType, baseUrl);
        Handler h = handlers.get(r.endpoint);
        Map<String, Object> reply;
        if (h == null) {
            reply = Request.fail("0", "Unknown endpoint");
        } else {
            try {
                synchronized (store) {
                    reply = h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Request.fail("0", "Server error: " + e);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] received = store.files.get(path.replaceFirst("^/+", ""));
        if (received != null) {
            send(ex, 200, mime(path), received);
            return;
        }
        File root = dataDir.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile() || f.getName().endsWith(".json")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, mime(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
