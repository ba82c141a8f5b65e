/*
 * Stand-in for the maker's account server, for tests: a small HTTP server on 127.0.0.1 that takes
 * form POSTs at /login, /order and /role and answers {"code":0,...} or {"code":n,"msg":".."}.
 */
package com.dalterio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    private final int port;
    private final String appKey;
    private final int ratio;
    private final Map<String, String> accounts = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer server;

    public AccountServer(int port, String appKey, int ratio) {
        this.port = port;
        this.appKey = appKey;
        this.ratio = ratio;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = answer(ex.getRequestURI().getPath(), p);
            byte[] out = (answer != null ? answer : fail(404, "not found")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer != null ? 200 : 404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The role reports received, in order, each with its parameters including "kind". */
    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roles);
    }

    /** The JSON answer for a path, or null for an unknown path. */
    private synchronized String answer(String path, Map<String, String> p) {
        if (!path.equals("/login") && !path.equals("/order") && !path.equals("/role")) {
            return null;
        }
        if (!appKey.equals(p.get("app_key"))) {
            return fail(1, "bad app_key");
        }
        if (path.equals("/login")) {
            String missing = missing(p, "UID", "AccessToken");
            if (missing != null) {
                return fail(2, missing);
            }
            String uid = accounts.computeIfAbsent(p.get("UID"), k -> String.valueOf(nextUid++));
            return "{\"code\":0,\"uid\":\"" + uid + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
        }
        if (path.equals("/order")) {
            String missing = missing(p, "money", "order_no");
            if (missing != null) {
                return fail(2, missing);
            }
            int n = nextOrder++;
            return "{\"code\":0,\"order_no\":\"SO" + (100000 + n) + "\",\"cch_data\":{\"CooperatorOrderSerial\":\"CS"
                    + (100000 + n) + UUID.randomUUID().toString().substring(0, 8) + "\",\"ratio\":\"" + ratio + "\"}}";
        }
        String missing = missing(p, "kind", "roleId");
        if (missing != null) {
            return fail(2, missing);
        }
        roles.add(p);
        System.out.println("AccountServer role report: " + p);
        return "{\"code\":0}";
    }

    private static String missing(Map<String, String> p, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) {
                sb.append(sb.length() == 0 ? "missing " : ", ").append(k);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }
}
