package com.veltetro.profilemail.base;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.connection.ConnectionStatusEvent;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.connection.SocketSender;
import com.veltetro.profilemail.socket.model.SocketAuthSucess;
import com.veltetro.profilemail.socket.model.TcpAuthEvent;
import com.veltetro.proto.im.AuvSync;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the socket session for the whole app, created once at start: signs in as soon as the
 * socket is open (or when a send finds it not signed in), and once signed in with a session asks
 * the server for everything that changed since the last sync.
 */
public class SessionEventSubscriber {

    private static volatile boolean authenticated;

    public SessionEventSubscriber() {
        CCApplication.getEventBus().register(this);
    }

    /** Whether the open socket has been signed in (with a session or as a guest). */
    public static boolean isAuthenticated() {
        return authenticated;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionStatusEvent event) {
        authenticated = false;
        if (event.getStatus() == ConnectionStatusEvent.ConnectionState.CONNECTED) {
            SocketSender.authenticate(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TcpAuthEvent event) {
        SocketSender.authenticate(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess event) {
        authenticated = true;
        if (event.authType == SocketAuthSucess.AUTH_SESSION) {
            DeviceInfoUtil.requestSync(AuvSync.SyncType.BUDDY);
            DeviceInfoUtil.requestSync(AuvSync.SyncType.CHATBOX);
            DeviceInfoUtil.requestSync(AuvSync.SyncType.SNAP);
            DeviceInfoUtil.requestSync(AuvSync.SyncType.BUDDY_REQUEST);
        }
    }
}
