package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app and the tools library call, served on 127.0.0.1 under
 * their own names (stubs/hosts and stubs/stubs.p12 point the names and the trust at it):
 * <ul>
 * <li>www.googleapis.com /youtube/v3/search: the YouTube Data API search over stubs/videos.tsv;</li>
 * <li>www.sample-forms.example /active/chamjal/wifiyoutube/skw.php: the keyword report, which
 * records each q in {@link #KEYWORDS};</li>
 * <li>play.google.com /store/apps/details and, over HTTP, m.onestore.co.kr
 * /mobilepoc/api/getAppVersion.omp: the stores' versions of the packages in
 * stubs/versions.properties;</li>
 * <li>i.ytimg.com /vi/&lt;videoId&gt;/hqdefault.jpg: a result's thumbnail, stubs/thumbnail.png for a
 * video of stubs/videos.tsv;</li>
 * <li>www.sample-forms.example /banner.png: the settings banner, stubs/banner.png.</li>
 * </ul>
 * Run from the project's root; main() serves until stopped. Under Robolectric, start it from a test
 * (not a class rule): the TLS server then takes the same provider as the app's clients, while the
 * JDK's own fails to initialise once Robolectric's comes first.
 */
public class StubServers {

    private static final String DIR = "stubs/";

    /** Every keyword that the report server got, in order. */
    public static final List<String> KEYWORDS = Collections.synchronizedList(new ArrayList<String>());

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "stubs.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/youtube/v3/search", StubServers::search);
        https.createContext("/active/chamjal/wifiyoutube/skw.php", StubServers::keyword);
        https.createContext("/store/apps/details", StubServers::playDetails);
        https.createContext("/vi/", StubServers::thumbnail);
        https.createContext("/banner.png", exchange -> sendImage(exchange, "banner.png"));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/mobilepoc/api/getAppVersion.omp", StubServers::oneStoreVersion);
        http.start();
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stubs: serving on 127.0.0.1:443 and :80");
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (query.get("key") == null || query.get("key").isEmpty()) {
            send(exchange, 403, "application/json", "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}");
            return;
        }
        String q = query.containsKey("q") ? query.get("q").toLowerCase(Locale.ROOT) : "";
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos()) {
            if ((video[3] + "\n" + video[4] + "\n" + video[5]).toLowerCase(Locale.ROOT).contains(q)) {
                found.add(video);
            }
        }
        // Results are sorted newest first by publishedAt, and no order parameter is read, whereas
        // the YouTube Data API orders search results by relevance unless asked otherwise.
        found.sort(Comparator.comparing((String[] video) -> video[1]).reversed());

        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        String token = query.get("pageToken");
        int from = token != null && token.startsWith("P") ? Integer.parseInt(token.substring(1)) : 0;
        int to = Math.min(found.size(), from + max);

        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#searchListResponse");
        if (to < found.size()) {
            body.addProperty("nextPageToken", "P" + to);
        }
        body.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (String[] video : found.subList(Math.min(from, to), to)) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video[0]);
            JsonObject high = new JsonObject();
            high.addProperty("url", "https://i.ytimg.com/vi/" + video[0] + "/hqdefault.jpg");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("high", high);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video[1]);
            snippet.addProperty("channelId", video[2]);
            snippet.addProperty("title", video[4]);
            snippet.addProperty("description", video[5]);
            snippet.add("thumbnails", thumbnails);
            snippet.addProperty("channelTitle", video[3]);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        body.add("items", items);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString());
    }

    private static void keyword(HttpExchange exchange) throws IOException {
        String q = query(exchange).get("q");
        KEYWORDS.add(q);
        System.out.println("stubs: keyword report q=" + q);
        send(exchange, 200, "text/plain; charset=UTF-8", "OK");
    }

    private static void playDetails(HttpExchange exchange) throws IOException {
        String version = versions().getProperty(String.valueOf(query(exchange).get("id")));
        if (version == null) {
            send(exchange, 404, "text/html; charset=UTF-8", "<html><body>We're sorry, the requested URL was not found on this server.</body></html>");
            return;
        }
        send(exchange, 200, "text/html; charset=UTF-8", "<html><head><title>Details</title></head><body>\n"
                + "<div class=\"details-section\"><div class=\"meta-info\"><div class=\"title\">Current Version</div>\n"
                + "<div class=\"content\" itemprop=\"softwareVersion\"> " + version + "  </div></div>\n"
                + "<div class=\"meta-info\"><div class=\"title\">Requires Android</div><div class=\"content\">4.1 and up</div></div>\n"
                + "</div></body></html>");
    }

    private static void oneStoreVersion(HttpExchange exchange) throws IOException {
        String version = versions().getProperty(String.valueOf(query(exchange).get("pkgNm")));
        if (version == null) {
            send(exchange, 404, "application/json; charset=UTF-8", "{}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("verNm", version);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString());
    }

    private static void thumbnail(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 4 && path[3].equals("hqdefault.jpg")) {
            for (String[] video : videos()) {
                if (video[0].equals(path[2])) {
                    // Every known video gets the same PNG under a .jpg path, whereas i.ytimg.com
                    // serves each video's own JPEG.
                    sendImage(exchange, "thumbnail.png");
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "Not Found");
    }

    private static void sendImage(HttpExchange exchange, String file) throws IOException {
        send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + file)));
    }

    /** The rows of stubs/videos.tsv: id, publishedAt, channelId, channelTitle, title, description. */
    private static List<String[]> videos() throws IOException {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "videos.tsv"), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            if (!line.startsWith("#") && video.length >= 6) {
                videos.add(video);
            }
        }
        return videos;
    }

    private static Properties versions() throws IOException {
        Properties versions = new Properties();
        try (FileInputStream in = new FileInputStream(DIR + "versions.properties")) {
            versions.load(in);
        }
        return versions;
    }

    /** The query string's parameters. */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
