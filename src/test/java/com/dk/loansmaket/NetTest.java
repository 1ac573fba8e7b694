/*
 * Robolectric tests of the networking layer, run against the shared test server and a local
 * MockWebServer. Two tests send responses through RetrofitClient and through GsonConverterFactory
 * directly, then check the resulting exception, whether the stored user is cleared and whether
 * LoginActivity is started. tokenRefresh calls TokenRefreshHandler as an InvocationHandler with
 * small Svc lambdas, and serverConnection runs ServerConnection against a WebSocket peer. fails()
 * and loginOpened() turn an Observable's error and the next started activity into values the tests
 * can assert on.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.net.ApiService;
import app.net.RetrofitClient;
import app.net.auth.TokenRefreshHandler;
import app.net.convert.GsonConverterFactory;
import app.util.DialogUtils;
import app.util.Encryptor;
import app.util.GsonUtil2;
import app.util.SessionManager;

import com.dk.TestSupport;
import com.dk.hxqb.httpUtils.config.exception.LoginException;
import com.dk.hxqb.httpUtils.config.exception.LoginNoTelException;
import com.dk.hxqb.httpUtils.config.exception.ServiceException;
import com.dk.hxqb.httpUtils.config.exception.TokenInvalidException;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.bean.UserInfo;
import com.dk.loansmaket.util.service.ServerConnection;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import rx.Observable;
import rx.schedulers.Schedulers;

/** Response rules, token refresh, the WebSocket connection. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    /** A service for the token-refresh handler. */
    public interface Svc {
        /**
         * A single method with no arguments, so TokenRefreshHandler.invoke can be given its Method
         * through getMethod("get").
         */
        Observable<String> get();
    }

    /**
     * Blocks for the first item and returns the RuntimeException thrown as the Observable's error.
     * An emitted item instead fails the test.
     */
    private static Throwable fails(Observable<?> o) {
        try {
            o.toBlocking().first();
        } catch (RuntimeException e) {
            return e;
        }
        throw new AssertionError("no error");
    }

    private static Intent loginOpened() {
        // Takes the next activity started from the application and returns it only if it is
        // LoginActivity. Taking it consumes it, so each check sees only what was started since the
        // last one.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName()) ? i : null;
    }

    /** Response rules through RetrofitClient: SUCCESS and ERROR_PASSWORD parse; an expired token clears the user and opens login; no phone gives LoginNoTelException. */
    @Test
    public void responseRulesThroughRetrofit() {
        Lm.reset(false);
        // create() wraps the api in TokenRefreshHandler, as tokenRefresh checks at its end; this
        // test uses createWithoutProxy instead.
        ApiService api = RetrofitClient.getInstance().createWithoutProxy(ApiService.class);
        assertEquals(4, api.getConfigList(DialogUtils.buildRequestParams()).toBlocking().first().getT().size());
        // A login with a wrong password still parses into a UserInfo, with count above zero,
        // instead of failing.
        UserInfo wrong = api.login(Encryptor.encrypt("{\"telphone\":\"13911112222\",\"type\":\"1\",\"password\":\"x\"}"),
                DialogUtils.buildRequestParams()).toBlocking().first();
        assertTrue(wrong.getData().getCount() > 0);
        // The check-code request has no telphone, so it must fail with LoginNoTelException naming
        // ERROR_MISSING_TELPHONE.
        Throwable e = fails(api.sendCheckCode(Encryptor.encrypt("{\"type\":1}"), DialogUtils.buildRequestParams()));
        assertTrue(e instanceof LoginNoTelException && e.getMessage().contains("ERROR_MISSING_TELPHONE"));
        // Replacing the empty token with "old" gives an expired logged-in user. It is stored in
        // both places so the checks below can see both cleared.
        String expired = Lm.USER.replace("\"token\":\"\"", "\"token\":\"old\"");
        MyApplication.userInfo = GsonUtil2.fromJson(expired, UserInfo.class);
        SessionManager.getInstance(null).saveUserJson(expired);
        e = fails(api.getConfigList(DialogUtils.buildRequestParams()));
        assertEquals(-2, ((ServiceException) e).getCode());
        assertNull(MyApplication.userInfo);
        assertEquals("", SessionManager.getInstance(null).getUserJson());
        // The login screen is started from outside an activity, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((loginOpened().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Response rules in the converter: SYSTEM_ERROR clears without login; missing key params open login; 4002, other statuses and bad JSON; request bodies are UTF-8 JSON. */
    @Test
    public void responseRulesInConverter() throws Exception {
        GsonConverterFactory f = GsonConverterFactory.create();
        // Each case holds a response body, then the expected "code message" (or "login" for a
        // LoginException), then the effect on the user: clear (user cleared, no login), login
        // (user cleared and LoginActivity started) or no (user kept).
        String[][] cases = {
            {"{\"status\":\"SYSTEM_ERROR\",\"text\":\"s\"}", "-2 s", "clear"},
            {"{\"status\":\"ERROR_KEYPARAMS_MISSING_TOKEN\",\"text\":\"k\"}", "-2 k", "login"},
            {"{\"status\":\"ERROR_KEYPARAMS_MISSING_USER_ID\",\"text\":\"u\"}", "-2 u", "login"},
            {"{\"status\":\"X\",\"errcode\":4002}", "login", "no"},
            {"{\"status\":\"OTHER\",\"text\":\"o\"}", "-2 o", "no"},
            {"not json", "-3 服务器数据解析错误", "no"},
            {"{\"status\":\"SUCCESS\",\"t\":[1]}", "-3 服务器数据解析错误", "no"},
        };
        for (String[] c : cases) {
            // Every case starts logged in, so a cleared user can be told apart from a kept one.
            Lm.reset(true);
            try {
                // Converted straight into UserInfo. Every case must throw, so reaching fail means
                // a body was accepted; the SUCCESS case fails because t is an array.
                f.responseBodyConverter(UserInfo.class, new Annotation[0], null)
                        .convert(ResponseBody.create(MediaType.parse("application/json"), c[0]));
                fail(c[0]);
            } catch (ServiceException e) {
                assertEquals(c[1], e.getCode() + " " + e.getMessage());
            } catch (LoginException e) {
                assertEquals(c[1], "login");
            }
            assertEquals(c[0], !c[2].equals("no"), MyApplication.userInfo == null);
            assertEquals(c[0], c[2].equals("login"), loginOpened() != null);
        }
        // The unchecked cast lets a plain Map pass through the request converter. The non-ASCII
        // key and value show that the body is written as UTF-8 JSON, matching the content type.
        RequestBody body = ((retrofit2.Converter<Object, RequestBody>) f.requestBodyConverter(
                Object.class, new Annotation[0], new Annotation[0], null)).convert(Collections.singletonMap("名", "值"));
        Buffer b = new Buffer();
        body.writeTo(b);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        assertEquals("{\"名\":\"值\"}", b.readUtf8());
    }

    /** Token refresh: a TokenInvalidException leads to the re-login call, which stores the new user, and a retry; a refused re-login ends with the token error; other errors pass; services come through the handler. */
    @Test
    public void tokenRefresh() throws Throwable {
        Lm.reset(false);
        // the stand-in accepts the handler's own re-login account only while a code is out for it
        Map<String, String> codes = ReflectionHelpers.getField(TestSupport.server(), "codes");
        codes.put("13000000000", "PASSWORD_PLACEHOLDER");
        AtomicInteger calls = new AtomicInteger();
        // The first call fails with TokenInvalidException and later calls emit "ok"; calls counts
        // how often the handler invoked the target.
        Svc target = () -> calls.incrementAndGet() == 1 ? Observable.error(new TokenInvalidException()) : Observable.just("ok");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured during the refresh to look for the re-login POST in the log, and
        // it is restored in finally even if the call fails.
        System.setErr(new PrintStream(log, true));
        try {
            Object o = new TokenRefreshHandler(target).invoke(null, Svc.class.getMethod("get"), null);
            assertEquals("ok", ((Observable<?>) o).toBlocking().first());
        } finally {
            System.setErr(err);
        }
        // Exactly two calls were made: the failed first one and a single retry after the re-login.
        assertEquals(2, calls.get());
        assertTrue(log.toString().contains("POST /api/user/loginByPhone"));
        String token = MyApplication.userInfo.getData().getUser().getToken();
        // The re-login stored a non-empty new token both on MyApplication and in the session JSON.
        assertTrue(!token.isEmpty() && SessionManager.getInstance(null).getUserJson().contains(token));
        // With the code gone, the next re-login is refused, so the token error must come out.
        codes.remove("13000000000");
        Svc expired = () -> Observable.error(new TokenInvalidException());
        // subscribeOn(io) and a 10 s timeout keep a hung re-login from blocking the test; the
        // error must still be TokenInvalidException.
        assertTrue(fails(((Observable<?>) new TokenRefreshHandler(expired).invoke(null, Svc.class.getMethod("get"), null))
                .subscribeOn(Schedulers.io()).timeout(10, TimeUnit.SECONDS)) instanceof TokenInvalidException);
        Svc failing = () -> Observable.error(new ServiceException(-2, "x"));
        // A ServiceException is not a token error; it passes through the handler and keeps its
        // message.
        assertEquals("x", fails((Observable<?>) new TokenRefreshHandler(failing).invoke(null, Svc.class.getMethod("get"), null)).getMessage());
        Object api = RetrofitClient.getInstance().create(ApiService.class);
        assertTrue(Proxy.getInvocationHandler(api) instanceof TokenRefreshHandler);
    }

    /** ServerConnection: CONNECTED, messages on the caller's looper, send reaches the peer, peer close gives DISCONNECTED, disconnect closes. */
    @Test
    public void serverConnection() throws Exception {
        MockWebServer peer = new MockWebServer();
        List<String> atPeer = Collections.synchronizedList(new ArrayList<>());
        WebSocket[] remote = new WebSocket[1];
        WebSocketListener peerListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response r) {
                remote[0] = ws;
                ws.send("hello");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                atPeer.add(text);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response r) {
                atPeer.add("gone");
            }
        };
        // Two upgrades are queued, one for each of the two connections this test opens.
        peer.enqueue(new MockResponse().withWebSocketUpgrade(peerListener));
        peer.enqueue(new MockResponse().withWebSocketUpgrade(peerListener));
        peer.start();
        List<Object> seen = new ArrayList<>();
        ServerConnection.Listener listener = new ServerConnection.Listener() {
            @Override
            public void onStatusChanged(ServerConnection.ConnectionStatus status) {
                // Values are recorded only when the callback runs on the main looper; otherwise
                // "wrong looper" is recorded, so the equality checks also prove the thread.
                seen.add(Looper.myLooper() == Looper.getMainLooper() ? status : "wrong looper");
            }

            @Override
            public void onMessageReceived(String message) {
                seen.add(Looper.myLooper() == Looper.getMainLooper() ? message : "wrong looper");
            }
        };
        ServerConnection c = new ServerConnection(peer.url("/").toString());
        c.connect(listener);
        TestSupport.waitFor(() -> seen.size() == 2, 10000);
        assertEquals(ServerConnection.ConnectionStatus.CONNECTED, seen.get(0));
        assertEquals("hello", seen.get(1));
        c.send("ping");
        TestSupport.waitFor(() -> atPeer.contains("ping"), 10000);
        // The peer closes with normal code 1000, and the client must report DISCONNECTED.
        remote[0].close(1000, "bye");
        TestSupport.waitFor(() -> seen.size() == 3, 10000);
        assertEquals(ServerConnection.ConnectionStatus.DISCONNECTED, seen.get(2));
        seen.clear();
        c = new ServerConnection(peer.url("/").toString());
        c.connect(listener);
        TestSupport.waitFor(() -> seen.size() == 2, 10000);
        // After disconnect the peer sees a failure ("gone"), while the client listener gets no
        // further status, so seen keeps its two entries.
        c.disconnect();
        TestSupport.waitFor(() -> atPeer.contains("gone"), 10000);
        assertEquals(2, seen.size());
        peer.shutdown();
    }
}
