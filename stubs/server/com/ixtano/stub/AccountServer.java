// Stand-in for the game's account server (a game's server, not part of this code): one small HTTP
// server on 127.0.0.1 (JDK's com.sun.net.httpserver) that keeps accounts, devices, orders and
// tokens in memory. Requests are form posts to /<name>; answers are JSON {code, msg, data}, code 0
// on success. Run alone: java com.ixtano.stub.AccountServer [port].
package com.ixtano.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountServer {
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    /** Each request as "name {params}", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Settings: the newest app version, the replenish-pay page, the email-bind hint. */
    public volatile String latestVersion = "1.0";
    public volatile String repayUrl;
    public volatile boolean needBindEmail;

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8917);
        System.out.println("account server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A web order of the account, paid outside the game. */
    public synchronized String addWebOrder(String openid, String productId, String amount) {
        JSONObject order = newOrder(openid, productId, amount);
        order.put("paid", true);
        order.put("web", true);
        return order.getString("out_trade_no");
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        requests.add(name + " " + p);
        String body, type = "application/json";
        if (name.startsWith("page/")) {
            body = "<html><body><h1>" + name.substring(5) + "</h1></body></html>";
            type = "text/html";
        } else {
            JSONObject res = new JSONObject();
            try {
                JSONObject data;
                synchronized (this) {
                    data = answer(name, p);
                }
                res.put("code", 0);
                res.put("msg", "success");
                res.put("data", data);
            } catch (IllegalStateException e) {
                res.put("code", 1);
                res.put("msg", e.getMessage());
            }
            body = res.toJSONString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(name.isEmpty() ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException(key + " is required");
        }
        return value;
    }

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private JSONObject find(String field, String value) {
        for (JSONObject acc : accounts.values()) {
            if (value.equals(acc.getString(field))) {
                return acc;
            }
        }
        return null;
    }

    /** The logged-in account of the request: its openid with the token of its last login. */
    private JSONObject account(Map<String, String> p) {
        JSONObject acc = accounts.get(p.getOrDefault("openid", ""));
        if (acc == null || !acc.getString("token").equals(p.get("token"))) {
            throw new IllegalStateException("please log in");
        }
        return acc;
    }

    private JSONObject create(String type, String username, String password) {
        JSONObject acc = new JSONObject();
        acc.put("openid", randomText("0123456789abcdef", 16));
        acc.put("username", username);
        acc.put("password", password);
        acc.put("account_type", type);
        acc.put("created", today());
        acc.put("last_login", today());
        acc.put("binds", new JSONObject());
        accounts.put(acc.getString("openid"), acc);
        return acc;
    }

    /** A login: a new token, and the day intervals since registration and since the last login. */
    private JSONObject login(JSONObject acc, boolean isNew, String loginType) {
        acc.put("token", randomText("0123456789abcdef", 32));
        JSONObject user = new JSONObject();
        for (String key : new String[]{"openid", "username", "token", "email", "bind_account_type"}) {
            user.put(key, acc.get(key));
        }
        user.put("account_type", loginType);
        user.put("is_newuser", isNew ? "1" : "0");
        user.put("login_day_interval", today() - acc.getLongValue("created"));
        user.put("recent_login_day_interval", today() - acc.getLongValue("last_login"));
        JSONObject bindEmail = new JSONObject();
        bindEmail.put("need_bind", needBindEmail && acc.get("email") == null ? 1 : 0);
        user.put("bind_email_config", bindEmail);
        acc.put("last_login", today());
        return user;
    }

    private JSONObject newOrder(String openid, String productId, String amount) {
        JSONObject order = new JSONObject();
        order.put("out_trade_no", "T" + System.currentTimeMillis() + randomText("0123456789", 6));
        order.put("openid", openid);
        order.put("product_id", productId);
        order.put("amount", amount);
        orders.put(order.getString("out_trade_no"), order);
        return order;
    }

    /** The PayReportModel fields of a paid order. */
    private JSONObject payReport(JSONObject order) {
        JSONObject acc = accounts.get(order.getString("openid"));
        boolean first = orders.values().stream().noneMatch(o -> o != order && o.getBooleanValue("paid")
                && o.getString("openid").equals(order.getString("openid")));
        order.put("paid", true);
        JSONObject report = new JSONObject();
        report.put("product_id", order.get("product_id"));
        report.put("outTradeNO", order.get("out_trade_no"));
        report.put("is_first_trade", first ? "1" : "0");
        report.put("login_game_day", today() - acc.getLongValue("created"));
        report.put("appfly_report_amount", order.get("amount"));
        return report;
    }

    private JSONObject answer(String name, Map<String, String> p) {
        JSONObject data = new JSONObject();
        String base = baseUrl();
        switch (name) {
            case "config":
                data.put("password_url", base + "page/password");
                data.put("service_url", base + "page/service");
                data.put("randname_prefix", "gt");
                data.put("switchThird", "google,facebook,line");
                JSONObject adMob = new JSONObject();
                adMob.put("rewarded", Collections.singletonList("rewarded-" + need(p, "app_id")));
                data.put("adMob", adMob);
                JSONObject webOrder = new JSONObject();
                webOrder.put("query_url", base + "webOrder/query");
                webOrder.put("report_url", base + "webOrder/report");
                webOrder.put("query_interval", 1);
                data.put("query2report_web_order", webOrder);
                break;
            case "upgrade":
                String version = p.getOrDefault("app_version", "0");
                data.put("need_update", version.compareTo(latestVersion) < 0 ? 1 : 0);
                data.put("version", latestVersion);
                data.put("msg", "Version " + latestVersion + " is out");
                data.put("url", base + "page/download");
                break;
            case "activate":
                need(p, "kid");
                break;
            case "device":
                data.put("is_new_user", devices.add(need(p, "kid")) ? 1 : 0);
                break;
            case "random":
                String username;
                do {
                    username = "gt" + randomText("0123456789", 8);
                } while (find("username", username) != null);
                data.put("username", username);
                data.put("password", randomText("abcdefghjkmnpqrstuvwxyz23456789", 8));
                break;
            case "register":
                if (find("username", need(p, "username")) != null) {
                    throw new IllegalStateException("account already exists");
                }
                return login(create("guest", p.get("username"), need(p, "password")), true, "guest");
            case "login":
                JSONObject acc = find("username", need(p, "username"));
                if (acc == null) {
                    throw new IllegalStateException("account does not exist");
                }
                if (!need(p, "password").equals(acc.getString("password"))) {
                    throw new IllegalStateException("wrong password");
                }
                return login(acc, false, acc.getString("account_type"));
            case "emailLogin":
                acc = find("email", need(p, "email"));
                if (acc == null || !need(p, "password").equals(acc.getString("email_password"))) {
                    throw new IllegalStateException("wrong email or password");
                }
                return login(acc, false, "email");
            case "thirdLogin":
                String type = need(p, "third_type"), id = need(p, "third_id");
                for (JSONObject a : accounts.values()) {
                    if (id.equals(a.getJSONObject("binds").getString(type))) {
                        return login(a, false, type);
                    }
                }
                acc = create(type, type + "_" + id, null);
                acc.getJSONObject("binds").put(type, id);
                acc.put("email", p.get("third_email"));
                return login(acc, true, type);
            case "bindThird":
                acc = account(p);
                type = need(p, "third_type");
                id = need(p, "third_id");
                for (JSONObject a : accounts.values()) {
                    if (a != acc && id.equals(a.getJSONObject("binds").getString(type))) {
                        throw new IllegalStateException("this " + type + " account is bound to another account");
                    }
                }
                acc.getJSONObject("binds").put(type, id);
                acc.put("bind_account_type", type);
                break;
            case "bindEmail":
                acc = account(p);
                JSONObject owner = find("email", need(p, "email"));
                if (owner != null && owner != acc) {
                    throw new IllegalStateException("email is bound to another account");
                }
                acc.put("email", p.get("email"));
                acc.put("email_password", need(p, "password"));
                break;
            case "changePassword":
                acc = account(p);
                if (!p.getOrDefault("old_password", "").equals(acc.getString("email_password"))) {
                    throw new IllegalStateException("wrong password");
                }
                acc.put("email_password", need(p, "password"));
                break;
            case "identity":
                account(p).put("identity", need(p, "name") + "/" + need(p, "id_number"));
                break;
            case "repay":
                account(p);
                data.put("is_open", repayUrl == null ? 0 : 1);
                data.put("open_url", repayUrl);
                break;
            case "token":
                need(p, "push_token");
                break;
            case "role":
                account(p).put("role_" + need(p, "type"), need(p, "roleid") + "@" + need(p, "serverid"));
                break;
            case "order":
                data.put("out_trade_no", newOrder(account(p).getString("openid"), need(p, "product_id"),
                        p.getOrDefault("amount", "0")).getString("out_trade_no"));
                break;
            case "third/googleNotify":
                JSONObject order = orders.get(need(p, "out_trade_no"));
                need(p, "purchase_token");
                if (order == null || !order.getString("product_id").equals(p.get("product_id"))) {
                    throw new IllegalStateException("order does not exist");
                }
                if (order.getBooleanValue("paid")) {
                    // A purchase that was taken before is answered again, marked as a repeat.
                    if (!p.get("purchase_token").equals(order.getString("purchase_token"))) {
                        throw new IllegalStateException("order already paid");
                    }
                    data.put("repeat", 1);
                    break;
                }
                order.put("purchase_token", p.get("purchase_token"));
                return payReport(order);
            case "webOrder/query":
                String openid = account(p).getString("openid");
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getBooleanValue("web") && !o.getBooleanValue("reported") && o.getString("openid").equals(openid)) {
                        o.put("paid", false);
                        list.add(payReport(o));
                    }
                }
                data.put("orders", list);
                break;
            case "webOrder/report":
                for (String no : need(p, "out_trade_no").split(",")) {
                    if (orders.containsKey(no)) {
                        orders.get(no).put("reported", true);
                    }
                }
                break;
            default:
                throw new IllegalStateException("unknown request " + name);
        }
        return data;
    }
}
