// Stand-in for the app's back end (ApiEnvironment's offers, members ("mms") and message APIs): a
// small HTTP server on 127.0.0.1 (com.sun.net.httpserver), started in-process once per JVM. A URL
// stream handler factory, set by the same start, sends every https://*.service.example and
// https://*.service-stage.example URL to it as plain HTTP with the same path and query (the
// original host in the X-Forwarded-Host header); every other URL keeps the JDK's handlers.
//   GET  /v1/offers?lat&lon[&distance=50mi][&page=1]  offers of offers.json within the distance,
//        nearest first, PAGE_SIZE a page: {"info":{"current_page","total_pages"},"offers":[...]}
//   POST /v1/members/{memberKey}/devices, POST /v1/message/pushmessage  -> {"status":"ok"}
// Every request is recorded for the tests (requests, clear). No Android here: the server and the
// records live in one state object kept in the JVM's system properties, so every class loader's
// BackEnd (Robolectric loads the app in its own) sees the same server and records.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackEnd {
    /** Offers per page of GET /v1/offers. */
    private static final int PAGE_SIZE = 3;

    private static final String STATE_KEY = "backend.BackEnd.state";
    private static final String OFFERS_FILE = "stubs/backend/offers.json";
    private static final Pattern DEVICES = Pattern.compile("/v1/members/[^/]+/devices");
    private static final Pattern DISTANCE = Pattern.compile("([0-9]+(?:\\.[0-9]+)?)\\s*(mi|miles|km|m|yd|ft)?");

    private BackEnd() {
    }

    /** One request the server received. */
    public static final class Recorded {
        public final String method;
        /** The path as sent (not decoded). */
        public final String path;
        /** The query as sent (not decoded), null when there is none. */
        public final String query;
        public final String body;
        /** Lower-case names; repeated headers joined with ",". */
        public final Map<String, String> headers;

        @SuppressWarnings("unchecked")
        private Recorded(Map<String, Object> record) {
            method = (String) record.get("method");
            path = (String) record.get("path");
            query = (String) record.get("query");
            body = (String) record.get("body");
            headers = Collections.unmodifiableMap(new LinkedHashMap<>((Map<String, String>) record.get("headers")));
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    /** Starts the server and the URL routing, once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            if (properties.get(STATE_KEY) != null) {
                return;
            }
            List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());
            HttpServer server = startServer(records);
            int port = server.getAddress().getPort();
            URL jdkHttps;
            try {
                // Made before the factory is set, so it carries the JDK's https handler.
                jdkHttps = new URL("https://localhost/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            URLStreamHandler routing = new Routing(jdkHttps, port);
            URL.setURLStreamHandlerFactory(new RoutingFactory(routing));
            Map<String, Object> state = new ConcurrentHashMap<>();
            state.put("port", port);
            state.put("records", records);
            state.put("server", server);
            properties.put(STATE_KEY, state);
        }
    }

    /** The recorded requests whose path starts with pathPrefix, oldest first. */
    public static List<Recorded> requests(String pathPrefix) {
        List<Recorded> found = new ArrayList<>();
        List<Map<String, Object>> records = records();
        synchronized (records) {
            for (Map<String, Object> record : records) {
                if (((String) record.get("path")).startsWith(pathPrefix)) {
                    found.add(new Recorded(record));
                }
            }
        }
        return found;
    }

    /** Forgets the recorded requests. */
    public static void clear() {
        records().clear();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records() {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE_KEY);
        return state == null ? new ArrayList<>() : (List<Map<String, Object>>) state.get("records");
    }

    /** The server's threads are daemons (made from a daemon thread), so they never hold the JVM open. */
    private static HttpServer startServer(List<Map<String, Object>> records) {
        HttpServer[] server = new HttpServer[1];
        IOException[] failure = new IOException[1];
        Thread starter = new Thread(() -> {
            try {
                server[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server[0].createContext("/", new Api(records));
                server[0].setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "BackEnd");
                    thread.setDaemon(true);
                    return thread;
                }));
                server[0].start();
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "BackEnd-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("Can't start the back end", failure[0]);
        }
        return server[0];
    }

    private static boolean isBackEndHost(String host) {
        String name = host == null ? "" : host.toLowerCase(Locale.ROOT);
        return name.endsWith(".service.example") || name.endsWith(".service-stage.example");
    }

    private static final class RoutingFactory implements URLStreamHandlerFactory {
        private final URLStreamHandler https;

        RoutingFactory(URLStreamHandler https) {
            this.https = https;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            // null: the JDK's own handler.
            return "https".equalsIgnoreCase(protocol) ? https : null;
        }
    }

    private static final class Routing extends URLStreamHandler {
        private final URL jdkHttps;
        private final int port;

        Routing(URL jdkHttps, int port) {
            this.jdkHttps = jdkHttps;
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            if (isBackEndHost(url.getHost())) {
                URLConnection connection = new URL("http", "127.0.0.1", port, url.getFile()).openConnection(Proxy.NO_PROXY);
                connection.setRequestProperty("X-Forwarded-Host", url.getHost());
                return connection;
            }
            // An absolute URL with the context's protocol takes the context's (the JDK's) handler.
            URL jdkUrl = new URL(jdkHttps, url.toExternalForm());
            return proxy == null ? jdkUrl.openConnection() : jdkUrl.openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }

    private static final class Api implements HttpHandler {
        private final List<Map<String, Object>> records;

        Api(List<Map<String, Object>> records) {
            this.records = records;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Map<String, String> headers = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    headers.put(header.getKey().toLowerCase(Locale.ROOT), String.join(",", header.getValue()));
                }
                Map<String, Object> record = new HashMap<>();
                record.put("method", method);
                record.put("path", path);
                record.put("query", query);
                record.put("body", body);
                record.put("headers", headers);
                records.add(record);

                if (path.equals("/v1/offers")) {
                    if (!method.equals("GET")) {
                        respond(exchange, 405, "{\"error\":\"method not allowed\"}");
                    } else {
                        offers(exchange, parameters(query));
                    }
                } else if (DEVICES.matcher(path).matches() || path.equals("/v1/message/pushmessage")) {
                    if (!method.equals("POST")) {
                        respond(exchange, 405, "{\"error\":\"method not allowed\"}");
                    } else {
                        respond(exchange, 200, "{\"status\":\"ok\"}");
                    }
                } else {
                    respond(exchange, 404, "{\"error\":\"not found\"}");
                }
            } catch (RuntimeException e) {
                respond(exchange, 500, "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}");
            } finally {
                exchange.close();
            }
        }

        private void offers(HttpExchange exchange, Map<String, String> parameters) throws IOException {
            double lat;
            double lon;
            int page;
            double distance;
            try {
                lat = Double.parseDouble(parameters.getOrDefault("lat", ""));
                lon = Double.parseDouble(parameters.getOrDefault("lon", ""));
                page = Integer.parseInt(parameters.getOrDefault("page", "1"));
                distance = meters(parameters.getOrDefault("distance", "50mi"));
            } catch (IllegalArgumentException e) {
                respond(exchange, 400, "{\"error\":\"lat and lon are required; distance like 50mi, page from 1\"}");
                return;
            }
            if (page < 1) {
                respond(exchange, 400, "{\"error\":\"page starts at 1\"}");
                return;
            }
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), OFFERS_FILE)), StandardCharsets.UTF_8);
            List<JsonElement> near = new ArrayList<>();
            Map<JsonElement, Double> distances = new HashMap<>();
            for (JsonElement offer : (JsonArray) Json.Default.parseToJsonElement(text)) {
                JsonObject geolocation = (JsonObject) ((JsonObject) ((JsonObject) ((JsonObject) offer)
                        .get("offer_store")).get("physical_location")).get("geolocation");
                double away = haversine(lat, lon, number(geolocation.get("lat")), number(geolocation.get("lon")));
                if (away <= distance) {
                    near.add(offer);
                    distances.put(offer, away);
                }
            }
            near.sort(Comparator.comparing(distances::get));
            int totalPages = (near.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            StringBuilder json = new StringBuilder("{\"info\":{\"current_page\":").append(page)
                    .append(",\"total_pages\":").append(totalPages).append("},\"offers\":[");
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(near.size(), page * PAGE_SIZE); i++) {
                if (i > (page - 1) * PAGE_SIZE) {
                    json.append(',');
                }
                json.append(near.get(i));
            }
            respond(exchange, 200, json.append("]}").toString());
        }

        private static double number(JsonElement element) {
            return Double.parseDouble(((JsonPrimitive) element).getContent());
        }

        /** An Elasticsearch-style distance ("50mi", "10km", "500m", a bare number in meters) in meters. */
        private static double meters(String distance) {
            Matcher matcher = DISTANCE.matcher(distance.trim().toLowerCase(Locale.ROOT));
            if (!matcher.matches()) {
                throw new IllegalArgumentException("bad distance " + distance);
            }
            double value = Double.parseDouble(matcher.group(1));
            String unit = matcher.group(2) == null ? "m" : matcher.group(2);
            switch (unit) {
                case "mi":
                case "miles":
                    return value * 1609.344;
                case "km":
                    return value * 1000.0;
                case "yd":
                    return value * 0.9144;
                case "ft":
                    return value * 0.3048;
                default:
                    return value;
            }
        }

        private static double haversine(double lat1, double lon1, double lat2, double lon2) {
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(a)));
        }

        private static Map<String, String> parameters(String rawQuery) {
            Map<String, String> parameters = new HashMap<>();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equals = pair.indexOf('=');
                    String name = equals < 0 ? pair : pair.substring(0, equals);
                    String value = equals < 0 ? "" : pair.substring(equals + 1);
                    parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return parameters;
        }

        private static void respond(HttpExchange exchange, int status, String json) throws IOException {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
