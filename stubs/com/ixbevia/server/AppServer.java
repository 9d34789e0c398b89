// Stand-in for the app's own server (not available): server time, login by phone and SMS code, WeChat bind.
package com.ixbevia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Plain-Java HTTP server on loopback answering BaseResponse JSON; users live in memory.
 * Start: java -cp target/classes com.ixbevia.server.AppServer [port] (default 8080), or from the
 * source: java stubs/com/ixbevia/server/AppServer.java [port].
 */
public class AppServer {
    private final HttpServer server;
    private final Map<String, String> idByPhone = new HashMap<>();
    private final Map<String, String> tokenById = new HashMap<>();
    private final Set<String> bound = new HashSet<>();

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/time", exchange -> {
            long now = System.currentTimeMillis();
            answer(exchange, 0, "ok", String.valueOf(now), "\"" + now + "\"");
        });
        server.createContext("/api/login", exchange -> login(exchange, params(exchange)));
        server.createContext("/api/wechat/bind", exchange -> bind(exchange));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** No phone: a fresh user. Otherwise a valid mainland mobile number and a non-empty code. */
    private synchronized void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        String phone = params.get("phone");
        String code = params.get("code");
        String id;
        if (phone == null || phone.isEmpty()) {
            id = newUser();
        } else if (!phone.matches("1[3-9]\\d{9}")) {
            answer(exchange, 1001, "手机号格式不正确", "null", "null");
            return;
        } else if (code == null || code.isEmpty()) {
            answer(exchange, 1002, "验证码不能为空", "null", "null");
            return;
        } else {
            id = idByPhone.computeIfAbsent(phone, p -> newUser());
        }
        answer(exchange, 0, "ok", "{\"userId\":\"" + id + "\",\"token\":\"" + tokenById.get(id)
                + "\",\"bound\":" + bound.contains(id) + "}", "null");
    }

    /** Needs the headers userId and token of a logged-in user; marks that user bound. */
    private synchronized void bind(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestHeaders().getFirst("userId");
        String token = exchange.getRequestHeaders().getFirst("token");
        if (id == null || token == null || !token.equals(tokenById.get(id))) {
            answer(exchange, 1003, "请先登录", "null", "null");
            return;
        }
        bound.add(id);
        answer(exchange, 0, "ok", "\"" + id + "\"", "null");
    }

    private String newUser() {
        String id = String.valueOf(10001 + tokenById.size());
        tokenById.put(id, UUID.randomUUID().toString());
        return id;
    }

    /** Query parameters and, for a form body, its fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /** data and notice are JSON values. */
    private static void answer(HttpExchange exchange, int code, String msg, String data, String notice) throws IOException {
        byte[] json = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + ",\"notice\":" + notice + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer on http://127.0.0.1:" + server.getPort());
    }
}
