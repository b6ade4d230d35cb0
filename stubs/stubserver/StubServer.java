// Stand-in for the app's remote HTTP API (weather, 15-day forecast, image upload, app config),
// served from stubs/stubserver/server-data.json and the uploaded bytes with the JDK's HttpServer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves canned weather, forecast and config JSON from a data file and keeps uploaded images in
 * memory, using the JDK HttpServer bound to the loopback address with four daemon worker threads.
 * handle routes each request by path and method to one handler. Every JSON reply goes through
 * sendJson, which wraps the payload in a code/msg/data envelope whose code can differ from the
 * HTTP status: a missing city answers HTTP 200 with code 404. Uploads are parsed by a byte-level
 * multipart scanner that takes the part named file, and the returned URL points to /files/ on this
 * same server, where file serves the stored bytes.
 */
public final class StubServer {

    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(JsonObject data, HttpServer server, ExecutorService executor) {
        this.data = data;
        this.server = server;
        this.executor = executor;
    }

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static StubServer start(int port) {
        JsonObject data = loadData();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
        AtomicInteger threads = new AtomicInteger();
        ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stub-server-" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        StubServer stub = new StubServer(data, server, executor);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("stub server on " + stub.baseUrl());
    }

    private static JsonObject loadData() {
        Path path = Paths.get(System.getProperty("stub.data", "stubs/stubserver/server-data.json"));
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read stub data " + path.toAbsolutePath(), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = query(exchange.getRequestURI());
            if (path.equals("/api/upload/image")) {
                if (method.equals("POST")) {
                    upload(exchange);
                } else {
                    sendJson(exchange, 405, 405, "method not allowed", null);
                }
            } else if (!method.equals("GET")) {
                sendJson(exchange, 405, 405, "method not allowed", null);
            } else if (path.equals("/api/weather/api.php")) {
                weather(exchange, query.get("city"));
            } else if (path.equals("/api/fifteen_days_weather/api.php")) {
                forecast(exchange, query.get("city"));
            } else if (path.equals("/api/app/config")) {
                sendJson(exchange, 200, 200, "success", data.get("config"));
            } else if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
            } else {
                sendJson(exchange, 404, 404, "not found", null);
            }
        } catch (RuntimeException e) {
            if (exchange.getResponseCode() == -1) {
                sendJson(exchange, 500, 500, String.valueOf(e), null);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject city(String code) {
        JsonElement city = code == null ? null : data.getAsJsonObject("cities").get(code);
        return city != null && city.isJsonObject() ? city.getAsJsonObject() : null;
    }

    private void weather(HttpExchange exchange, String code) throws IOException {
        JsonObject city = city(code);
        if (city == null) {
            sendJson(exchange, 200, 404, "未找到该城市的天气", null);
            return;
        }
        JsonObject now = new JsonObject();
        for (String key : new String[] {"city", "weather", "temp", "wind", "humidity"}) {
            now.add(key, city.get(key));
        }
        sendJson(exchange, 200, 200, "success", now);
    }

    private void forecast(HttpExchange exchange, String code) throws IOException {
        JsonObject city = city(code);
        if (city == null) {
            sendJson(exchange, 200, 404, "未找到该城市的天气", null);
            return;
        }
        JsonArray days = new JsonArray();
        LocalDate date = LocalDate.now();
        for (JsonElement day : city.getAsJsonArray("days")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date.toString()); // ISO: yyyy-MM-dd
            for (Map.Entry<String, JsonElement> field : day.getAsJsonObject().entrySet()) {
                entry.add(field.getKey(), field.getValue());
            }
            days.add(entry);
            date = date.plusDays(1);
        }
        sendJson(exchange, 200, 200, "success", days);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Part part = boundary == null ? null : filePart(body, boundary);
        if (part == null || part.bytes.length == 0) {
            sendJson(exchange, 200, 400, "no file", null);
            return;
        }
        String name = uploads.incrementAndGet() + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, part.bytes);
        sendJson(exchange, 200, 200, "success", gson.toJsonTree("http://127.0.0.1:" + port() + "/files/" + name));
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            sendJson(exchange, 404, 404, "not found", null);
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    private void sendJson(HttpExchange exchange, int status, int code, String msg, JsonElement payload) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", payload == null ? JsonNull.INSTANCE : payload);
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    // ---- multipart/form-data ----

    private record Part(String filename, byte[] bytes) {
    }

    /** The boundary of a multipart/form-data content type, or null. */
    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String trimmed = param.trim();
            if (trimmed.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String value = trimmed.substring("boundary=".length());
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /** The part named "file", or null. */
    private static Part filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] lineEnd = {'\r', '\n'};
        byte[] headersEnd = {'\r', '\n', '\r', '\n'};
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int after = at + delimiter.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') {
                return null; // closing delimiter
            }
            int headersStart = indexOf(body, lineEnd, after);
            int headersStop = headersStart < 0 ? -1 : indexOf(body, headersEnd, headersStart);
            int contentEnd = headersStop < 0 ? -1 : indexOf(body, nextDelimiter, headersStop + 4);
            if (contentEnd < 0) {
                return null;
            }
            String headers = new String(body, headersStart + 2, Math.max(0, headersStop - headersStart - 2), StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            for (String header : headers.split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    Matcher param = DISPOSITION_PARAM.matcher(header.substring(colon + 1));
                    while (param.find()) {
                        String value = param.group(2) != null ? param.group(2) : param.group(3).trim();
                        if (param.group(1).equalsIgnoreCase("name")) {
                            name = value;
                        } else {
                            filename = value;
                        }
                    }
                }
            }
            if ("file".equals(name)) {
                String base = filename == null ? "" : filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
                return new Part(base.isEmpty() ? "upload" : base, Arrays.copyOfRange(body, headersStop + 4, contentEnd));
            }
            at = contentEnd + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
