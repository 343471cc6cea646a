/*
 * Replacement for the online hashtag service, which can't be had here: a small HTTP server that
 * answers GET /hashtags?keyword=K&page=N with hashtags made from the keyword, page 1 and page 2
 * different, and an empty answer for an empty keyword or another page.
 * Start: java stubs/hashtag-service/HashtagService.java [port]   (default 8765)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HashtagService {

    private static final String[][] PAGES = {
            {"", "love", "life", "daily", "gram"},
            {"photography", "vibes", "style", "world", "lovers"},
    };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Hashtag service on http://127.0.0.1:" + port + "/hashtags");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hashtags", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = hashtags(query.getOrDefault("keyword", ""), query.getOrDefault("page", "1"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String hashtags(String keyword, String page) {
        String word = keyword.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", "");
        if (word.isEmpty() || !(page.equals("1") || page.equals("2"))) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String suffix : PAGES[Integer.parseInt(page) - 1]) {
            text.append('#').append(word).append(suffix).append(' ');
        }
        return text.toString();
    }
}
