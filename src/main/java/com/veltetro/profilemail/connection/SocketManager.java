/*
 * Keeps one WebSocket connection open for a logged-in user. It fetches socket addresses from the
 * HTTP config endpoint, connects to the first, and moves to the next address when a connect
 * attempt throws. sendPacket records the caller's emitter by sequence number and queues a
 * PendingPacket in a DelayQueue. Incoming messages are routed by category and type; they clear the
 * matching timeout and complete the waiting emitter. A heartbeat Flowable, started when the socket
 * opens, sends pings and drains expired requests. State is shared between the main thread, IO
 * threads and the computation scheduler: connectLock guards connect and close, and seqLock guards
 * the static sequence counter.
 */
package com.veltetro.profilemail.connection;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.connection.SocketStatusException.SocketErrorCode;
import com.veltetro.profilemail.connection.socket.ConnectRequest;
import com.veltetro.profilemail.connection.socket.SendPacket;
import com.veltetro.profilemail.connection.socket.SocketListener;
import com.veltetro.profilemail.connection.socket.SocketStatusEvent;
import com.veltetro.profilemail.connection.socket.WebSocketClient;
import com.veltetro.profilemail.data.SysNotifyLatestInfo;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.veltetro.profilemail.data.rsp.ConfigRsp;
import com.veltetro.profilemail.push.NotificationHelper;
import com.veltetro.profilemail.socket.model.ActivityNotifyEvent;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.guangnian.GuangnianFeed;
import com.veltetro.proto.guangnian.GuangnianLetter;
import com.veltetro.proto.guangnian.GuangnianObject;
import com.veltetro.proto.im.AuvSync;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SocketManager {
    /**
     * Maps a request's sequence number to the emitter waiting for its reply. sendPacketInternal
     * adds entries only for seq >= 1, and completePending removes them. It is read from the
     * heartbeat's computation thread as well as from other callers, hence the concurrent map.
     */
    private ConcurrentHashMap<Integer, io.reactivex.ObservableEmitter<SocketRsp>> pendingEmitters;

    /**
     * In milliseconds. Each PendingPacket expires 15000 ms after it is constructed.
     */
    private static int requestTimeout = 15 * 1000;
    /**
     * sendHeartbeat pings only when at least 30000 ms have passed since lastHeartbeat.
     */
    private static int heartbeatInterval = 30 * 1000;
    /**
     * Period of the heartbeat ticks started in onSocketOpen. With 15000 ms ticks and the 30000 ms
     * heartbeat rule, a ping goes out about every second tick.
     */
    private static int pingInterval = 15 * 1000;

    /**
     * Sent packets waiting for a reply, ordered by expiry. poll returns only entries whose delay
     * has elapsed, and processTimeouts drains them on each tick. dispatchMessage removes an entry
     * early when a message with the same seqno arrives.
     */
    private DelayQueue<PendingPacket> timeoutQueue;

    /**
     * Addresses from the config response; the head is the one being tried. While the list holds
     * entries, fetchConfigAndConnect returns early. onSocketOpen and onClosed empty it.
     */
    private List<com.veltetro.http.model.SocketUrl> socketUrls;

    private WebSocketClient socketClient;

    /**
     * Time of the last ping sent. It is static and reset to 0 by disconnect, so the first tick
     * after a reconnect pings at once.
     */
    private static long lastHeartbeat;

    private static final Object seqLock = new Object();


    /**
     * Set by connectTo and cleared on open, on close or by disconnect. tryNextUrl moves on to
     * another address only while it is true.
     */
    private boolean connecting = false;

    /**
     * Serializes socketClient.connect and close, so a close waits for a connect already running on
     * an IO thread.
     */
    private final Object connectLock = new Object();

    /**
     * The config request in flight. While it is not disposed, further fetchConfigAndConnect calls
     * return early; onEnd clears it.
     */
    private HttpCallback configDisposable;

    /**
     * Starts with empty state and wires the client's callbacks: received packets go to
     * onPacketReceived, a normal close to onClosed(1), an error close to onClosed(-1), and open to
     * onSocketOpen.
     */
    public SocketManager() {
        new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.DISCONNECTED);
        socketUrls = new ArrayList<>();
        pendingEmitters = new ConcurrentHashMap<>();
        timeoutQueue = new DelayQueue<>();

        clientListener = new SocketListener() {
            @Override
            public void packetReceived(SocketStatusEvent event) {
                onPacketReceived(event);
            }

            @Override
            public void connectionClosed() {
                LogUtil.logDebug("socket", "connectionClosed");
                onClosed(1);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                LogUtil.logErrorWithTrace("socket", "connectionClosedOnError", e);
                onClosed(-1);
            }

            @Override
            public void onConnected(WebSocketClient socket) {
                onSocketOpen();

            }
        };
        socketClient = new WebSocketClient();
        socketClient.setListener(clientListener);
    }

    private SocketListener clientListener;


    /**
     * Reached on the main thread through connect(). The guards run in order: logged in, not
     * connected, not mid-attempt, no config request pending, no addresses left. Only then does it
     * ask the server for addresses. On code 0 with a non-empty list it stores them and connects to
     * the first. Any other result leaves the list empty, so a later connect() fetches again.
     */
    private void fetchConfigAndConnect() {
        if (!CCApplication.getInstance().isLogin()) {
            return;
        }
        if (socketClient.isConnected()) {
            LogUtil.logErrorWithTag("socket", "already connected");
            return;
        }

        if (connecting) {
            return;
        }

        LogUtil.logDebug("socket", "connectCheck " + configDisposable);
        if (configDisposable != null) {
            LogUtil.logDebug("socket", "isDisposed:" + configDisposable.isDisposed());
        }

        if (configDisposable != null && !configDisposable.isDisposed()) {
            return;
        }

        // Remaining addresses mean an attempt is still working through them. A new fetch would
        // clear the list in onSuccess while that attempt still uses it.
        if (!socketUrls.isEmpty()) {
            return;
        }

        LogUtil.logDebug("socket", "connectCheck config");

        configDisposable = CCApplication.getInstance().getApiService().fetchConfig(ClientInfo.getClientInfo("huawei").toJson()).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new HttpCallback<CommonRsp<ConfigRsp>>() {
            @Override
            public void onSuccess(CommonRsp<ConfigRsp> socketUrlCommonRsp) {
                // Cleared before the code check, so a non-zero code also leaves no stale addresses
                // behind.
                socketUrls.clear();
                if(socketUrlCommonRsp.getCode() == 0) {
                    List<com.veltetro.http.model.SocketUrl> list = socketUrlCommonRsp.getData().socket_addresses;
                    if (CommonUtils.isNotEmpty(list)) {
                        socketUrls.addAll(list);
                        connectTo(new ConnectRequest(socketUrls.get(0)));
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // onEnd follows success or failure. Nulling the field reopens the pending-request
                // guard for the next fetchConfigAndConnect.
                CommonUtils.disposeQuietly(configDisposable);
                configDisposable = null;
            }

            @Override
            public void onFailure(String error) {
                socketUrls.clear();
            }
        });
    }

    public boolean isConnected() {
        return socketClient.isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    private DisposableSubscriber<Long> pollObserver;
    private DisposableSubscriber<Long> heartbeatObserver;


    private void recordActivity() {
        System.currentTimeMillis();
    }

    /**
     * Allows 5 resends when addTimeout is true. Example: counts go 5, 4, 3, 2, 1, 0, which is six
     * sends with at least 15 s each before the final timeout. Returns true unless an exception is
     * thrown, including on the not-connected path where the emitter has already been failed.
     */
    public boolean sendPacket(SendPacket packet, io.reactivex.ObservableEmitter<SocketRsp> emitter, boolean addTimeout) {
        return sendPacketInternal(packet, emitter, addTimeout, 5);
    }

    private boolean sendPacketInternal(final SendPacket packet, final io.reactivex.ObservableEmitter<SocketRsp> emitter, boolean addTimeout, int maxCount) {
        boolean ret;
        try {
            // Without a connection the emitter fails at once, with a code that tells "no
            // connection" apart from "no network". connect() is then queued and this packet is not
            // sent.
            if (socketClient == null || !isConnected()) {
                ret = true;
                if (emitter != null) {
                    if (AppUtils.isNetworkAvailable(BaseApplication.getApp())) {
                        emitter.onError(new SocketStatusException(SocketErrorCode.STATUS_NO_CONNECTION));
                    } else {
                        emitter.onError(new SocketStatusException(SocketErrorCode.STATUS_NETWORK_UNAVALIABLE));
                    }
                }
                connect();
            } else {
                LogUtil.logDebug("socket", "sendPacket real:" + packet.getDescription() + ",emitter=" + (emitter == null));
                ret = true;
                // The seqno already stored in the message is the key. A seq below 1 is still sent
                // and timed, but no emitter is registered for it.
                int seq = packet.message.getSeqno();
                if(emitter != null && seq >= 1) {
                    pendingEmitters.put(seq, emitter);
                }
                PendingPacket pendingPacket = new PendingPacket(seq, addTimeout, maxCount, packet);
                // contains compares by seqno, so a packet whose seqno is already waiting keeps its
                // existing expiry and retry count.
                if(!timeoutQueue.contains(pendingPacket)) {
                    timeoutQueue.put(pendingPacket);
                }
                // Sent only once the caller and the timeout are registered: a reply that comes back
                // at once is then matched rather than lost.
                socketClient.send(packet);
            }
        } catch (Exception e) {
            // Any exception, including one from send, returns false. An emitter or queue entry
            // registered before the throw stays in place and is handled by the timeout path.
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Sets the in-progress flag on the calling thread, then connects on an IO thread under
     * connectLock. A connect that throws goes to tryNextUrl; otherwise the outcome arrives through
     * the listener.
     */
    private void connectTo(final ConnectRequest request) {
        connecting = true;
        CommonUtils.subscribeIo(new Action() {
            @Override
            public void run() {
                synchronized (connectLock) {
                    // Re-checked under the lock, because another attempt may have connected
                    // between scheduling and running.
                    if (isConnected()) {
                        return;
                    }
                    try {
                        LogUtil.logDebug("socket", "webSocket connectReal:"+request);
                        CCApplication.getEventBus().post(new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.CONNECTING));

                        socketClient.connect(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tryNextUrl();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread, like the other changes to socketUrls. It drops the failed head
     * address and tries the new head. Example: with three addresses, a throwing first connect
     * leaves two and tries the second. After the third also throws, the list is empty,
     * CONNECT_FAILED is posted and the manager disconnects. If an open, close or disconnect has
     * already cleared connecting, it only stops the heartbeat.
     */
    private void tryNextUrl() {
        CommonUtils.subscribeMain(new Action() {
            @Override
            public void run() {
                if (connecting) {
                    if (socketUrls.size() > 0) {
                        socketUrls.remove(0);
                    }
                    if (socketUrls.isEmpty()) {
                        CCApplication.getEventBus().post(new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.CONNECT_FAILED));
                        disconnect();
                        CommonUtils.disposeQuietly(heartbeatObserver);
                    } else {
                        connectTo(new ConnectRequest(socketUrls.get(0)));
                    }
                } else {
                    CommonUtils.disposeQuietly(heartbeatObserver);
                }
            }
        });
    }

    /**
     * Runs on each heartbeat tick. A retryable entry with retries left is resent under the same
     * seqno, with one fewer retry and a new 15 s window. With no retries left, its emitter fails
     * with STATUS_TIMEOUT, the connection is closed and a new connect is queued. A non-retryable
     * entry fails with STATUS_TIMEOUT at its first expiry, without resend or reconnect.
     */
    private void processTimeouts() {
        PendingPacket packet = null;
        while ((packet = timeoutQueue.poll()) != null) {
            int seqNo = packet.getSeqno();
            io.reactivex.ObservableEmitter<SocketRsp> emitter = pendingEmitters.get(seqNo);
            if (packet.retryable) {
                if (packet.retryCount > 0) {
                    // The resend goes through sendPacketInternal, so if the socket has dropped
                    // meanwhile, the emitter is failed there and a connect is queued.
                    sendPacketInternal(packet.packet, emitter, true, packet.retryCount - 1);
                    continue;
                } else {
                    if(emitter != null) {
                        completePending(null, SocketErrorCode.STATUS_TIMEOUT, seqNo);
                    }
                    // disconnect clears connecting first, so the in-progress check does not turn
                    // away the queued connect.
                    disconnect();
                    connect();
                }
            } else {
                if(emitter != null) {
                    completePending(null, SocketErrorCode.STATUS_TIMEOUT, seqNo);
                }
            }
        }
    }

    /**
     * Static, so all instances share it. nextSeqno and resetSeqno change it only under seqLock.
     */
    private static int sequence = 1;

    /**
     * The counter is pre-incremented, so the first number after a reset is 2. After
     * Integer.MAX_VALUE it wraps to 1, so values stay at 1 or above. sendPacketInternal registers
     * emitters only for seq >= 1. The return value is read inside the lock.
     */
    public static int nextSeqno() {
        synchronized (seqLock) {
            if (sequence < Integer.MAX_VALUE) {
                sequence++;
            } else {
                sequence = 1;
            }
            return sequence;
        }
    }

    /**
     * Each tick first sends a ping if one is due, then handles expired requests, both on the
     * computation scheduler. Errors and completion are not acted on.
     */
    private DisposableSubscriber<Long> newHeartbeatObserver() {
        return new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                sendHeartbeat();
                processTimeouts();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Example: after disconnect, lastHeartbeat is 0 and the interval's first tick has no delay, so
     * it pings at once. The tick 15 s later sees 15000 < 30000 and skips; the one after pings
     * again.
     */
    private void sendHeartbeat() {
        long now = System.currentTimeMillis();
        if (now - lastHeartbeat >= heartbeatInterval) {
            //心跳包
            SocketSender.sendPing();
            // The timestamp is taken after sendPing returns.
            lastHeartbeat = System.currentTimeMillis();
        }
    }

    /**
     * status is 1 for a normal close and -1 for an error close, and is only logged. On the main
     * thread it clears the addresses and the in-progress flag, so the next connect() fetches
     * config anew. It then posts DISCONNECTED, stops the heartbeat and closes the client. Waiting
     * requests are not failed here; the next onSocketOpen fails them.
     */
    private void onClosed(int status) {
        LogUtil.logDebug("socket", "webSocket onClosed:"+status);
        CommonUtils.subscribeMain(new Action() {
            @Override
            public void run() {
                socketUrls.clear();
                connecting = false;
                new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.DISCONNECTED);
                CCApplication.getEventBus().post(new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.DISCONNECTED));
                CommonUtils.disposeQuietly(heartbeatObserver);
                closeClient();
            }
        });

    }

    /**
     * On the main thread it ends the attempt, resets per-connection state, announces CONNECTED and
     * starts the heartbeat with no initial delay and a 15000 ms period.
     */
    private void onSocketOpen() {
        CommonUtils.subscribeMain(new Action() {
            @Override
            public void run() {
                connecting = false;
                socketUrls.clear();
                LogUtil.logDebug("socket", "webSocket onOpen:");
                // Sequence numbers restart with each new connection, so requests still waiting
                // from the previous connection are failed and their timeouts dropped first. This
                // comes before CONNECTED, whose subscriber sends the auth on the new numbering.
                for (Integer seq : pendingEmitters.keySet()) {
                    completePending(null, SocketErrorCode.STATUS_NO_CONNECTION, seq);
                }
                // Cleared so retryable entries from the old connection are not resent under the
                // new numbering; their emitters were just failed.
                timeoutQueue.clear();
                // After the reset the counter is 1, so the next nextSeqno returns 2.
                resetSeqno();
                new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.CONNECTED);
                CCApplication.getEventBus().post(new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.CONNECTED));
                // The previous ticker is disposed before being replaced, so a repeated open never
                // leaves two heartbeats running.
                CommonUtils.disposeQuietly(heartbeatObserver);
                Flowable<Long> obs = Flowable.interval(0L, pingInterval, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation());
                heartbeatObserver = newHeartbeatObserver();
                obs.subscribeWith(heartbeatObserver);
                CommonUtils.disposeQuietly(pollObserver);
            }
        });
    }


    /**
     * Holds connectLock, so the close waits for a connect in progress. Exceptions from close are
     * printed and swallowed.
     */
    private void closeClient() {
        try {
            synchronized (connectLock) {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Server ping, basic category type 0; it is only logged.
     */
    private void onPing() {
        System.currentTimeMillis();
        LogUtil.logDebug("socket", "receive ping:" + System.currentTimeMillis());
    }

    /**
     * Static, so the reset affects every instance; onSocketOpen calls it for each new connection.
     */
    public static void resetSeqno() {
        synchronized (seqLock) {
            sequence = 1;
        }
    }

    /**
     * One entry in timeoutQueue per sent packet. Its expiry is fixed at construction as now plus
     * requestTimeout, so each resend builds a new object with a new window. Equality and hash use
     * seqno only, which lets a bare PendingPacket(seqNo) serve as a key for contains and remove.
     */
    public static class PendingPacket implements Delayed {

        private int seqno;

        private long expireTime;

        public SendPacket packet;

        /**
         * Resends left; at 0, the next expiry fails the request.
         */
        public int retryCount;

        /**
         * Comes from sendPacket's addTimeout; only retryable entries are resent or trigger a
         * reconnect when they run out.
         */
        public boolean retryable;

        public int getSeqno() {
            return seqno;
        }

        public PendingPacket(int seqNo, boolean retryable, int retryCount, SendPacket packet) {
            this(seqNo);
            this.retryable = retryable;
            this.retryCount = retryCount;
            this.packet = packet;
        }

        /**
         * Also used alone as a lookup key, with a null packet.
         */
        public PendingPacket(int seqno) {
            this.seqno = seqno;
            expireTime = System.currentTimeMillis() + requestTimeout;
        }

        /**
         * Returns the remaining delay associated with this object, in the
         * given time unit.
         *
         * @param unit the time unit
         * @return the remaining delay; zero or negative values indicate
         * that the delay has already elapsed
         */
        @Override
        public long getDelay(TimeUnit unit) {
            // Example: with expiry 20000 and now 15000 this gives 5000 ms, so poll holds the entry
            // back. Once now passes 20000 the value is negative and poll returns it.
            return unit.convert(expireTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        // Orders by expiry time; null or foreign Delayed values sort first.
        @Override
        public int compareTo(Delayed delayed) {
            if (delayed == null ||!(delayed instanceof PendingPacket)) {
                return -1;
            } else if (delayed == this) {
                return 0;
            } else {
                PendingPacket other = (PendingPacket) delayed;
                long thisTime = expireTime;
                long other2 = other.expireTime;
                if (thisTime > other2) {
                    return 1;
                } else if (thisTime == other2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        }

        // Two pending packets are equal when their sequence numbers match.
        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PendingPacket)) {
                return false;
            } else if (obj == this) {
                return true;
            } else {
                return seqno == ((PendingPacket) obj).seqno;
            }
        }

        @Override
        public int hashCode() {
            return seqno;
        }
    }

    /**
     * Only SendPacket events with a non-null message are handled; anything else is logged and
     * dropped. Exceptions thrown by the handlers are caught and printed here.
     */
    private void onPacketReceived(SocketStatusEvent event) {
        if (event != null && event instanceof SendPacket) {
            try {
                AuvMessage.Message message = ((SendPacket) event).message;
                if (message == null) return;
                LogUtil.logDebug("socket", "parsePacket:" + message.getMessageType());
                dispatchMessage(message);
            } catch (Exception e) {
                LogUtil.logErrorWithTag("socket", "recv packet error!");
                e.printStackTrace();
            }
        } else {
            LogUtil.logErrorWithTag("socket", "recv packet error!");
        }
    }

    /**
     * Posts to the main thread, so fetchConfigAndConnect and socketUrls are used from one thread.
     * Repeated calls are turned away by the guards there.
     */
    public void connect() {
        CommonUtils.subscribeMain(new Action() {
            @Override
            public void run() {
                fetchConfigAndConnect();
            }
        });
    }

    /**
     * Clears connecting on the caller's thread and closes the client on an IO thread. It zeroes
     * lastHeartbeat so the next session pings at once, and stops the heartbeat.
     */
    public void disconnect() {
        LogUtil.logDebug("socket", "webSocket disconnect:");
        connecting = false;
        new ConnectionStatusEvent(ConnectionStatusEvent.ConnectionState.DISCONNECTED);
        CommonUtils.subscribeIo(new Action() {
            @Override
            public void run() {
                closeClient();
            }
        });
        lastHeartbeat = 0;
        CommonUtils.disposeQuietly(heartbeatObserver);
    }

    /**
     * Each incoming message first clears any timeout with its seqno. It is then handled by
     * category (0 basic, 1 system, anything else service) and finally completes any waiting
     * emitter, wrapped in a SocketRsp. The error code passed is not used, because the response is
     * non-null.
     */
    private void dispatchMessage(AuvMessage.Message packet) {
        LogUtil.logDebug("socket", "parseMessage:" + packet);
        int seqNo = packet.getSeqno();
        timeoutQueue.remove(new PendingPacket(seqNo));
        if (packet.getMessageCate() == 0) {
            handleBasicCate(packet);
        } else if (packet.getMessageCate() == 1) {
            handleSystemCate(packet);
        } else {
            handleServiceCate(packet);
        }
        if (completePending(new SocketRsp(packet), SocketErrorCode.STATUS_UNKONWN, seqNo)) {

        }
    }

    /**
     * With a response it emits the response and completes; with null it fails the emitter with
     * errorCode. The entry is removed either way, so a second message with the same seqno finds
     * nothing and returns false.
     */
    private boolean completePending(SocketRsp rsp, SocketErrorCode errorCode, int seqNo) {
        io.reactivex.ObservableEmitter<SocketRsp> emitter = pendingEmitters.get(seqNo);
        LogUtil.logDebug("socket", "seqNo=" + seqNo + ",emitter=" + (emitter == null));
        if (emitter != null) {
            recordActivity();
            if (rsp != null) {
                emitter.onNext(rsp);
                emitter.onComplete();
            } else {
                LogUtil.logDebug("socket", "seqNo=" + seqNo);
                emitter.onError(new SocketStatusException(errorCode));
            }
            pendingEmitters.remove(seqNo);
            return true;
        }
        return false;
    }

    /**
     * Only types 700 and 701 are acted on; other system types are ignored.
     */
    private void handleSystemCate(AuvMessage.Message packet) {
        int type = packet.getMessageType();
        switch (type) {
            case 700:
                handleSync(packet);
                break;
            case 701:
                handleSyncNotify(packet);
                break;
        }
    }

    /**
     * Types 3, 7, 8 and any type not listed are accepted without action.
     */
    private void handleBasicCate(AuvMessage.Message packet) {
        int type = packet.getMessageType();
        switch (type) {
            case 0:
                onPing();
                break;
            case 3:
                break;
            case 11:
                SocketSender.handleToastNotify(packet);
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                handleSessionInvalid(packet);
                break;
        }
    }

    private void handleNoop(AuvMessage.Message packet) {

    }

    /**
     * Unpacks the payload and posts its message text as an OverdueSession. A payload of another
     * protobuf type makes unpack throw InvalidProtocolBufferException, which is printed and
     * dropped.
     */
    private void handleSessionInvalid(AuvMessage.Message packet) {
        try {
            LogUtil.logDebugDefault("BuddyOnlineNotify");
            AuvAuth.SessionInvalidNotify notify = packet.getMessageObject().unpack(AuvAuth.SessionInvalidNotify.class);
            OverdueSession overdueSession = new OverdueSession();
            overdueSession.message = notify.getMsg();
            CCApplication.getEventBus().post(overdueSession);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlisted service types are ignored; 2001 goes to a handler with no body.
     */
    private void handleServiceCate(AuvMessage.Message packet) {
        int type = packet.getMessageType();
        switch (type) {
            case 2000:
                handleActivityNotify(packet);
                break;
            case 2001:
                handleNoop(packet);
                break;
            case 2006:
                handleFeedFollow(packet);
                break;
            case 2003:
                handleSysNotify(packet);
                break;
            case 2005:
                handleLetterNotify(packet);
                break;
            case 2015:
                handleRegisterNotify(packet);
                break;
        }
    }

    /**
     * Posts the notify, then acks with code 0, echoing category, type and seqno. If parsing fails,
     * no ack is sent.
     */
    private void handleRegisterNotify(AuvMessage.Message packet) {
        try {
            GuangnianLetter.LetterRegisterNotify notify = packet.getMessageObject().unpack(GuangnianLetter.LetterRegisterNotify.class);
            CCApplication.getEventBus().post(notify);
            SocketSender.sendCommonAck(0, packet.getMessageCate(), packet.getMessageType(), packet.getSeqno());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleLetterNotify(AuvMessage.Message packet) {
        try {
            GuangnianLetter.LetterNotify notify = packet.getMessageObject().unpack(GuangnianLetter.LetterNotify.class);
            CCApplication.getEventBus().post(notify);
            SocketSender.sendCommonAck(0, packet.getMessageCate(), packet.getMessageType(), packet.getSeqno());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the ack it also raises a system notification with the notify's title.
     */
    private void handleSysNotify(AuvMessage.Message packet) {
        try {
            GuangnianObject.SysNotify notify = packet.getMessageObject().unpack(GuangnianObject.SysNotify.class);
            CCApplication.getEventBus().post(notify);
            SocketSender.sendCommonAck(0, packet.getMessageCate(), packet.getMessageType(), packet.getSeqno());
            NotificationHelper.notifySystemMessage(notify.getTitle());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unread count is stored in prefs before the event is posted and acked.
     */
    private void handleFeedFollow(AuvMessage.Message packet) {
        try {
            GuangnianFeed.FeedFollowNotify notify = packet.getMessageObject().unpack(GuangnianFeed.FeedFollowNotify.class);
            AppPrefs.saveFeedFollowerUnreadCount(notify.getUnreadCount());
            CCApplication.getEventBus().post(notify);
            SocketSender.sendCommonAck(0, packet.getMessageCate(), packet.getMessageType(), packet.getSeqno());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the unread count and the latest content in prefs, then posts a bare
     * ActivityNotifyEvent, acks, and shows a notification with the content.
     */
    private void handleActivityNotify(AuvMessage.Message packet) {
        try {
            GuangnianFeed.ActivityNotify notify = packet.getMessageObject().unpack(GuangnianFeed.ActivityNotify.class);
            AppPrefs.saveActivityUnreadCount(notify.getUnreadCount());
            AppPrefs.saveFeedNotifyInfo(new SysNotifyLatestInfo(notify.getContent(), notify.getUnreadCount(), notify.getPublishTime()));
            CCApplication.getEventBus().post(new ActivityNotifyEvent());
            SocketSender.sendCommonAck(0, packet.getMessageCate(), packet.getMessageType(), packet.getSeqno());
            NotificationHelper.notifyWithContent(notify.getContent());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the decoded sync to DeviceInfoUtil; no ack is sent for this type.
     */
    private void handleSync(AuvMessage.Message packet) {
        try {
            AuvSync.Sync sync = packet.getMessageObject().unpack(AuvSync.Sync.class);
            DeviceInfoUtil.processSync(sync);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * types is a bit mask, and each set low bit requests one sync. Example: types 5 (binary 101)
     * sets bits 0 and 2, requesting BUDDY and SNAP syncs.
     */
    private void handleSyncNotify(AuvMessage.Message packet) {
        try {
            LogUtil.logDebugDefault("parseSyncNotify");
            AuvSync.SyncNotify notify = packet.getMessageObject().unpack(AuvSync.SyncNotify.class);
            int type = notify.getTypes();
            LogUtil.logDebugDefault("notify.type:" + type);
            if ((type & (1 << 0)) > 0) {
                DeviceInfoUtil.requestSync(AuvSync.SyncType.BUDDY);
            }
            if ((type & (1 << 1)) > 0) {
                DeviceInfoUtil.requestSync(AuvSync.SyncType.CHATBOX);
            }

            if ((type & (1 << 2)) > 0) {
                DeviceInfoUtil.requestSync(AuvSync.SyncType.SNAP);
            }

            if ((type & (1 << 3)) > 0) {
                DeviceInfoUtil.requestSync(AuvSync.SyncType.BUDDY_REQUEST);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


}
