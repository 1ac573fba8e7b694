/*
 * Handler callback for the status Handler: it forwards each message to
 * ServerConnection.onStatusMessage, so CONNECTED and DISCONNECTED changes reach the listener on
 * the connect thread.
 */
package com.dk.loansmaket.util.service;

import android.os.Handler;
import android.os.Message;

final class StatusMessageHandler implements Handler.Callback {

    private final ServerConnection connection;

    private StatusMessageHandler(ServerConnection connection) {
        this.connection = connection;
    }

    public static Handler.Callback create(ServerConnection connection) {
        return new StatusMessageHandler(connection);
    }

    @Override
    public boolean handleMessage(Message message) {
        return this.connection.onStatusMessage(message);
    }
}
