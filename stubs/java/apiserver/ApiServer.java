/*
 * Replacement for the app's API server, which is not here: a small working server on this machine,
 * at the address that the native settings give the app. It serves
 * - the three video feeds, computed from a catalog folder: trending/<category_name>/,
 *   category/<key>/ and language/<key>/, each holding video files (.mp4) and their thumbnails
 *   (the same name, .png or .jpg); id, URLs and size come from the files;
 * - log-in with a generated 4-digit OTP, kept per number, and the check of that OTP;
 * - the checksum for a Paytm order, computed from the fields it receives;
 * - the catalog's files, under files/.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiServer {
    private final File catalog;
    private final HttpServer server;
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ApiServer(File catalog, int port) throws IOException {
        this.catalog = catalog.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        handle("/api/trending", (form, base) -> "{\"data\":" + videos(new File(this.catalog, "trending/" + form.get("category_name")), base) + "}");
        handle("/api/category", (form, base) -> feed(new File(this.catalog, "category"), base));
        handle("/api/language", (form, base) -> feed(new File(this.catalog, "language"), base));
        handle("/api/login", (form, base) -> login(form.getOrDefault("mobile", "")));
        handle("/api/verify_otp", (form, base) -> verify(form.get("mobile"), form.get("otp")));
        handle("/api/generate_checksum", (form, base) -> "{\"CHECKSUMHASH\":" + JSONObject.quote(checksum(form)) + "}");
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts the server on localhost:port with the given catalog folder. */
    public static ApiServer start(File catalog, int port) throws IOException {
        return new ApiServer(catalog, port);
    }

    public void stop() {
        server.stop(0);
    }

    private interface Endpoint {
        String answer(Map<String, String> form, String baseUrl) throws IOException;
    }

    private void handle(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Map<String, String> form = new TreeMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
            String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            send(exchange, 200, "application/json", endpoint.answer(form, baseUrl).getBytes(StandardCharsets.UTF_8));
        });
    }

    private String login(String mobile) {
        if (mobile.trim().isEmpty()) {
            return "{\"success\":\"0\",\"msg\":\"Please enter your mobile number.\"}";
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("ApiServer: OTP for " + mobile + " is " + otp);
        return "{\"success\":\"1\",\"msg\":\"OTP sent.\",\"otp\":" + JSONObject.quote(otp) + "}";
    }

    private String verify(String mobile, String otp) {
        if (otp != null && otps.remove(mobile, otp)) {
            return "{\"success\":\"1\",\"msg\":\"Verified.\",\"point\":0}";
        }
        return "{\"success\":\"0\",\"msg\":\"The code is not valid.\"}";
    }

    private static String checksum(Map<String, String> fields) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(fields.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One array of videos for each folder in the feed's folder, under the folder's name. */
    private String feed(File folder, String baseUrl) {
        StringBuilder json = new StringBuilder("{");
        for (File key : sorted(folder)) {
            if (key.isDirectory()) {
                json.append(json.length() > 1 ? "," : "").append(JSONObject.quote(key.getName())).append(':').append(videos(key, baseUrl));
            }
        }
        return json.append('}').toString();
    }

    private String videos(File folder, String baseUrl) {
        StringBuilder json = new StringBuilder("[");
        for (File video : sorted(folder)) {
            String name = video.getName();
            if (!name.endsWith(".mp4")) {
                continue;
            }
            String id = name.substring(0, name.length() - 4);
            String thumbUrl = "";
            for (String extension : new String[]{".png", ".jpg"}) {
                File thumb = new File(folder, id + extension);
                if (thumb.exists()) {
                    thumbUrl = url(baseUrl, thumb);
                }
            }
            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(JSONObject.quote(id))
                    .append(",\"videourl\":").append(JSONObject.quote(url(baseUrl, video)))
                    .append(",\"thumburl\":").append(JSONObject.quote(thumbUrl))
                    .append(",\"videosize\":").append(JSONObject.quote(String.format("%.2f MB", video.length() / 1048576.0)))
                    .append('}');
        }
        return json.append(']').toString();
    }

    private String url(String baseUrl, File file) {
        String path = "/files" + file.getAbsolutePath().substring(catalog.getPath().length());
        try {
            return baseUrl + new URI(null, null, path, null).toASCIIString().substring(1);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(catalog, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(catalog.getPath())) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
