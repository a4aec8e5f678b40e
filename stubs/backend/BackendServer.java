/*
 * Stands in for the app's backend, which can't be had: the status API at
 * http://203.0.113.10:1452/ (POST token, catlist, videostatus) and the more-apps server at
 * http://203.0.113.10/ (POST console/api/api.php), with the media files their lists point at.
 * Data: stubs/backend/data.json ("{base}" becomes this server's own address), media:
 * stubs/backend/media/. Start from the project root: BackendServer.main({port}), 0 = any free port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final Path DIR = Paths.get("stubs", "backend");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Backend at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        JsonObject data = new Gson().fromJson(text.replace("{base}", base), JsonObject.class);
        Set<String> tokens = ConcurrentHashMap.newKeySet();

        server.createContext("/token", exchange -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            sendJson(exchange, body);
        });

        server.createContext("/catlist", exchange -> {
            JsonObject body = new JsonObject();
            if (isAuthorized(exchange, tokens)) {
                JsonArray categories = data.getAsJsonArray("categories");
                body.addProperty("totalCategory", categories.size());
                body.add("data", categories);
            }
            sendJson(exchange, body);
        });

        server.createContext("/videostatus", exchange -> {
            JsonObject body = new JsonObject();
            JsonArray page = new JsonArray();
            if (isAuthorized(exchange, tokens)) {
                int currentPage = Integer.parseInt(exchange.getRequestHeaders().getFirst("currentpage"));
                int indexNumber = Integer.parseInt(exchange.getRequestHeaders().getFirst("indexnumber"));
                int recordsPage = data.get("recordsPage").getAsInt();
                JsonArray videos = new JsonArray();
                for (JsonElement video : data.getAsJsonArray("videos")) {
                    if (indexNumber == 0 || video.getAsJsonObject().get("indexNumber").getAsInt() == indexNumber) {
                        videos.add(video);
                    }
                }
                for (int i = (currentPage - 1) * recordsPage; i < Math.min(currentPage * recordsPage, videos.size()); i++) {
                    page.add(videos.get(i));
                }
                body.addProperty("totalRecords", videos.size());
                body.addProperty("totalPages", (videos.size() + recordsPage - 1) / recordsPage);
                body.addProperty("recordsPage", recordsPage);
            }
            body.add("data", page);
            sendJson(exchange, body);
        });

        server.createContext("/console/api/api.php", exchange -> {
            String accountName = "";
            String form = new String(readAll(exchange), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], "UTF-8").equals("account_name")) {
                    accountName = URLDecoder.decode(field[1], "UTF-8");
                }
            }
            JsonElement apps = data.getAsJsonObject("apps").get(accountName);
            JsonObject body = new JsonObject();
            body.addProperty("MESSAGE", apps == null ? "No apps" : "Success");
            body.add("DATA", apps == null ? new JsonArray() : apps);
            sendJson(exchange, body);
        });

        server.createContext("/media/", exchange -> {
            Path file = DIR.resolve("media").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            long length = Files.size(file);
            long start = 0;
            long end = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".png") ? "image/png" : "image/jpeg");
            exchange.getResponseHeaders().set("Content-Disposition", "inline; filename=" + name);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", 2);
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    start = Long.parseLong(bounds[0]);
                    if (!bounds[1].isEmpty()) {
                        end = Math.min(end, Long.parseLong(bounds[1]));
                    }
                }
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
                exchange.sendResponseHeaders(206, end - start + 1);
            } else {
                exchange.sendResponseHeaders(200, length);
            }
            byte[] bytes = new byte[(int) (end - start + 1)];
            try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
                in.seek(start);
                in.readFully(bytes);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });

        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static boolean isAuthorized(HttpExchange exchange, Set<String> tokens) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ")
                && tokens.contains(authorization.substring(7));
    }

    public static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = exchange.getRequestBody().read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    public static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
