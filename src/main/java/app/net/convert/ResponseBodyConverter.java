/*
 * Turns a raw response body into the declared type after checking the status field of the JSON
 * envelope. A SUCCESS or ERROR_PASSWORD reply is parsed with Gson, with a null "t" first rewritten
 * into a "data" string. Session-ending statuses clear the stored user and, except SYSTEM_ERROR,
 * open LoginActivity before failing. Errcode 4002, ERROR_MISSING_TELPHONE and any other status
 * each throw their own exception. Text that is not a JSON object, and any Gson failure, ends in
 * ServiceException with code -3.
 */
package app.net.convert;

import app.util.DialogUtils;
import app.util.SessionManager;

import log.DebugLog;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.hxqb.httpUtils.config.exception.LoginException;
import com.dk.hxqb.httpUtils.config.exception.LoginNoTelException;
import com.dk.hxqb.httpUtils.config.exception.ServiceException;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public ResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads and consumes the whole body once, and that single text is used for
        // logging, the status checks and Gson.
        String json = value.string();
        DebugLog.print(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string when status is absent, so such replies skip this
            // branch and go through the checks below.
            if ("SUCCESS".equals(jsonObject.optString("status"))) {
                try {
                    // a null "t" is replaced by an empty "data" value before parsing
                    if (jsonObject.optString("t").equals("null")) {
                        // The choice rests on the type's string form, so a parameterized BasePojo
                        // also matches. For example, {"status":"SUCCESS","t":null} becomes
                        // {"status":"SUCCESS","data":"[]"}. A null written with spaces, as "t" :
                        // null, is not replaced and is parsed as it is.
                        if (type.toString().contains("com.dk.loansmaket.pojo.BasePojo")) {
                            return gson.fromJson(json.replaceAll("\"t\":null", "\"data\":\"[]\""), type);
                        } else {
                            return gson.fromJson(json.replaceAll("\"t\":null", "\"data\":\"{}\""), type);
                        }
                    }
                    return gson.fromJson(json, type);
                } catch (Exception e) {
                    throw new ServiceException(-3, "服务器数据解析错误");
                }
            }

            if ("SYSTEM_ERROR".equals(jsonObject.optString("status"))
                    || "REFRESH_TOKEN_EXPIRY".equals(jsonObject.optString("status"))
                    || "ERROR_KEYPARAMS_MISSING_TOKEN".equals(jsonObject.optString("status"))
                    || "ERROR_KEYPARAMS_MISSING_USER_ID".equals(jsonObject.optString("status"))) {
                // Clears both the in-memory and the saved user, so later requests run without a
                // session.
                MyApplication.userInfo = null;
                new SessionManager(MyApplication.getInstance().getApplicationContext()).saveUserJson("");
                // SYSTEM_ERROR clears the session like the other three statuses but does not open
                // the login screen.
                if (!"SYSTEM_ERROR".equals(jsonObject.optString("status"))) {
                    DialogUtils.startActivity(MyApplication.getInstance().getApplicationContext(), LoginActivity.class, null);
                }
                // For all four statuses the caller sees code -2, with the server's "text" as the
                // message.
                throw new ServiceException(-2, jsonObject.optString("text"));
            }
            // The errcode is checked only after the session statuses, so those take priority when
            // both are present; optInt gives 0 when errcode is absent.
            if (4002 == jsonObject.optInt("errcode")) {
                throw new LoginException();
            }
            if ("ERROR_MISSING_TELPHONE".equals(jsonObject.optString("status"))) {
                throw new LoginNoTelException(-2, jsonObject.optString("status"), jsonObject.optString("text"));
            }
            // Every remaining status other than ERROR_PASSWORD fails here, so an ERROR_PASSWORD
            // reply is parsed like a success and returned to the caller.
            if (!"ERROR_PASSWORD".equals(jsonObject.optString("status"))) {
                throw new ServiceException(-2, jsonObject.optString("text"));
            }

            try {
                if (jsonObject.optString("t").equals("null")) {
                    if (type.toString().contains("com.dk.loansmaket.pojo.BasePojo")) {
                        return gson.fromJson(json.replaceAll("\"t\":null", "\"data\":\"[]\""), type);
                    } else {
                        return gson.fromJson(json.replaceAll("\"t\":null", "\"data\":\"{}\""), type);
                    }
                }
                return gson.fromJson(json, type);
            } catch (Exception e) {
                throw new ServiceException(-3, "服务器数据解析错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new ServiceException(-3, "服务器数据解析错误");
    }
}
