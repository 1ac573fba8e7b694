/*
 * Turns every Retrofit response body into the requested type after reading the whole body as text
 * and branching on its "status" field. SUCCESS and ERROR_PASSWORD bodies are parsed with Gson
 * after a null "t" entry is rewritten. Token-related statuses and SYSTEM_ERROR clear the stored
 * user, and other failures become exceptions. A body that is not a JSON object, or that Gson
 * cannot map, ends as ServiceException code -3.
 */
package com.dk.hxqb.httpUtils.config.converter;

import log.DebugLog;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.httpUtils.config.exception.LoginException;
import com.dk.hxqb.httpUtils.config.exception.LoginNoTelException;
import com.dk.hxqb.httpUtils.config.exception.ServiceException;
import com.dk.hxqb.util.CommUtils;
import app.util.SessionManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GSonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GSonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // An OkHttp body can be consumed only once, so the text is kept in a local and reused for
        // logging, the status checks and Gson.
        String response = value.string();
        DebugLog.print(response);
        try {
            JSONObject info = new JSONObject(response);
            if ("SUCCESS".equals(info.optString("status"))) {
                try {
                    // optString yields "null" only when "t" holds JSON null (a missing key gives
                    // ""), so the rewrite runs only for an explicit null.
                    if (info.optString("t").equals("null")) {
                        //list 或者map
                        if (type.toString().contains("com.dk.hxqb.pojo.BasePojo")) {
                            // For example {"status":"SUCCESS","t":null} becomes
                            // {"status":"SUCCESS","data":"[]"}. The pattern matches only that
                            // exact spacing, and every occurrence in the body is replaced.
                            response = response.replaceAll("\"t\":null", "\"data\":\"[]\"");
                        } else {
                            response = response.replaceAll("\"t\":null", "\"data\":\"{}\"");
                        }
                    }
                    return gson.fromJson(response, type);
                } catch (Exception e) {
                    throw new ServiceException(-3, "服务器数据解析错误");
                }
            } else {
                // These four statuses are tested before errcode, so a body that has one of them
                // and also errcode 4002 takes this branch.
                if ("SYSTEM_ERROR".equals(info.optString("status")) || "REFRESH_TOKEN_EXPIRY".equals(info.optString("status")) ||
                        "ERROR_KEYPARAMS_MISSING_TOKEN".equals(info.optString("status")) || "ERROR_KEYPARAMS_MISSING_USER_ID".equals(info.optString("status"))) {
                    // clear the stored user; except for SYSTEM_ERROR, go back to the login screen
                    MyApplication.user = null;
                    // Writes an empty string as the saved user JSON, so the persisted session
                    // matches the cleared in-memory user.
                    new SessionManager(MyApplication.getInstance().getApplicationContext()).saveUserJson("");
                    if (!"SYSTEM_ERROR".equals(info.optString("status"))) {
                        CommUtils.showActivity(MyApplication.getInstance().getApplicationContext(), LoginActivity.class, null);
                    }
                    throw new ServiceException(-2, info.optString("text"));
                } else if (4002 == info.optInt("errcode")) {
                    throw new LoginException();
                } else if ("ERROR_MISSING_TELPHONE".equals(info.optString("status"))) {
                    throw new LoginNoTelException(-2, info.optString("status"), info.optString("text"));
                } else {
                    // ERROR_PASSWORD is the only failure status whose body is still parsed and
                    // returned, with the same null-"t" rewrite, so callers get a value through
                    // onNext instead of an error.
                    if ("ERROR_PASSWORD".equals(info.optString("status"))) {
                        try {
                            if (info.optString("t").equals("null")) {
                                //list 或者map
                                if (type.toString().contains("com.dk.hxqb.pojo.BasePojo")) {
                                    response = response.replaceAll("\"t\":null", "\"data\":\"[]\"");
                                } else {
                                    response = response.replaceAll("\"t\":null", "\"data\":\"{}\"");
                                }
                            }
                            return gson.fromJson(response, type);
                        } catch (Exception e) {
                            throw new ServiceException(-3, "服务器数据解析错误");
                        }
                    }  else {
                        throw new ServiceException(-2, info.optString("text"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServiceException(-3, "服务器数据解析错误");
        }
    }
}
