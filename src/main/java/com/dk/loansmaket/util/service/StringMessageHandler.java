/*
 * Handler callback for the text Handler: it forwards each message to
 * ServerConnection.onStringMessage, so frames received on OkHttp's thread reach the listener on
 * the connect thread.
 */
package com.dk.loansmaket.util.service;

import android.os.Handler;
import android.os.Message;

final class StringMessageHandler implements Handler.Callback {

    private final ServerConnection connection;

    private StringMessageHandler(ServerConnection connection) {
        this.connection = connection;
    }

    public static Handler.Callback create(ServerConnection connection) {
        return new StringMessageHandler(connection);
    }

    @Override
    public boolean handleMessage(Message message) {
        return this.connection.onStringMessage(message);
    }
}
