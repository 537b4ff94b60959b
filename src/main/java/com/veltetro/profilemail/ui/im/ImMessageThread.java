/*
 * Runs chat message work on one background looper thread: the public calls wrap a snap, a chatbox
 * id or an upload request in a Message, and ImHandler sends it to private methods on that thread.
 * Sending builds a Snap with a generated local id and saves it to the local database. Any media is
 * uploaded through UploadHelper, and then the snap is created over the socket and its local key is
 * swapped for the server id. After each change, postSnapUpdate queues a reload. loadPage then
 * queries the chatbox's newest rows and hands them to the listener on the main thread, oldest
 * first. release stops the thread and clears the singleton, so the next getInstance call builds a
 * fresh one.
 */
package com.veltetro.profilemail.ui.im;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.im.data.ImImageMessage;
import com.veltetro.profilemail.ui.im.data.ImVideoMessage;
import com.veltetro.proto.im.AuvSnap;

import com.veltetro.http.upload.TransferEvent;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ImMessageThread extends HandlerThread {

    /**
     * These are the what codes that handleMessage switches on; each value must stay distinct, or
     * two kinds of request would reach the same case.
     */
    private static final int MSG_DELETE = 0x107;
    private static final int MSG_SEND_SNAP = 0x101;
    private static final int MSG_LOAD_MORE = 0x102;
    private static final int MSG_UPLOAD_IMAGES = 0x103;
    private static final int MSG_UPLOAD_VIDEO = 0x104;
    private static final int MSG_SEND_VOICE = 0x105;
    private static final int MSG_VOICE_SNAP_ADDED = 0x106;
    private static final int MSG_CHATBOX_LOAD = 0x109;

    private static final int MSG_LOCAL_SNAP_ADDED = 0x100;


    private static final int MSG_CHATBOX_VISIT = 0x110;
    private static final int MSG_CHATBOX_CREATE = 0x108;



    /**
     * Set lazily by getInstance and reset to null by release, so the first call after a release
     * creates and starts a new thread.
     */
    private static ImMessageThread instance;
    /**
     * Created in initHandler right after start(). release sets it to null and the public senders
     * use it without a check, so they must not be called on a released instance.
     */
    private ImHandler handler;
    /**
     * Tells initHandler and release whether the thread is running; addDisposable ignores
     * subscriptions while it is false.
     */
    private boolean started;
    /**
     * Receives loaded pages. It is set by setListener, cleared by cancelPending, and read only
     * inside the main-thread post in loadPage.
     */
    private SnapsLoadListener listener;
    /**
     * Created on the first addDisposable call; cancelPending clears it, which disposes every
     * tracked upload and socket request.
     */
    private CompositeDisposable disposables;



    /**
     * Handles queued requests on this thread's looper. It is static and reaches its owner only
     * through a SoftReference, so a message that arrives after the owner is collected does
     * nothing.
     */
    private static class ImHandler extends Handler{

        private SoftReference<ImMessageThread> ownerRef;

        public ImHandler(ImMessageThread owner) {
            // The handler is bound to this thread's looper, so every case in handleMessage,
            // including the database queries in loadPage, runs off the main thread.
            super(owner.getLooper());
            ownerRef = new SoftReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ImMessageThread owner = this.ownerRef == null ? null : this.ownerRef.get();
            if (owner == null) return;

            switch (msg.what) {

                // postSnapUpdate sends this after each save or delete; it reloads only the first
                // page of that snap's chatbox.
                case MSG_LOCAL_SNAP_ADDED:{
                    Snap snap = (Snap) msg.obj;
                    if (snap != null) {
                        owner.loadPage(snap.getChatbox_id(), 1);
                    }
                }
                break;
                case MSG_DELETE:{
                    Snap snap = (Snap) msg.obj;
                    if (null != snap) {
                        owner.removeSnapLocal(snap);
                    }
                }
                break;
                case MSG_CHATBOX_VISIT:{
                    long chatboxId = (long) msg.obj;
                    if (chatboxId > 0) {
                        owner.clearChatboxCache(chatboxId);
                    }
                }
                break;
                // The snap is stored locally before the network call, so it shows up under its
                // local id even if the request never returns.
                case MSG_SEND_SNAP:{
                    Snap snap = (Snap) msg.obj;
                    if (null != snap) {
                        DeviceInfoUtil.saveSnap(snap);
                        owner.createSnapRemote(snap);
                    }
                }
                break;
                case MSG_LOAD_MORE:{
                     long chatboxId = (long) msg.obj;
                     owner.loadPage(chatboxId, 1);
                }break;
                case MSG_CHATBOX_CREATE:{
                    long chatboxId = (long) msg.obj;
                    if (chatboxId > 0) {
                        owner.requestUpdateChatbox(chatboxId);
                    }
                }
                break;
                case MSG_SEND_VOICE:{
                     Snap voiceSnap = (Snap) msg.obj;
                     // A null snap or an empty voice url returns from handleMessage before any
                     // upload starts.
                     if (voiceSnap == null) return;
                     if(TextUtils.isEmpty(voiceSnap.getVoice_url()))return;
                     owner.uploadVoiceSnap(voiceSnap);
                }break;
                // Stores the pending voice snap and reloads page 1, so it appears in the chatbox
                // before its upload runs.
                case MSG_VOICE_SNAP_ADDED:{
                     Snap voiceSnap = (Snap) msg.obj;
                     DeviceInfoUtil.saveSnap(voiceSnap);
                     owner.loadPage(voiceSnap.getChatbox_id(), 1);
                }break;
                case MSG_UPLOAD_IMAGES:{
                     ImImageMessage imageMsg = (ImImageMessage) msg.obj;
                     if (imageMsg == null) return;
                     // Only a non-empty path list starts an upload.
                     if (imageMsg.getImgPaths() != null && !imageMsg.getImgPaths().isEmpty()) {
                         owner.uploadImages(imageMsg);
                     }
                }break;
                case MSG_UPLOAD_VIDEO:{
                     ImVideoMessage videoMsg = (ImVideoMessage) msg.obj;
                     if (videoMsg == null) return;
                     if(TextUtils.isEmpty(videoMsg.getVideoPath()))return;
                     owner.uploadVideo(videoMsg);
                }break;
                // arg1 carries the page index from loadChatboxPage, and obj is unboxed to a long
                // chatbox id.
                case MSG_CHATBOX_LOAD:
                    owner.loadPage((long) msg.obj, msg.arg1);
                    break;
            }
        }
    }

    /**
     * Sends the snap through SocketRequests.createSnap on the io scheduler and handles the reply
     * on the main thread, so the database writes below run there. Reply code 0 moves the row to
     * the server id with send status 0. Any other code, a missing CreateSnapRsp, or onFailure
     * stores send status 2 instead. Both paths save the snap and queue a page reload; a null reply
     * changes nothing.
     */
    private void createSnapRemote(Snap snap) {
        Observable<SocketRsp> observable = SocketRequests.createSnap(snap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable d = observable.subscribeWith(new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp rsp) {
                if(null != rsp){
                    AuvSnap.CreateSnapRsp createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp.class);
                    if(null != createSnapRsp && createSnapRsp.getCode() == 0){
                        // The row saved under the local id gives way to the one under the server id.
                        ChatDbManager.getInstance().getDaoSession().getSnapDao().deleteByKey(snap.getId());
                        snap.setId(createSnapRsp.getSnapId());
                        snap.setLocal_id(createSnapRsp.getLocalId());
                        snap.setSnap_send_status(0);
                    }else{
                        snap.setSnap_send_status(2);
                    }
                    DeviceInfoUtil.saveSnap(snap);
                    postSnapUpdate(snap);
                }
            }
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                snap.setSnap_send_status(2);
                DeviceInfoUtil.saveSnap(snap);
                postSnapUpdate(snap);
            }
        });
        addDisposable(d);
    }

    /**
     * Uploads the file at the voice url. On success, the returned image id becomes the voice id
     * and createSnapRemote sends the snap. A success without an image leaves the snap as it was,
     * and a failure saves it with send status 2.
     */
    private void uploadVoiceSnap(Snap snap) {
        Observable<TransferEvent> observable = UploadHelper.uploadVoice(snap.getVoice_url())
                .observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe registers the subscription's Disposable, so cancelPending can stop the
        // upload.
        observable.doOnSubscribe(this::addDisposable).subscribeWith(new TransferObserver() {

            @Override
            public void onSuccess2(TransferEvent rsp) {
                HttpImage img = rsp.getImage();
                if (null != img) {
                    long voice_id = img.getId();
                    snap.setVoice_id(voice_id);
                    createSnapRemote(snap);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }


            @Override
            public void onFailure(String msg) {
                snap.setSnap_send_status(2);
                DeviceInfoUtil.saveSnap(snap);
                postSnapUpdate(snap);
            }
        });
    }

    /**
     * Every refresh after a change goes through the handler thread, so the query in loadPage stays
     * off the main thread even when this is called from main-thread callbacks.
     */
    private void postSnapUpdate(Snap snap) {
        Message m = handler.obtainMessage(MSG_LOCAL_SNAP_ADDED);
        m.obj = snap;
        handler.sendMessage(m);
    }

    /**
     * Creates the thread on first use; the constructor starts it, so the returned instance accepts
     * messages until release.
     */
    public static ImMessageThread getInstance() {
        if (instance == null) {
            instance = new ImMessageThread();
        }
        return instance;
    }

    public ImMessageThread() {
        super("IM_MESSAGE_HANDLER_THREAD");
        initHandler();
    }

    /**
     * start() has to run before ImHandler is built, because getLooper returns null for a thread
     * that has not been started and otherwise waits until the looper exists.
     */
    private void initHandler() {
        if (!started) {
            started = true;
            start();
            handler = new ImHandler(this);
        }
    }

    /**
     * Deletion runs on the handler thread: the snap is removed by its current id and its chatbox
     * is reloaded.
     */
    public void deleteSnap(Snap snap) {
        Message m = handler.obtainMessage(MSG_DELETE);
        m.obj = snap;
        handler.sendMessage(m);
    }

    /**
     * A null snap is dropped here, so nothing is queued.
     */
    public void sendSnap(Snap snap) {
        if (null == snap) {
            return;
        }
        Message m = handler.obtainMessage(MSG_SEND_SNAP);
        m.obj = snap;
        handler.sendMessage(m);

    }

    private void removeSnapLocal(Snap snap) {
        // Deletes by the snap's current key: the local id until the server assigns its own id.
        ChatDbManager.getInstance().getDaoSession().getSnapDao().deleteByKey(snap.getId());
        postSnapUpdate(snap);
    }

    public void setListener(SnapsLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through MSG_LOAD_MORE, which always reloads page 1 of the chatbox.
     */
    public void refreshChatbox(long chatbox_id) {
        Message m = handler.obtainMessage(MSG_LOAD_MORE);
        m.obj = chatbox_id;
        handler.sendMessage(m);
    }

    /**
     * Needs at least one extra, since extra[0] is read first and an empty array throws. The snap
     * is built on the caller's thread and then queued like sendSnap; for example, uploadImages
     * calls createMessage(id, 2, imgId, url) for each finished image.
     */
    public void createMessage(long chatbox_id, int type, Object... extra) {
        Message m = handler.obtainMessage(MSG_SEND_SNAP);
        Object content = extra[0];
        LogUtil.logError("jdoe at sign >>> sendCreateMessage()" + content);
        Snap snap = buildSnap(chatbox_id, type, extra);
        m.obj = snap;
        handler.sendMessage(m);
    }

    /**
     * Marks the chatbox as read on the server; the reply is only logged, and no local row changes.
     */
    private void requestUpdateChatbox(long chatbox_id) {
        Observable<SocketRsp> observable = SocketRequests.updateChatboxReadedStatus(chatbox_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable  disposable = observable.subscribeWith(new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp rsp) {
                if (rsp != null) {
                    LogUtil.logError("jdoe at sign >>> requestUpdateChatbox onSuccess()");
                }
            }
        });
        addDisposable(disposable);
    }

    /**
     * cancelPending empties the queue and disposes the subscriptions before the looper quits.
     * quitSafely exists only from API 18, so older devices fall back to quit.
     */
    public void release() {
        cancelPending();
        handler = null;
        if (started) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
            started = false;
        }
        instance = null;
    }
    /**
     * Queues the upload; the handler skips a null snap or one without a voice url.
     */
    public void sendVoiceSnap(Snap voiceSnap) {
        Message m = handler.obtainMessage(MSG_SEND_VOICE);
        m.obj = voiceSnap;
        handler.sendMessage(m);
    }

    /**
     * Builds a type 5 snap with send status 3 on the caller's thread and returns it at once, while
     * the handler thread saves it and reloads the chatbox.
     */
    public Snap sendVoiceMessage(VoiceMessage voiceMessage) {
        Snap snap = buildSnap(voiceMessage.getChatboxId(), 5, voiceMessage);
        snap.setSnap_send_status(3);
        Message m = handler.obtainMessage(MSG_VOICE_SNAP_ADDED);
        m.obj = snap;
        handler.sendMessage(m);

        return snap;
    }

    /**
     * Each snap starts with send status 1 and a new local id that also serves as its id, so its
     * row is keyed by the local id until createSnapRemote replaces it with the server id. The type
     * decides which extras are read: 1 text, 2 an image id and url, 5 a VoiceMessage, 0 an
     * ImVideoMessage whose path fills both cover and play url, and 6 a JSON string. Any other type
     * keeps only the common fields.
     */
    private Snap buildSnap(long chatbox_id, int type, Object... extra) {

        User user = CCApplication.getInstance().getCurrentUser();
        Snap snap = new Snap();

        snap.setSnap_send_status(1);
        snap.setLocal_id(CommonUtils.generateUniqueId());
        String avatar_url = user.getAvatar_url();
        snap.setId(snap.getLocal_id());
        snap.setChatbox_id(chatbox_id);
        snap.setOwnerId(user.getUid());
        snap.setOwner_name(user.getDisplayNameOrNickName());

        switch (type) {
            case 1:
                snap.setType(1);
                snap.setText_content(String.valueOf(extra[0]));
                break;
            case 2:
                snap.setType(2);
                snap.setImg_id((Long) extra[0]);
                snap.setImg_original_url((String) extra[1]);
                break;
            case 5:
                snap.setType(5);
                VoiceMessage voiceMessage = (VoiceMessage) extra[0];
                snap.setVoice_url(voiceMessage.getUrl());
                snap.setVoice_id(voiceMessage.getVoiceId());
                snap.setVoice_duration(voiceMessage.getDuration());
                break;
            case 0:
                snap.setType(0);
                ImVideoMessage msg = (ImVideoMessage) extra[0];
                snap.setCover_url(msg.getVideoPath());
                snap.setPlay_url(msg.getVideoPath());
                snap.setVideo_id(msg.getVideo_id());
                break;
            case 6:
                snap.setType(6);
                snap.setJson_content((String) extra[0]);
                break;
        }
        snap.setOwner_head(avatar_url);
        snap.setCreate_time(System.currentTimeMillis());
        return snap;
    }


    /**
     * Queues the chatbox id under MSG_CHATBOX_VISIT; the handler drops ids of zero or less.
     */
    public void cancelChatbox(long chatbox_id){
        Message m = this.handler.obtainMessage(MSG_CHATBOX_VISIT);
        m.obj = chatbox_id;
        handler.sendMessage(m);
    }

    private void clearChatboxCache(long chatbox_id){
    }

    /**
     * The page index travels in arg1 and sets how many rows loadPage fetches.
     */
    public void loadChatboxPage(Long chatboxId, int pageIndex){
        Message m = handler.obtainMessage(MSG_CHATBOX_LOAD);
        m.obj = chatboxId;
        m.arg1 = pageIndex;
        handler.sendMessage(m);
    }


    public void sendImages(ImImageMessage msg) {
        Message m = handler.obtainMessage(MSG_UPLOAD_IMAGES);
        m.obj = msg;
        handler.sendMessage(m);
    }

    public void sendVideo(ImVideoMessage videoMsg) {
        Message m = handler.obtainMessage(MSG_UPLOAD_VIDEO);
        m.obj = videoMsg;
        handler.sendMessage(m);

    }

    /**
     * Removes all queued messages, disposes every tracked subscription and detaches the listener,
     * so no later page reaches a screen that has gone away.
     */
    public final void cancelPending(){
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(null != disposables){
            disposables.clear();
        }
        listener = null;
    }

    /**
     * A chatbox id of 0 returns before the post, so the listener is not called. Pages grow rather
     * than offset: page n asks for the newest 20 times n rows. For example, page 3 has a limit of
     * 60; if 45 rows come back, noMore is true and a toast is shown because the page is above 1.
     * The rows are then sorted oldest first and posted to the listener.
     */
    private void loadPage(long chatbox_id, int page_index) {
        if(chatbox_id == 0)return;
        QueryBuilder<Snap> qb = ChatDbManager.getInstance().getDaoSession().getSnapDao().queryBuilder();
        qb.where(SnapDao.Properties.Chatbox_id.eq(chatbox_id));
        qb.limit(20 * page_index);
        qb.orderDesc(SnapDao.Properties.Create_time);
        qb.build();
        List<Snap> snaps = qb.list();
        if (snaps != null && !snaps.isEmpty()) {
            boolean noMore = snaps.size() < 20 * page_index;
            if (noMore && page_index > 1) {
                CommonUtils.showToast("没有更多记录了");
            }
            sortSnaps(snaps);
        }
        // The listener updates the screen, so it is called on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSnapsLoaded(snaps, page_index);
            }
        });
    }

    /**
     * Receives a chatbox's rows in ascending create time, with the page index that produced them,
     * on the main thread.
     */
    public interface SnapsLoadListener {
        void onSnapsLoaded(List<Snap> snaps, int pageIndex);
    }


    /**
     * Builds the type 0 snap before the upload starts. onStart saves it and queues a reload, so it
     * shows while the upload runs. Only event 2 with an image sends the snap, using the returned
     * id as its video id; a failure saves send status 2.
     */
    private void uploadVideo(ImVideoMessage msg) {
        Snap snap = buildSnap(msg.getChatboxId(), 0, msg);
        Observable<TransferEvent> observable = UploadHelper.uploadVideo(msg.getVideoPath())
                .observeOn(AndroidSchedulers.mainThread());
        observable.doOnSubscribe(this::addDisposable).subscribeWith(new TransferObserver() {
            @Override
            public void onSuccess2(TransferEvent rsp) {
                HttpImage img = rsp.getImage();
                if (rsp.getEvent() == 2 && null != img) {
                    long video_id = img.getId();
                    String play_url = img.getUrl();
                    snap.setVideo_id(video_id);
                    createSnapRemote(snap);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                DeviceInfoUtil.saveSnap(snap);
                postSnapUpdate(snap);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }


            @Override
            public void onFailure(String msg) {
                snap.setSnap_send_status(2);
                DeviceInfoUtil.saveSnap(snap);
                postSnapUpdate(snap);
            }
        });
    }

    /**
     * Uploads every image path. For each event 2 that carries an image, a type 2 snap is created
     * and queued, with the image id and the event message as its url. Each event maps to a
     * SnapUploadObservable, and each item it emits shows the success toast; an error in the stream
     * shows the error toast.
     */
    private void uploadImages(ImImageMessage msg) {
        Disposable disposable = UploadHelper.uploadAll(msg.getImgPaths()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(transferEvent -> {
                    // This runs on an io thread, because the observeOn(Schedulers.io()) nearest
                    // the flatMap decides where it runs. Exceptions are swallowed here, so a bad
                    // event does not end the stream.
                    try {
                        if (transferEvent.getEvent() == 2) {
                            HttpImage image = transferEvent.getImage();
                            if (image != null) {
                                long imgId = image.getId();
                                createMessage(msg.getChatboxId(),2,imgId,transferEvent.getMessage());
                            }
                        }
                    }catch (Exception e){

                    }
                    return new SnapUploadObservable(ImMessageThread.this);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(commonRsp -> {
                    CommonUtils.showToastRes(R.string.toast_upload_photo_success);
                }, throwable -> {
                    CommonUtils.showToastRes(R.string.toast_upload_photo_error);
                });
        addDisposable(disposable);
    }


    /**
     * Sorts ascending by create time, so the newest-first query result reaches the listener oldest
     * first. Two nulls, or a null against a non-null, compare equal.
     */
    private void sortSnaps(List<Snap> snaps) {
        if (snaps != null && !snaps.isEmpty()) {
            Collections.sort(snaps, (o1, o2) -> {
                if (o1 == o2) {
                    return 0;
                } else if (o1 != null && o2 != null) {
                    // Equal times compare as 0, so ties keep their existing order.
                    return Long.compare(o1.getCreate_time(), o2.getCreate_time());
                } else {
                    return 0;
                }
            });
        }
    }

    /**
     * Subscriptions are tracked only while the thread is started; after release, a new one is not
     * added to the set.
     */
    private void addDisposable(Disposable d) {
        if (!started) return;
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }
}
