/*
 * Wraps an OkHttp WebSocket and delivers its events to one Listener on the thread that called
 * connect. OkHttp reports socket events on its own threads, so SocketListener posts them as
 * Messages to two Handlers, one for text frames and one for status changes. Each Handler's
 * callback routes back into onStringMessage or onStatusMessage. connect must run before send or
 * disconnect, since the socket and both Handlers are created there. disconnect cancels the socket,
 * drops the listener and empties both queues.
 */
package com.dk.loansmaket.util.service;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ServerConnection {

    private OkHttpClient client;
    private String url;
    private WebSocket socket;
    private ServerConnection.Listener listener;
    private Handler messageHandler;
    private Handler statusHandler;

    public ServerConnection(String url) {
        this.client = (new OkHttpClient.Builder()).readTimeout(3L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
        this.url = url;
    }

    public void connect(ServerConnection.Listener listener) {
        Request request = (new Request.Builder()).url(this.url).build();
        this.listener = listener;
        // These Handlers bind to the calling thread's Looper, so connect must be called on a
        // thread that has one; listener callbacks arrive on that thread. They exist before the
        // socket starts, so an early event finds them.
        this.messageHandler = new Handler(StringMessageHandler.create(this));
        this.statusHandler = new Handler(StatusMessageHandler.create(this));
        this.socket = this.client.newWebSocket(request, new ServerConnection.SocketListener());
    }

    /**
     * Reached through StringMessageHandler on the connect thread; message.obj holds the received
     * text frame, and returning true marks the message handled.
     */
    boolean onStringMessage(Message message) {
        this.listener.onMessageReceived((String)message.obj);
        return true;
    }

    boolean onStatusMessage(Message message) {
        // The failure that disconnect's own cancel causes arrives after the listener is dropped.
        if (this.listener != null) this.listener.onStatusChanged((ServerConnection.ConnectionStatus)message.obj);
        return true;
    }

    /**
     * Messages already queued on either Handler are removed, so no posted text or status reaches
     * the listener after this returns. Called before connect, socket is still null and this throws
     * a NullPointerException.
     */
    public void disconnect() {
        this.socket.cancel();
        this.listener = null;
        this.messageHandler.removeCallbacksAndMessages(null);
        this.statusHandler.removeCallbacksAndMessages(null);
    }

    /**
     * OkHttp queues the text and returns false if the socket is closing or its outgoing buffer is
     * full; that result is not passed back to the caller.
     */
    public void send(String message) {
        this.socket.send(message);
    }

    private class SocketListener extends WebSocketListener {


        SocketListener() {
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The what code is always 0; messages are told apart by which Handler they are posted
            // to, and obj carries the payload.
            Message message = ServerConnection.this.statusHandler.obtainMessage(0, ServerConnection.ConnectionStatus.CONNECTED);
            ServerConnection.this.statusHandler.sendMessage(message);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Message message = ServerConnection.this.messageHandler.obtainMessage(0, text);
            ServerConnection.this.messageHandler.sendMessage(message);
        }

        // Answers the peer's close, so OkHttp reports onClosed.
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Message message = ServerConnection.this.statusHandler.obtainMessage(0, ServerConnection.ConnectionStatus.DISCONNECTED);
            ServerConnection.this.statusHandler.sendMessage(message);
        }

        /**
         * A failure, including the one caused by cancel in disconnect, is reported as a plain
         * close, so the listener sees DISCONNECTED and no error details.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 0, null);
        }
    }

    public interface Listener {
        void onStatusChanged(ServerConnection.ConnectionStatus status);

        void onMessageReceived(String message);

    }

    public static enum ConnectionStatus {
        DISCONNECTED,
        CONNECTED;

        private ConnectionStatus() {
        }


    }
}
