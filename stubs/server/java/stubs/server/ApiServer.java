/*
 * Stand-in for the app's HTTP API server, which cannot be had. This is NOT the real server.
 * A JDK com.sun.net.httpserver bound to 127.0.0.1 only that answers every call of
 * com.dk.hxqb.httpUtils.api.ApiModel and app.net.ApiService with the {"status","text","t"} envelope
 * both converters read: config list and version info (pretend, new version) come from
 * stubs/server/data.json; send code decrypts its parameters, makes a 6-digit code for that phone and
 * logs it (the SMS stand-in); login checks phone and code, counts failed tries per phone and issues a
 * userId and token. It also serves what those answers point at (the APK, launch images, web pages),
 * so no run reaches an outside address. Parameters are decrypted with the app's Encryptor scheme
 * (AES/ECB/PKCS5Padding, key "dk2018loanmarket", Base64). System property stub.pretend overrides
 * the data file's pretend value.
 * Run: java -cp <test classes>:<gson jar> stubs.server.ApiServer [port, default 8777]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final byte[] KEY = "dk2018loanmarket".getBytes(UTF_8);
    /** A valid 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC");
    /** Web page stand-in: the JS functions the app calls only store their arguments. */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%1$s</title><script>"
            + "var alerts=0,refreshArg=null,userId=null,token=null;"
            + "function showAlert(){alerts++;}function refresh(a){refreshArg=a;}"
            + "function setUserId(id,t){userId=id;token=t;}"
            + "</script></head><body><h1>%1$s</h1></body></html>";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(10000);
    private final Map<String, String> codes = new ConcurrentHashMap<>();      // phone -> last SMS code
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();  // phone -> failed logins
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();   // phone -> userId
    private final Map<String, String> tokens = new ConcurrentHashMap<>();     // userId -> token issued
    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject data;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", baseUrl()))
                    .getAsJsonObject();
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code made for that phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8777);
        System.err.println("stand-in API server (not the real one) at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            System.err.println("stub-api: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath().substring(1);
            String route = ex.getRequestMethod() + " " + path;
            switch (route) {
                case "GET api/config/list":
                case "GET api/version/pretend":
                case "GET api/version/new":
                case "POST api/sms/send":
                case "POST api/user/loginByPhone":
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(api(route, params(ex))).getBytes(UTF_8));
                    return;
                case "GET apk/app.apk":
                    send(ex, 200, "application/vnd.android.package-archive", new byte[data.get("apkSize").getAsInt()]);
                    return;
                default:
            }
            if (route.startsWith("GET img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", PNG);
            } else if (route.startsWith("GET page/")) {
                send(ex, 200, "text/html; charset=utf-8", String.format(PAGE, path.substring(5)).getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private JsonObject api(String route, Map<String, String> p) {
        JsonObject key = decrypt(p.get("keyParams"));
        if (key == null) {
            return envelope("ERROR_KEYPARAMS_MISSING_TOKEN", "缺少公共参数", new JsonObject());
        }
        String token = str(key, "token");
        if (!token.isEmpty() && !token.equals(tokens.get(str(key, "userId")))) {
            return envelope("REFRESH_TOKEN_EXPIRY", "登录已过期，请重新登录", new JsonObject());
        }
        if (route.startsWith("GET api/version/")) {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            v.addProperty("url", baseUrl() + "apk/app.apk");
            v.addProperty("pretend", System.getProperty("stub.pretend", v.get("pretend").getAsString()));
            return envelope("SUCCESS", "成功", v);
        }
        if (route.equals("GET api/config/list")) {
            return envelope("SUCCESS", "成功", data.get("configList"));
        }
        JsonObject d = decrypt(p.get("data"));
        String phone = str(d, "telphone");
        if (phone.isEmpty()) {
            return envelope("ERROR_MISSING_TELPHONE", "请输入手机号", new JsonObject());
        }
        JsonObject t = new JsonObject();
        if (route.equals("POST api/sms/send")) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            System.err.println("SMS to " + phone + ": " + code);
            return envelope("SUCCESS", "验证码已发送", t);
        }
        if (!str(d, "password").equals(codes.get(phone))) {
            t.addProperty("count", failures.merge(phone, 1, Integer::sum));
            return envelope("ERROR_PASSWORD", "验证码错误", t);
        }
        failures.remove(phone);
        int userId = userIds.computeIfAbsent(phone, k -> nextUserId.incrementAndGet());
        String newToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(String.valueOf(userId), newToken);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("token", newToken);
        user.addProperty("telphone", phone);
        user.addProperty("name", data.get("userName").getAsString());
        t.addProperty("count", 0);
        t.add("user", user);
        return envelope("SUCCESS", "登录成功", t);
    }

    private static JsonObject envelope(String status, String text, JsonElement t) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("text", text);
        o.add("t", t);
        return o;
    }

    /** Query parameters and, for a POST, the form fields, URL-decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> m = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    /** The app's Encryptor, reversed; null when missing or not decryptable to a JSON object. */
    private static JsonObject decrypt(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // a '+' left unescaped in a query decodes to ' '
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(s.replace(' ', '+')));
            return JsonParser.parseString(new String(plain, UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
