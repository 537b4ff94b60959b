/*
 * Sends protobuf messages over the app's socket connection and runs the auth handshake. The public
 * helpers build a message and pass it to sendMessage, which wraps SocketManager.sendPacket in an
 * Observable that does nothing until subscribed. Messages sent via sendRequest fail fast with a
 * SocketStatusException and trigger a reconnect or re-auth when the socket is down or
 * unauthenticated. Auth and ping skip that check. authenticate picks logged-in or guest auth, and
 * the static authInProgress flag, cleared in each auth observer's onEnd, stops a second non-forced
 * call from starting another handshake.
 */
package com.veltetro.profilemail.connection;

import android.annotation.SuppressLint;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.EmptyObserver;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.ParamSigner;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.connection.socket.SendPacket;
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.profilemail.data.event.AppUpdate;
import com.veltetro.profilemail.socket.model.SocketAuthSucess;
import com.veltetro.profilemail.socket.model.TcpAuthEvent;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class SocketSender {

    /**
     * Static and shared by every caller: set by authenticate before an auth request goes out and
     * cleared only in the two auth observers' onEnd; while true, a non-forced authenticate returns
     * at once.
     */
    private static boolean authInProgress = false;

    /**
     * Runs the connection and auth checks, so before the socket is ready the caller gets an error
     * instead of a send; registCallback is false here.
     */
    public static io.reactivex.Observable<SocketRsp> sendRequest(AuvMessage.Message message) {
        return sendMessage(message, false, true);
    }

    /**
     * Builds a signed auth request from the stored session and client info and sends it without
     * status checks, since it must go out before auth has succeeded; on response code 0 it posts
     * SocketAuthSucess(2) and reconciles the stored update state.
     */
    @SuppressLint("CheckResult")
    public static void sendAuth() {
        ClientInfo clientInfo = ClientInfo.getClientInfo("huawei");
        String session = AppPrefs.getSession();
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String model = clientInfo.getModel();
        String os = clientInfo.getSystem();
        // The same timestamp string is both signed and sent in the request, so both must use this
        // one value.
        String timestamp = String.valueOf(System.currentTimeMillis());

        // The signature covers session, secret key, client info and timestamp; the trailing 1 is
        // the same value later set as PVer.
        String sig = ParamSigner.sign(session, AppPrefs.getSecretKey(), clientInfo, timestamp,
                1);
        LogUtil.logDebugDefault("sendAuth sig=" + sig);

        AuvAuth.AuthReq authReq = AuvAuth.AuthReq.newBuilder().setSession(session).setVersion(
                version).setDeviceId(device_id).setModel(model).setOs(os).setTimestamp(timestamp)
                .setSig(sig).setPVer(1).setLang(clientInfo.getLang())
                .build();

        AuvMessage.Message message = ProtoConverter.buildMessage(0, 4,
                authReq);

        // Subscribes on the io scheduler and delivers on the main thread; registCallback is true
        // here, unlike ping and plain requests.
        sendMessage(message, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp response) {
                        try {
                            // unpack throws InvalidProtocolBufferException when the payload is not
                            // an AuthRsp; that is caught below, nothing is posted, and onEnd still
                            // resets the flag.
                            AuvAuth.AuthRsp authRsp = response.getMessage().getMessageObject().unpack(AuvAuth.AuthRsp.class);
                            LogUtil.logDebugDefault("sendAuth:rsp:"+authRsp);
                            if (authRsp.getCode() == 0) {
                                CCApplication.getEventBus().post(new SocketAuthSucess(2));
                                LogUtil.logDebugDefault("auth sucessed");

                                // 用于检查更新
                                LogUtil.logDebugDefault("update:" + authRsp.getNeedUpdate());
                                // A positive needUpdate stores the flag, URL and intro and posts
                                // AppUpdate. Otherwise the stored values are cleared, and
                                // AppUpdate is posted only if a nonzero flag was stored before.
                                // Example: stored 1, server 0 gives clear plus post; stored 0,
                                // server 0 gives a silent clear.
                                if (authRsp.getNeedUpdate() > 0) {
                                    AppPrefs.saveAppUpdateNeeded(authRsp.getNeedUpdate());
                                    AppPrefs.saveAppUpdateInfo(authRsp.getAppUrl(), authRsp.getUpdateIntro());
                                    CCApplication.getEventBus().post(new AppUpdate());
                                } else {
                                    if (AppPrefs.getAppUpdateNeeded() != 0) {
                                        AppPrefs.saveAppUpdateNeeded(0);
                                        AppPrefs.saveAppUpdateInfo("", "");
                                        CCApplication.getEventBus().post(new AppUpdate());
                                    } else {
                                        AppPrefs.saveAppUpdateNeeded(0);
                                        AppPrefs.saveAppUpdateInfo("", "");
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Reset here rather than in onSuccess, whose branches never touch the
                        // flag; without it every later non-forced authenticate would return early.
                        authInProgress = false;
                    }
                });
    }

    /**
     * The check and the send run at subscription time. With checkStatus, no connection emits
     * STATUS_NO_CONNECTION and calls connect(), and a live but unauthenticated socket emits
     * STATUS_NOT_AUTH and posts TcpAuthEvent. In both cases the message is dropped and the caller
     * must send again. The connection is checked before auth.
     */
    private static io.reactivex.Observable<SocketRsp> sendMessage(AuvMessage.Message message, boolean registCallback, boolean checkStatus) {
        return io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<SocketRsp>) subscriber -> {
            if (checkStatus) {
                if (!CCApplication.getSocketManager().isConnected()) {
                    subscriber.onError(new SocketStatusException(SocketStatusException.SocketErrorCode
                            .STATUS_NO_CONNECTION));
                    //连接没建立，直接重连
                    CCApplication.getSocketManager().connect();
                    return;
                }
                if (!SessionEventSubscriber.isAuthenticated()) {
                    subscriber.onError(new SocketStatusException(SocketStatusException.SocketErrorCode.STATUS_NOT_AUTH));
                    //没有auth, 直接auth
                    CCApplication.getEventBus().post(new TcpAuthEvent());
                    return;
                }
            }

            // The message is wrapped in a SendPacket and handed to the socket manager together
            // with the subscriber and registCallback; from here the socket manager is the one that
            // completes the subscriber.
            SendPacket packet = new SendPacket();
            packet.message = message;

            CCApplication.getSocketManager().sendPacket(packet, subscriber, registCallback);
        });
    }

    /**
     * Heartbeat with category 0, no payload and no seqno set. It skips the status checks so it can
     * go out before auth, and it has no subscribeOn, so the send runs on the calling thread.
     */
    public static void sendPing() {
        AuvMessage.Message message = AuvMessage.Message.newBuilder()
                .setMessageCate(0)
                .setMessageType(AuvMessage.Message.Type.HEARTBEAT_VALUE)
                .build();
        LogUtil.logDebug("socket", "sendPing");
        sendMessage(message, false, false)
                .subscribeWith(new EmptyObserver());
    }

    /**
     * isForce bypasses the in-progress guard. Example: a first call sets the flag and sends; a
     * second non-forced call returns; a forced one sends another request. A logged-in app uses
     * session auth, otherwise guest auth.
     */
    public static void authenticate(boolean isForce) {

        if (authInProgress && !isForce) {
            return;
        }

        authInProgress = true;

        LogUtil.logDebugDefault("sendAuth");
        if(CCApplication.getApp().isLogin()) {
            sendAuth();
        } else {
            sendGuideAuth();
        }
    }

    /**
     * Guest auth: a fresh random UUID on every call takes the place of the session and is signed
     * with signGuide. On CommonRsp code 0 it posts SocketAuthSucess(1).
     */
    public static void sendGuideAuth() {
        LogUtil.logDebugDefault("sendGuideAuth");
        String uuid = UUID.randomUUID().toString();
        ClientInfo clientInfo = ClientInfo.getClientInfo("huawei");
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String model = clientInfo.getModel();
        String os = clientInfo.getSystem();
        String timestamp = String.valueOf(System.currentTimeMillis());

        String sig = ParamSigner.signGuide(uuid, AppPrefs.getSecretKey(), clientInfo, timestamp,
                1, true);
        LogUtil.logDebugDefault("sendAuth sig=" + sig);

        AuvAuth.GuideAuthReq authReq = AuvAuth.GuideAuthReq.newBuilder().setUuid(uuid).setVersion(
                version).setDeviceId(device_id).setModel(model).setOs(os).setTimestamp(timestamp)
                .setSig(sig).setPVer(1).setLang(clientInfo.getLang())
                .build();
        AuvMessage.Message message = ProtoConverter.buildMessage(0,
                4,
                authReq);
        sendMessage(message, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp s) {
                        // toCommonRsp returns null when the payload cannot be parsed, hence both
                        // null checks.
                        AuvCommon.CommonRsp rsp = ProtoConverter.toCommonRsp(s.getMessage());
                        if (rsp != null) {
                            LogUtil.logDebugDefault("sendAuth:rsp:"+rsp.getCode()+",msg:"+rsp.getMsg());
                        }
                        if (rsp != null && rsp.getCode() == 0) {
                            CCApplication.getEventBus().post(new SocketAuthSucess(1));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        authInProgress = false;
                    }
                });
    }

    /**
     * Goes through sendRequest, so it needs a connected, authenticated socket; the result goes to
     * EmptyObserver and is not examined here.
     */
    public static void sendKeyConfirm(AuvSync.SyncType syncType, long lastKey) {
        AuvSync.SyncKeyConfirmNotify confirm =  AuvSync.SyncKeyConfirmNotify.newBuilder()
                .setType(syncType)
                .setLastKey(lastKey)
                .build();
        LogUtil.logDebugDefault("sendSync:" + syncType + ",last_key=" + lastKey);
        sendRequest(ProtoConverter.buildMessage(1, 702, confirm))
                .subscribeWith(new EmptyObserver());
    }

    /**
     * Asks for sync of the given type starting after lastKey, with the same status checks as
     * sendKeyConfirm.
     */
    public static void sendSync(AuvSync.SyncType type, long lastKey) {
        AuvSync.Sync sync =  AuvSync.Sync.newBuilder()
                .setType(type)
                .setLastKey(lastKey)
                .build();
        LogUtil.logDebugDefault("sendSync:" + type + ",last_key=" + lastKey);
        sendRequest(ProtoConverter.buildMessage(1, 700, sync))
                .subscribeWith(new EmptyObserver());
    }

    /**
     * Uses buildMessageWithSeq so the ack carries the given seqno instead of drawing a new one;
     * cate and type are passed through as the original message's values.
     */
    public static void sendCommonAck(int code, int cate, int type, int seqno) {
        sendRequest(ProtoConverter.buildMessageWithSeq(0, 2, AuvCommon.CommonACK.newBuilder()
        .setCode(code).setOriginalMsgType(type).setOriginalMsgCate(cate).build(), seqno))
        .subscribeWith(new EmptyObserver());
    }

    /**
     * Unpacks the toast payload and posts the proto itself on the event bus; on a parse failure
     * the trace is printed and nothing is posted.
     */
    public static void handleToastNotify(AuvMessage.Message message) {
        try {
            LogUtil.logDebugDefault("parseCommonToastNotify");
            AuvCommon.CommonToastNotify toastNotify = message.getMessageObject().unpack(AuvCommon.CommonToastNotify.class);
            CCApplication.getEventBus().post(toastNotify);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
