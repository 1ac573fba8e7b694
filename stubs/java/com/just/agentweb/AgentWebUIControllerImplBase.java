package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Stand-in for AgentWeb's AgentWebUIControllerImplBase (not its code): the dialogs and messages
 * AgentWeb shows. AgentWeb hands it its activity; it reports main-frame errors through onShowMessage.
 */
public class AgentWebUIControllerImplBase {

    protected final String TAG = getClass().getSimpleName();
    Activity activity;

    /** Lists items; the chosen index goes to callback as Message.what. */
    public void onSelectItemsPrompt(WebView view, String data, String[] items, final Handler.Callback callback) {
        new AlertDialog.Builder(view.getContext())
                .setItems(items, (dialog, which) -> callback.handleMessage(Message.obtain(null, which)))
                .show();
    }

    /** Shows message as a toast; from names the caller. */
    public void onShowMessage(String message, String from) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
