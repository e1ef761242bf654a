package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server on the JDK's
 * HttpServer, state in memory. Every endpoint is a POST of form or multipart fields answering
 * {code, msg, data} (code 0 = success, 1001 = unknown token); uploaded files and the agreement
 * pages are served back by GET. Endpoints live in the classes beside this one (Users, ...), each adding
 * its routes with {@link #route}.
 *
 * Run alone: java -cp <classes> appserver.AppServer [port] (default 8080).
 */
public class AppServer {

    /** An endpoint: returns the reply's data, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Request request) throws Fail;
    }

    /** A reply with a non-zero code. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields, files and the user its token names. */
    public class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final String token;

        Request(String token) {
            this.token = token;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public String required(String key, String msg) throws Fail {
            String value = param(key).trim();
            if (value.isEmpty()) {
                throw new Fail(1, msg);
            }
            return value;
        }

        /** The logged-in user; code 1001 when the token is unknown. */
        public Users.User user() throws Fail {
            Users.User user = token == null ? null : users.byToken.get(token);
            if (user == null) {
                throw new Fail(1001, "登录已过期, 请重新登录");
            }
            return user;
        }

        public String baseUrl() {
            return "http://127.0.0.1:" + port() + "/";
        }
    }

    static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final Path files;
    public final Users users = new Users(this);
    public final Profiles profiles = new Profiles(this);
    public final Dynamics dynamics = new Dynamics(this);
    public final Circles circles = new Circles(this);
    public final Destiny destiny = new Destiny(this);
    public final People people = new People(this);
    public final Auths auths = new Auths(this);
    public final OneKeyHi oneKeyHi = new OneKeyHi(this);
    public final Groups groups = new Groups(this);
    public final Mine mine = new Mine(this);
    public final Stickers stickers = new Stickers(this);
    public final RedPacks redPacks = new RedPacks(this);
    public final Messages messages = new Messages(this);
    public final LiveRooms liveRooms = new LiveRooms(this);
    public final Calls calls = new Calls(this);

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        files = Files.createTempDirectory("appserver-files");
        http.createContext("/", this::serve);
        users.addRoutes();
        profiles.addRoutes();
        dynamics.addRoutes();
        circles.addRoutes();
        destiny.addRoutes();
        people.addRoutes();
        auths.addRoutes();
        oneKeyHi.addRoutes();
        groups.addRoutes();
        mine.addRoutes();
        stickers.addRoutes();
        redPacks.addRoutes();
        messages.addRoutes();
        liveRooms.addRoutes();
        calls.addRoutes();
        http.start();
    }

    /** Starts a server on the port (0: any free port). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Keeps an uploaded file and returns its address. */
    String keep(Request request, Upload upload) throws IOException {
        String name = System.nanoTime() + "_" + upload.name.replaceAll("[^A-Za-z0-9._-]", "_");
        java.nio.file.Files.write(files.resolve(name), upload.bytes);
        return request.baseUrl() + "files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            Request request = new Request(token == null || token.isEmpty() || token.equals("null") ? null : token);
            readBody(exchange, request);
            if (request.token == null && !request.param("token").isEmpty() && !request.param("token").equals("null")) {
                request = copyWithToken(request, request.param("token"));
            }
            JsonObject reply = new JsonObject();
            try {
                Object data = handler.handle(request);
                reply.addProperty("code", 0);
                reply.addProperty("msg", "成功");
                reply.add("data", GSON.toJsonTree(data));
            } catch (Fail fail) {
                reply.addProperty("code", fail.code);
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Request copyWithToken(Request from, String token) {
        Request request = new Request(token);
        request.params.putAll(from.params);
        request.files.putAll(from.files);
        return request;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = path.startsWith("files/") ? files.resolve(path.substring(6)).normalize() : null;
        if (file != null && file.startsWith(files) && java.nio.file.Files.isRegularFile(file)) {
            send(exchange, 200, "application/octet-stream", java.nio.file.Files.readAllBytes(file));
        } else if (path.startsWith("html/")) {
            String title = path.contains("privacy") ? "隐私政策" : path.contains("vip") ? "会员协议" : "用户协议";
            String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>";
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2;
            int next = indexOf(body, mark, headStart);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                request.files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
