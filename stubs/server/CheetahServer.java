/*
 * Small working replacement for the app's own server (which can't be had here), on the JDK's
 * HttpServer with its users in memory. It takes and answers flat JSON objects:
 *   POST /users/search    {"uid"}                  finds the user signed in with that Firebase uid
 *   POST /users/register  {"id" (the uid), "phone", ...}  stores a new user under a new id and token
 *   POST /users/fcm_token {"token", "fcm_token"}   stores the push token of the user with that token
 * Run it alone with: java stubs/server/CheetahServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheetahServer {
    private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    /** The users by server id; each is the posted fields plus "server_id" and "token". */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private int lastId = 0;

    public static CheetahServer start(int port) throws IOException {
        CheetahServer server = new CheetahServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/users/search", exchange -> server.answer(exchange, server::search));
        http.createContext("/users/register", exchange -> server.answer(exchange, server::register));
        http.createContext("/users/fcm_token", exchange -> server.answer(exchange, server::updateFcmToken));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        start(port);
        System.out.println("CheetahServer listening on localhost:" + port);
    }

    private synchronized Map<String, String> search(Map<String, String> request) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (Map<String, String> user : users.values()) {
            if (user.get("id").equals(request.get("uid"))) {
                answer.put("status", "True");
                answer.put("id", user.get("server_id"));
                answer.put("name", user.get("name"));
                answer.put("phone_number", user.get("phone"));
                answer.put("token", user.get("token"));
                return answer;
            }
        }
        answer.put("status", "User not found");
        return answer;
    }

    private synchronized Map<String, String> register(Map<String, String> posted) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (Map<String, String> user : users.values()) {
            if (user.get("phone").equals(posted.get("phone"))) {
                answer.put("status", "Phone number already registered");
                return answer;
            }
        }
        Map<String, String> user = new LinkedHashMap<>(posted);
        user.put("server_id", String.valueOf(++lastId));
        user.put("token", UUID.randomUUID().toString());
        users.put(user.get("server_id"), user);
        answer.put("status", "True");
        answer.put("id", user.get("server_id"));
        return answer;
    }

    private synchronized Map<String, String> updateFcmToken(Map<String, String> request) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", "Invalid token");
        for (Map<String, String> user : users.values()) {
            if (user.get("token").equals(request.get("token"))) {
                user.put("fcmToken", request.get("fcm_token"));
                answer.put("status", "True");
            }
        }
        return answer;
    }

    private void answer(HttpExchange exchange, Function<Map<String, String>, Map<String, String>> handler) throws IOException {
        Map<String, String> request = new LinkedHashMap<>();
        Matcher pair = PAIR.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (pair.find())
            request.put(pair.group(1), pair.group(2) != null ? unescape(pair.group(2)) : pair.group(3));
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : handler.apply(request).entrySet()) {
            String value = String.valueOf(field.getValue()).replace("\\", "\\\\").replace("\"", "\\\"");
            json.append(json.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":\"").append(value).append('"');
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String unescape(String text) {
        Matcher escape = ESCAPE.matcher(text);
        StringBuffer plain = new StringBuffer();
        while (escape.find()) {
            String code = escape.group(1);
            char c = code.length() == 5 ? (char) Integer.parseInt(code.substring(1), 16)
                    : code.equals("n") ? '\n' : code.equals("t") ? '\t' : code.equals("r") ? '\r' : code.charAt(0);
            escape.appendReplacement(plain, Matcher.quoteReplacement(String.valueOf(c)));
        }
        return escape.appendTail(plain).toString();
    }
}
