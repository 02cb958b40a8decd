/*
 * Stand-in for the game's own HTTP server: answers UpdateStatisticsInfo and CreatePayOrder after
 * checking each request's sign, and prints each request it handled. The app reaches it as its
 * HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT). Run: java stubs/server/KomServer.java PORT
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class KomServer {
    /** The app's AbstractUnityActivity.key. */
    static final String KEY = "YOUR_SIGN_KEY";
    private static final AtomicInteger orders = new AtomicInteger(1000);

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("KomServer on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/kom_login_new/UpdateStatisticsInfo", ex -> reply(ex,
                signed(ex, "mac", "version", "channel", "step") ? "success" : "fail"));
        server.createContext("/kom_payResponse_new/CreatePayOrder", ex -> reply(ex,
                signed(ex, "userId", "roleId", "serverId", "amount") ? "success:" + orders.incrementAndGet() : "fail"));
        server.start();
        return server;
    }

    /** Whether the request's sign is the MD5 of the named parameters and KEY, joined by commas. */
    private static boolean signed(HttpExchange ex, String... names) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        StringBuilder signed = new StringBuilder();
        for (String name : names) signed.append(query.get(name)).append(',');
        return md5(signed + KEY).equals(query.get("sign"));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, String answer) throws IOException {
        System.out.println("KomServer " + ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery() + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
