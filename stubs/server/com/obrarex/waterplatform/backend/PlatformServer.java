package com.obrarex.waterplatform.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the water platform's backend server, which can't be had: a small working replacement
 * that answers the paths the app's threads call, computing each reply from the JSON files of its data folder.
 * Replies are one line: {"resultCode": N, "message": "...", "data": ...}.
 * Settings (system properties): waterplatform.server.port (0 = any free port), waterplatform.server.data
 * (data folder), waterplatform.server.tokenLifetime (milliseconds).
 */
public class PlatformServer {
    /** resultCode classes, as the app's handlers read them */
    public static final long SUCCESS = 10000000L;
    public static final long SERVER_ERROR = 10000001L;
    public static final long NOTICE = 20000001L;
    public static final long TOKEN_EXPIRED = 30000006L;
    public static final long OTHERS_LOGIN = 10000007L;

    /** One handler per path; returns the reply line */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** A reply other than success, thrown by a handler */
    public static class Failure extends Exception {
        final long code;

        public Failure(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A signed-in session */
    static class Session {
        final String userName;
        volatile long issuedAt;

        Session(String userName, long issuedAt) {
            this.userName = userName;
            this.issuedAt = issuedAt;
        }
    }

    final File dataDir;
    final long tokenLifetimeMillis;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** the latest token of each user; an older one was replaced by a later login */
    final Map<String, String> currentTokens = new ConcurrentHashMap<>();
    /** a refreshed token and the one it was swapped for (several requests may refresh the same token) */
    final Map<String, String> refreshedTokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** users.json, kept in memory with what the app changes */
    final JSONArray users;
    final Store store;

    public PlatformServer(int port, File dataDir, long tokenLifetimeMillis) throws Exception {
        this.dataDir = dataDir;
        this.tokenLifetimeMillis = tokenLifetimeMillis;
        this.users = new JSONArray(readData("users.json"));
        this.store = new Store(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        new SignInApi(this);
        new RegionApi(this);
        new WaterRightApi(this);
        new StatisticsApi(this);
        new SearchApi(this);
        new HomeApi(this);
        new EvaluationApi(this);
        new PersonalApi(this);
    }

    /** A server configured from the system properties */
    public static PlatformServer fromSettings() throws Exception {
        return new PlatformServer(Integer.getInteger("waterplatform.server.port", 8080),
                new File(System.getProperty("waterplatform.server.data", "stubs/server/data")),
                Long.getLong("waterplatform.server.tokenLifetime", 2 * 60 * 60 * 1000L));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Base address for Util.URL, ending in "/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to the phone */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Ages the token past its lifetime */
    public void expire(String token) {
        sessions.get(token).issuedAt = 0;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Makes, prints and keeps a 6-digit code for the phone */
    String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one sent to the phone; a code is used once */
    boolean checkSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    /** A new token for the user; an earlier one of the same user is replaced */
    String issueToken(String userName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(userName, System.currentTimeMillis()));
        currentTokens.put(userName, token);
        return token;
    }

    JSONObject findUser(String key, String value) {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    static String reply(long code, String message, Object data) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("resultCode", code);
            reply.put("message", message);
            reply.put("data", data == null ? "" : data);
            return reply.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String success(Object data) {
        return reply(SUCCESS, "操作成功", data);
    }

    /** {"total": n, "rows": [the page asked for by pageNumber (1-based) and pageSize]} */
    static JSONObject page(List<JSONObject> rows, Request request) throws Exception {
        int size = Integer.parseInt(request.query("pageSize", "20"));
        int from = (Integer.parseInt(request.query("pageNumber", "1")) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            page.put(rows.get(i));
        }
        return new JSONObject().put("total", rows.size()).put("rows", page);
    }

    /** A number as plain text, without trailing zeros */
    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath().substring(1);
        Route route = routes.get(raw);
        byte[] body;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            if (route != null) {
                Request request = new Request(this, exchange);
                String line;
                try {
                    line = route.handle(request);
                } catch (Failure f) {
                    line = reply(f.code, f.getMessage(), "");
                }
                body = (line + "\n").getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(dataDir, URLDecoder.decode(raw, "UTF-8")).getCanonicalFile();
                if (raw.isEmpty() || !file.isFile() || !file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(file.toPath());
                    type = "application/octet-stream";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = (reply(SERVER_ERROR, "服务器异常：" + e, "") + "\n").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: query, JSON body and the caller's token */
    public static class Request {
        private final PlatformServer server;
        private final Map<String, String> query = new HashMap<>();
        private final JSONObject body;
        private final String authorization;

        Request(PlatformServer server, HttpExchange exchange) throws Exception {
            this.server = server;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String text = new String(readAll(exchange), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        private static byte[] readAll(HttpExchange exchange) throws IOException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** A query value; absent, empty or "null" gives the default */
        public String query(String name, String otherwise) {
            String value = query.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? otherwise : value;
        }

        /** A query filter: "0", empty or absent means all */
        public String filter(String name) {
            String value = query(name, "0");
            return value.equals("0") ? null : value;
        }

        public String body(String name) {
            return body.optString(name, "");
        }

        public String token() {
            return authorization;
        }

        /** The signed-in user of the request's token */
        public JSONObject user() throws Failure {
            Session session = authorization == null ? null : server.sessions.get(authorization);
            if (session == null) {
                throw new Failure(TOKEN_EXPIRED, "令牌无效，请重新获取");
            }
            if (server.refreshedTokens.containsKey(authorization)) {
                throw new Failure(TOKEN_EXPIRED, "令牌过期");
            }
            if (!authorization.equals(server.currentTokens.get(session.userName))) {
                throw new Failure(OTHERS_LOGIN, "本帐号已在其他设备登录");
            }
            if (System.currentTimeMillis() - session.issuedAt > server.tokenLifetimeMillis) {
                throw new Failure(TOKEN_EXPIRED, "令牌过期");
            }
            return server.findUser("userName", session.userName);
        }
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }
}
