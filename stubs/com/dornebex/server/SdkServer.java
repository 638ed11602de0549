/*
 * Stand-in for the SDK's sign-in and billing server: a small HTTP server on 127.0.0.1 that answers
 * login, userinfo, role and pay with JSON {"ret": int, "msg": string}, as HttpResponseHandler reads it.
 * Run it alone with `java -cp target/classes com.dornebex.server.SdkServer [port]`, or start it in a test.
 * Orders stay unpaid unless a test's own call to setPaid says otherwise.
 */
package com.dornebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public static final int PORT = 18921;
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private final HttpServer http;
    private final Map<String, String> uids = new HashMap<String, String>();
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** Each uploaded role: its fields and the account it belongs to. */
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<Map<String, String>>();
    private volatile boolean paid = false;

    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new SdkServer(port);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port + "/");
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(1);
        String answer = path.equals("login") ? login(body) : withToken(path, form(body));
        byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body is account,encrypted password,md5(account,encrypted password + sign key), each URL-encoded. */
    private String login(String body) {
        int last = body.lastIndexOf(',');
        if (last < 0 || !md5(body.substring(0, last) + SIGN_KEY).equals(body.substring(last + 1))) {
            return answer(1, "签名错误", "");
        }
        String account = decode(body.substring(0, body.indexOf(',')));
        if (!uids.containsKey(account)) {
            uids.put(account, String.valueOf(10001 + uids.size()));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        accounts.put(token, account);
        return answer(0, "登录成功", ",\"uid\":" + quote(uids.get(account)) + ",\"token\":" + quote(token));
    }

    private String withToken(String path, Map<String, String> fields) {
        String account = accounts.get(fields.get("token"));
        if (account == null) {
            return answer(2, "token无效", "");
        }
        switch (path) {
        case "userinfo":
            return answer(0, account, "");
        case "role":
            fields.put("account", account);
            roles.add(fields);
            return answer(0, "角色已上传", "");
        case "pay":
            String order = "订单" + fields.get("game_no") + "金额" + fields.get("pay_money");
            return paid ? answer(0, order + "已支付", "") : answer(1, order + "未支付", "");
        default:
            return null;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String answer(int ret, String msg, String more) {
        return "{\"ret\":" + ret + ",\"msg\":" + quote(msg) + more + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
