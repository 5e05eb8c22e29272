/*
 * 替身（stand-in）：SDK的服务器（登录与计费服务，不在这里重建）。
 * 只用JDK的HttpServer和Gson，只监听本机回环地址；答复都由请求算出：
 * 初始化为应用发放access_token，账号在第一次登录时注册，短信验证码按手机号生成并打印（代替短信网关），
 * 订单一律记为未支付（计费替身），只有测试自己调用markPaid才算已支付。
 * 设置：是否渠道登录（channel_login）、是否提供一键登录（ali_client_secret）、公告（notice）。
 * 命令行：mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.telralia.stubserver.StubServer
 */
package com.telralia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer implements HttpHandler {

    public static final int DEFAULT_PORT = 18923;

    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_TOKEN = 1002;
    public static final int ERROR_NOT_LOGIN = 1003;
    public static final int ERROR_PASSWORD = 1004;
    public static final int ERROR_LOGIN_TOKEN = 1005;
    public static final int ERROR_SMS_CODE = 1006;
    public static final int ERROR_AMOUNT = 1007;

    private final int mPort;
    private final boolean mChannelLogin;
    private final String mAliClientSecret;
    private String mNotice;
    private HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private int mSeq = 0;

    /** access_token -> 会话 */
    private final Map<String, Session> mSessions = new HashMap<>();
    /** "acc:账号" / "mobile:手机号" / "channel:渠道用户" -> 用户 */
    private final Map<String, User> mAccounts = new HashMap<>();
    private final Map<String, User> mLoginTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();

    private static class Session {
        String appid;
        User user;
    }

    private static class User {
        String openid;
        String uname;
        String password;
        boolean registerReported;
        long onlineSeconds;
        JsonObject role;
    }

    private static class Order {
        String id;
        Session session;
        JsonObject fields;
        int amount;
        boolean paid;
        boolean reported;
    }

    public StubServer(int port, boolean channelLogin, String aliClientSecret) {
        mPort = port;
        mChannelLogin = channelLogin;
        mAliClientSecret = aliClientSecret;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + mPort;
    }

    // ---- 替身自己的调用（短信网关、计费），供测试使用 ----

    public synchronized String getSmsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    public synchronized void markPaid(String orderId) {
        mOrders.get(orderId).paid = true;
    }

    public synchronized JsonObject getOrder(String orderId) {
        Order order = mOrders.get(orderId);
        return order == null ? null : order.fields;
    }

    public synchronized JsonObject getRole(String openid) {
        User user = findUser(openid);
        return user == null ? null : user.role;
    }

    public synchronized long getOnlineSeconds(String openid) {
        return findUser(openid).onlineSeconds;
    }

    /** 该用户是否还在某个会话中登录着 */
    public synchronized boolean isLoggedIn(String openid) {
        for (Session session : mSessions.values()) {
            if (session.user != null && session.user.openid.equals(openid)) {
                return true;
            }
        }
        return false;
    }

    private User findUser(String openid) {
        for (User user : mAccounts.values()) {
            if (user.openid.equals(openid)) {
                return user;
            }
        }
        return null;
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                String page = page(path, query(exchange.getRequestURI().getRawQuery()));
                reply(exchange, page == null ? 404 : 200, "text/html", page == null ? "not found" : page);
                return;
            }
            JsonObject req = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            System.out.println("[StubServer] " + path + " " + req);
            JsonObject answer = api(path, req);
            if (answer == null) {
                reply(exchange, 404, "text/plain", "not found");
            } else {
                reply(exchange, 200, "application/json", answer.toString());
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject api(String path, JsonObject req) {
        if (!path.startsWith("/v1/")) {
            return null;
        }
        if ("/v1/app/init".equals(path)) {
            return init(req);
        }
        Session session = mSessions.get(str(req, "access_token"));
        if (session == null) {
            return error(ERROR_TOKEN, "access_token无效");
        }
        switch (path) {
            case "/v1/user/account_login":
                return accountLogin(session, str(req, "uname"), str(req, "upass"));
            case "/v1/user/auto_login":
                User byToken = mLoginTokens.get(str(req, "login_token"));
                return byToken == null ? error(ERROR_LOGIN_TOKEN, "登录已失效，请重新登录") : login(session, byToken);
            case "/v1/user/sms":
                return sendSms(str(req, "mobile"));
            case "/v1/user/phone_login":
                return phoneLogin(session, str(req, "mobile"), str(req, "code"));
            case "/v1/user/cmccLogin":
                String token = str(req, "cmcc_login_token");
                if (!token.startsWith("onekey:") || token.length() == "onekey:".length()) {
                    return error(ERROR_LOGIN_TOKEN, "一键登录令牌无效");
                }
                return login(session, account("mobile:" + token.substring("onekey:".length()), null));
            case "/v1/user/channel_login":
                JsonObject data = JsonParser.parseString(str(req, "login_data")).getAsJsonObject();
                if (str(data, "uid").isEmpty()) {
                    return error(ERROR_PARAM, "渠道登录数据无效");
                }
                return login(session, account("channel:" + str(data, "uid"), null));
            default:
                break;
        }
        if (session.user == null) {
            return error(ERROR_NOT_LOGIN, "请先登录");
        }
        switch (path) {
            case "/v1/user/loginout":
                session.user = null;
                return ok(new JsonObject());
            case "/v1/role/report":
                JsonObject role = req.deepCopy();
                role.remove("access_token");
                role.remove("time");
                role.remove("appkey");
                session.user.role = role;
                return ok(new JsonObject());
            case "/v1/role/online":
                session.user.onlineSeconds += Long.parseLong(str(req, "online_seconds"));
                return ok(new JsonObject());
            case "/v1/od/create":
                return createOrder(session, req);
            case "/v1/report/channel":
                return report(session);
            default:
                return null;
        }
    }

    private JsonObject init(JsonObject req) {
        if (str(req, "appid").isEmpty() || str(req, "appkey").isEmpty()) {
            return error(ERROR_PARAM, "appid或appkey为空");
        }
        Session session = new Session();
        session.appid = str(req, "appid");
        String token = randomHex();
        mSessions.put(token, session);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        if (mAliClientSecret != null) {
            data.addProperty("ali_client_secret", mAliClientSecret);
        }
        data.addProperty("agreement_url", base() + "/agreement?appid=" + session.appid);
        data.addProperty("privacy_url", base() + "/privacy?appid=" + session.appid);
        data.addProperty("channel_login", mChannelLogin ? 1 : 0);
        return ok(data);
    }

    private JsonObject accountLogin(Session session, String uname, String upass) {
        if (uname.isEmpty() || upass.isEmpty()) {
            return error(ERROR_PARAM, "账号或密码为空");
        }
        User user = account("acc:" + uname, upass);
        if (!user.password.equals(upass)) {
            return error(ERROR_PASSWORD, "密码错误");
        }
        user.uname = uname;
        return login(session, user);
    }

    private JsonObject sendSms(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return error(ERROR_PARAM, "手机号格式不正确");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(mobile, code);
        System.out.println("[StubServer] SMS to " + mobile + ": " + code);
        return ok(new JsonObject());
    }

    private JsonObject phoneLogin(Session session, String mobile, String code) {
        if (code.isEmpty() || !code.equals(mSmsCodes.get(mobile))) {
            return error(ERROR_SMS_CODE, "验证码错误");
        }
        mSmsCodes.remove(mobile);
        return login(session, account("mobile:" + mobile, null));
    }

    /** 取出账号，没有则注册（第一次登录即注册） */
    private User account(String key, String password) {
        User user = mAccounts.get(key);
        if (user == null) {
            user = new User();
            user.openid = "u" + (++mSeq) + randomHex().substring(0, 8);
            user.uname = key.substring(key.indexOf(':') + 1);
            user.password = password;
            mAccounts.put(key, user);
        }
        return user;
    }

    private JsonObject login(Session session, User user) {
        session.user = user;
        String token = randomHex();
        mLoginTokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("openid", user.openid);
        data.addProperty("game_session_id", randomHex());
        data.addProperty("login_token", token);
        data.addProperty("uname", user.uname);
        if (mNotice != null) {
            data.addProperty("user_notice", base() + "/notice");
        }
        data.addProperty("user_center", base() + "/user?openid=" + user.openid);
        return ok(data);
    }

    private JsonObject createOrder(Session session, JsonObject req) {
        int amount;
        try {
            amount = Integer.parseInt(str(req, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) {
            return error(ERROR_AMOUNT, "订单金额不正确");
        }
        Order order = new Order();
        order.id = "od" + (++mSeq) + randomHex().substring(0, 8);
        order.session = session;
        order.amount = amount;
        order.fields = req.deepCopy();
        mOrders.put(order.id, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("pay_url", base() + "/pay?order_id=" + order.id);
        return ok(data);
    }

    /** r_type：2 已支付且未上报的订单（r_ext为分），1 尚未上报的注册，0 无需上报 */
    private JsonObject report(Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("report", 1);
        data.addProperty("r_type", 0);
        for (Order order : mOrders.values()) {
            if (order.session == session && order.paid && !order.reported) {
                order.reported = true;
                data.addProperty("r_type", 2);
                data.addProperty("r_ext", String.valueOf(order.amount));
                return ok(data);
            }
        }
        if (!session.user.registerReported) {
            session.user.registerReported = true;
            data.addProperty("r_type", 1);
        }
        return ok(data);
    }

    private String page(String path, Map<String, String> query) {
        switch (path) {
            case "/agreement":
                return html("用户协议", "应用 " + esc(query.get("appid")) + " 的用户协议。");
            case "/privacy":
                return html("隐私政策", "应用 " + esc(query.get("appid")) + " 的隐私政策。");
            case "/notice":
                return mNotice == null ? null : html("公告", esc(mNotice));
            case "/pay":
                Order order = mOrders.get(query.get("order_id"));
                if (order == null) {
                    return null;
                }
                return html("支付", "订单 " + esc(order.id) + "：" + esc(str(order.fields, "order_name"))
                        + "，金额 " + order.amount / 100.0 + " 元，" + (order.paid ? "已支付" : "未支付"));
            case "/user":
                User user = findUser(String.valueOf(query.get("openid")));
                if (user == null) {
                    return null;
                }
                return html("用户中心", esc(user.uname) + "，累计在线 " + user.onlineSeconds + " 秒"
                        + "<p><button onclick=\"ddGameSdkJS.logout()\">退出登录</button></p>");
            default:
                return null;
        }
    }

    // ---- 工具 ----

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject obj, String key) {
        return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : "";
    }

    private String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(port, "1".equals(System.getProperty("channel_login")),
                System.getProperty("ali_client_secret"));
        server.setNotice(System.getProperty("notice"));
        server.start();
        System.out.println("StubServer listening on " + server.base());
    }
}
