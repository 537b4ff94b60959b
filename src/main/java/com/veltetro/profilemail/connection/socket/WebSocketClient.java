/*
 * Opens an OkHttp web socket to the address a ConnectRequest gives, decodes each binary frame into
 * an AuvMessage.Message for the SocketListener, and encodes outgoing packets the same way. connect
 * blocks on a latch that OkHttp's thread releases from onOpen or from an early onFailure.
 * webSocket and connected are volatile because those callbacks write them on that thread while
 * send and isConnected read them on others. onClosed and a late onFailure for a socket that is no
 * longer current are ignored.
 */
package com.veltetro.profilemail.connection.socket;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltetro.base.util.LogUtil;
import com.veltetro.proto.base.AuvMessage;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The app's socket: a web socket carrying one AuvMessage.Message per binary frame. connect blocks
 * until the server accepts (then the listener hears onConnected) or refuses (then connect throws,
 * so the caller can try the next address). After that, frames and the close reach the listener.
 */
public class WebSocketClient {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;

    /**
     * A read timeout of 0 disables it, so an open but quiet socket is not dropped.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build();

    private SocketListener listener;
    private volatile WebSocket webSocket;
    private volatile boolean connected;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected && webSocket != null;
    }

    public void connect(ConnectRequest request) throws IOException {
        // Tearing down the earlier socket first also nulls webSocket, so that socket's later
        // onClosed returns early instead of reporting a second close.
        close();
        final CountDownLatch opened = new CountDownLatch(1);
        // An array so the anonymous listener can store the error; the latch's countDown and await
        // make that write visible to this thread.
        final Throwable[] failure = new Throwable[1];
        Request httpRequest = new Request.Builder().url(request.toUrl()).build();
        WebSocket socket = client.newWebSocket(httpRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                webSocket = ws;
                connected = true;
                opened.countDown();
                // Runs after countDown, so connect may already have returned before the listener
                // hears onConnected.
                if (listener != null) listener.onConnected(WebSocketClient.this);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                try {
                    AuvMessage.Message message = AuvMessage.Message.parseFrom(bytes.toByteArray());
                    if (listener != null) listener.packetReceived(new SendPacket(message));
                } catch (InvalidProtocolBufferException e) {
                    LogUtil.logErrorWithTrace("socket", "unreadable frame", e);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answering the server's close with code 1000 completes the close handshake, after
                // which OkHttp calls onClosed.
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws != webSocket) return;
                connected = false;
                webSocket = null;
                if (listener != null) listener.connectionClosed();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                // The latch is still set, so connect is waiting: the error goes to it and is
                // thrown there, not to the listener.
                if (opened.getCount() > 0) {
                    failure[0] = t;
                    opened.countDown();
                    return;
                }
                if (ws != webSocket) return;
                connected = false;
                webSocket = null;
                if (listener != null) {
                    listener.connectionClosedOnError(t instanceof Exception ? (Exception) t : new IOException(t));
                }
            }
        });
        try {
            // If neither onOpen nor onFailure arrives within 15 seconds, the pending socket is
            // cancelled and connect fails.
            if (!opened.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                socket.cancel();
                throw new IOException("socket connect timed out: " + request);
            }
        } catch (InterruptedException e) {
            socket.cancel();
            throw new IOException("socket connect interrupted: " + request, e);
        }
        if (failure[0] != null) {
            throw new IOException("socket connect failed: " + request, failure[0]);
        }
    }

    /** Sends the frame; false when there is no open connection. */
    public boolean send(SendPacket packet) {
        WebSocket ws = webSocket;
        if (ws == null || packet.message == null) return false;
        return ws.send(ByteString.of(packet.message.toByteArray()));
    }

    public void close() {
        WebSocket ws = webSocket;
        // Fields are cleared before closing, so onClosed for this socket sees a different
        // webSocket and stays quiet; the listener hears exactly one connectionClosed, from here.
        webSocket = null;
        connected = false;
        if (ws != null) {
            ws.close(1000, "bye");
            if (listener != null) listener.connectionClosed();
        }
    }
}
