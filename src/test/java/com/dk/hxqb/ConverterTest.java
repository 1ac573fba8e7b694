/*
 * Feeds JSON bodies through the response converter of MyGSonConverterFactory. It checks whether
 * each status becomes a parsed bean, a logout with a ServiceException, or another exception, and
 * that the request converter writes UTF-8 JSON.
 */
package com.dk.hxqb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.config.converter.MyGSonConverterFactory;
import com.dk.hxqb.httpUtils.config.exception.*;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import okhttp3.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import retrofit2.Converter;

/** Response rules. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private final MyGSonConverterFactory factory = MyGSonConverterFactory.create();

    @Before
    public void setUp() {
        Hx.reset();
    }

    /**
     * Wraps the status and a fixed text field around the remaining fields; a null status sends
     * rest as the whole body, so non-JSON can be tried.
     */
    private UserInfoBean convert(String status, String rest) throws IOException {
        String body = status == null ? rest : "{\"status\":\"" + status + "\",\"text\":\"文字\"" + rest + "}";
        return (UserInfoBean) factory.responseBodyConverter(UserInfoBean.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /** SUCCESS and ERROR_PASSWORD parse. */
    @Test
    public void successAndWrongPasswordParse() throws IOException {
        assertEquals(5, convert("SUCCESS", ",\"t\":{\"count\":0,\"user\":{\"userId\":5,\"token\":\"k\"}}").getT().getUser().getUserId());
        assertEquals(2, convert("ERROR_PASSWORD", ",\"t\":{\"count\":2}").getT().getCount());
        // Both SUCCESS and ERROR_PASSWORD return the bean; t may be null, and the text field is
        // still read.
        assertNull(convert("SUCCESS", ",\"t\":null").getT());
        assertEquals("文字", convert("ERROR_PASSWORD", ",\"t\":null").getText());
    }

    /** Session statuses clear the user and (but SYSTEM_ERROR) open login. */
    @Test
    public void sessionStatusesLogOut() {
        for (String s : new String[]{"SYSTEM_ERROR", "REFRESH_TOKEN_EXPIRY", "ERROR_KEYPARAMS_MISSING_TOKEN", "ERROR_KEYPARAMS_MISSING_USER_ID"}) {
            // Logs in again on each pass, because the previous status cleared the user.
            Hx.login();
            ServiceException e = assertThrows(ServiceException.class, () -> convert(s, ""));
            assertEquals("文字", e.getMessage());
            // All four give code -2 and leave MyApplication.user and the stored user JSON empty.
            // Only SYSTEM_ERROR starts no login screen; the others start LoginActivity as a new
            // task.
            assertEquals(-2, e.getCode());
            assertNull(MyApplication.user);
            assertEquals("", Hx.stored());
            Intent login = Hx.app().getNextStartedActivity();
            if (s.equals("SYSTEM_ERROR")) {
                assertNull(login);
            } else {
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
                assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        }
    }

    /** Error statuses and bad bodies give their exceptions. */
    @Test
    public void errorsGiveTheirExceptions() {
        // errcode 4002 raises LoginException even with an unknown status.
        assertThrows(LoginException.class, () -> convert("X", ",\"errcode\":4002"));
        assertTrue(assertThrows(LoginNoTelException.class, () -> convert("ERROR_MISSING_TELPHONE", "")).getMessage().contains("ERROR_MISSING_TELPHONE"));
        assertEquals("文字", assertThrows(ServiceException.class, () -> convert("ERROR_USER_LOCKING", "")).getMessage());
        // Code -3 marks a body that fails to parse: t given as an array where an object is
        // expected, or HTML.
        assertEquals(-3, assertThrows(ServiceException.class, () -> convert("SUCCESS", ",\"t\":[1]")).getCode());
        assertEquals(-3, assertThrows(ServiceException.class, () -> convert(null, "<html>")).getCode());
    }

    /** Request bodies are UTF-8 JSON. */
    @Test
    @SuppressWarnings("unchecked")
    public void requestBodyIsUtf8Json() throws IOException {
        RequestBody body = ((Converter<Object, RequestBody>) factory.requestBodyConverter(Object.class, new Annotation[0], new Annotation[0], null))
                .convert(Collections.singletonMap("名", "值"));
        // The key 名 must come out as raw UTF-8 characters, not escaped.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        Buffer b = new Buffer();
        body.writeTo(b);
        assertEquals("{\"名\":\"值\"}", b.readUtf8());
    }
}
