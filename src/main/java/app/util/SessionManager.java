/*
 * Wraps the private session SharedPreferences, which hold the user JSON and a login state integer.
 * getInstance builds a new wrapper on each call and falls back to the MyApplication instance when
 * no Context is given.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录会话存储：SharedPreferences 里保存登录用户的 JSON（退出登录时存 ""）。
 */
public class SessionManager {
    private static final String PREFS_NAME = "session";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN_STATE = "loginState";

    private final SharedPreferences prefs;

    /**
     * context 为 null 时使用 Application。
     */
    public static SessionManager getInstance(Context context) {
        // MyApplication.getInstance is set only in Application.onCreate, so a null context before
        // then leaves no Context to use.
        return new SessionManager(context != null ? context : com.dk.hxqb.MyApplication.getInstance());
    }

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserJson() {
        // Returns the empty string when no user has been saved.
        return prefs.getString(KEY_USER, "");
    }

    public void saveUserJson(String json) {
        // apply writes to disk asynchronously, but the new value is readable from prefs at once.
        prefs.edit().putString(KEY_USER, json).apply();
    }

    public void setLoginState(int state) {
        prefs.edit().putInt(KEY_LOGIN_STATE, state).apply();
    }
}
