/*
 * Serves the app's verification requests from a JSON file through a local HTTP server, and stores
 * each request's raw query in lastQuery. The tests read lastQuery from another thread, which is
 * why it is volatile. When several documents match, the last one wins. A copy of it is sent, and a
 * PHOTO path starting with a slash becomes an absolute URL on the Host the app used, so the photo
 * is fetched from /photos/ on this same server.
 */
package verificationapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the institution's verification API, which can't be had here: a small HTTP server on
 * this machine. GET /?_h=SERIAL&org=ORG&doctype=TYPE looks the document up in documents.json beside
 * this folder (by serial, by org unless org is empty, by document type) and answers in the shape
 * that ApiResponse reads; GET /photos/NAME serves the photos that the documents point to.
 */
public class VerificationApiServer {
    private static final File DIR = new File("stubs/api");
    private final HttpServer server;
    private final JsonArray documents;
    /** The query of the last document request, as sent. */
    public volatile String lastQuery;

    public VerificationApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DIR, "documents.json").toPath())) {
            documents = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
        server.createContext("/photos/", this::photo);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = new HashMap<>();
        if (lastQuery != null) {
            for (String pair : lastQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String serial = query.getOrDefault("_h", "");
        String org = query.getOrDefault("org", "");
        String doctype = query.getOrDefault("doctype", "");
        JsonObject found = null;
        for (JsonElement element : documents) {
            JsonObject document = element.getAsJsonObject();
            if (serial.equals(document.get("_h").getAsString())
                    && (org.isEmpty() || org.equals(document.get("org").getAsString()))
                    && doctype.equals(document.get("doctype").getAsString())) {
                found = document.getAsJsonObject("data").deepCopy();
            }
        }
        JsonObject body = new JsonObject();
        if (found != null) {
            String photo = found.get("PHOTO").getAsString();
            if (photo.startsWith("/")) {
                found.addProperty("PHOTO", "http://" + exchange.getRequestHeaders().getFirst("Host") + photo);
            }
            body.addProperty("code", 200);
            body.addProperty("message", "Document found");
            body.add("data", found);
        } else if (serial.isEmpty()) {
            body.addProperty("code", 400);
            body.addProperty("message", "Document serial is required");
        } else {
            body.addProperty("code", 404);
            body.addProperty("message", "No " + doctype.replace('_', ' ') + " found with serial " + serial);
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void photo(HttpExchange exchange) throws IOException {
        File file = new File(new File(DIR, "photos"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
