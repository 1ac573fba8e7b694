/*
 * Sends messages to logcat at debug level under the fixed tag DebugLog.
 */
package log;

import android.util.Log;

/**
 * 调试日志（如每个接口返回的原始数据）。
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
