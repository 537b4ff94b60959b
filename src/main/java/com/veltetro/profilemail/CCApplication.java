/*
 * Holds the process-wide state: the session (uid, token, user), the current space and the space
 * list, the Retrofit service handles, the event bus and the socket manager. onCreate builds these
 * in a fixed order. If AppPrefs holds a login, bindAccount sets the client credentials, opens the
 * socket and refreshes the session data. Network-available and foreground callbacks reopen the
 * socket and send pending feed papers. Async server results are written to AppPrefs or to fields
 * and then announced on the EventBus, for example UserInfoChangeEvent, StarChange and
 * CurrentSapceChanged.
 */
package com.veltetro.profilemail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;

import com.ralnovo.fun.emojilibs.EmojiResManager;
import com.veltetro.base.AppConfig;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.EmptyObserver;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.ApiClient;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.location.LocationAPI;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.fresco.FrescoConfig;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.profilemail.api.ProfileApi;
import com.veltetro.profilemail.deserializer.CommentDeserializer;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.profilemail.deserializer.UserDeserializer;
import com.veltetro.profilemail.deserializer.VoteDeserializer;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.ApiUrls;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.Utils;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.SocketManager;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SysNotifyLatestInfo;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.SpaceListParams;
import com.veltetro.profilemail.data.event.StarChange;
import com.veltetro.profilemail.data.Vote;
import com.veltetro.profilemail.data.event.CurrentSapceChanged;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.media.audio.view.AudioBgManager;
import com.veltetro.profilemail.push.PushReceiver;
import com.veltetro.profilemail.socket.model.ActivityNotifyEvent;
import com.veltetro.profilemail.ui.chat.SysNotifyService;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperSyncer;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.veltetro.push.PushManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CCApplication extends BaseApplication {

    static {
        // The static block runs when the class loads, before onCreate. Because logging is off,
        // LogUtil.enabled is false, and the push, link and Crashlytics setup in initThirdParty run
        // with debug turned off.
        AppConfig.setConfig(false, ApiUrls.isTestServer(), ApiUrls.getBaseUrl());
        LogUtil.setEnabled(false);
        FrescoImageLoader.loggingEnabled = false;
    }

    /**
     * This and the other service handles stay null until initGson; refreshCurrentSpace and
     * clearSession check for that.
     */
    private ProfileApi profileService;

    private SysNotifyService chatApi;
    private ApiService apiService;
    /**
     * user, uid and token are reloaded together from AppPrefs by refreshUserInfo, and isLogin
     * reads uid and token.
     */
    private User user;
    private long uid;
    private String token;
    private EventBus eventBus;
    /**
     * Null after logout or clearSpace; getCurrentSpace then puts a placeholder with id -1 in its
     * place.
     */
    private Space space;
    /**
     * Null until clearSession succeeds; getSpaceList returns an empty list meanwhile.
     */
    private List<Space> spaceList;
    /**
     * Cached per uid by getUserPreferences and cleared on logout.
     */
    private SharedPreferences userPrefs;
    /**
     * -1 until setUserRole is called; isSpecialUser is true only for role 2.
     */
    private int userRole = -1;

    /**
     * While this is false, stopListenLocation returns without stopping locationApi.
     */
    private boolean locationListening = false;

    private LocationAPI locationApi;

    /**
     * Both sizes are 0 until initScreenSize runs; the getters fill them lazily.
     */
    private static int screenWidth;
    private static int screenHeight;

    private FeedPaperSyncer feedCache;

    /**
     * Assigned first thing in onCreate; getApp and getInstance return null before that.
     */
    private static CCApplication instance;

    public static CCApplication getApp() {
        return instance;
    }

    private ApiClient retrofitClient;

    /**
     * Static and created in onCreate before bindAccount, because connectSocket reads it.
     */
    private static SocketManager socketManager;

    @SuppressLint("CheckResult")
    private void uploadClientInfo() {
        ClientInfo clientInfo = ClientInfo.getClientInfo("huawei");
        // profileService exists only after initGson. The reply is discarded by EmptyObserver; the
        // request runs on the io scheduler, and its result is delivered on the main thread.
        profileService.fetchConfig(clientInfo.toJson())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new EmptyObserver());
    }

    public static EventBus getEventBus() {
        // This goes through the instance, so it cannot be used before onCreate has assigned it.
        return getInstance().eventBus;
    }

    public static SocketManager getSocketManager() {
        return socketManager;
    }

    private void onNetworkChanged() {
        LogUtil.logDebugDefault("handleNetworkChage");
        // Nothing happens while offline. When online, a logged-in user with a dropped socket is
        // reconnected, and the waiting feed papers are sent in every case.
        if (CommonUtils.isNetworkAvailable(this)) {
            if (isLogin() && !getSocketManager().isConnected()) {
                connectSocket();
            }
            refreshFeedData();
        }
    }

    /**
     * Type hierarchy adapters also cover subclasses of User, Vote and Comment.
     */
    private void initGson() {
        GsonBuilder builder = new GsonBuilder();
        UserDeserializer userDeserializer = new UserDeserializer();
        builder.registerTypeHierarchyAdapter(User.class, userDeserializer);
        builder.registerTypeHierarchyAdapter(Vote.class, new VoteDeserializer());
        // The Comment deserializer gets the same User deserializer instance, so users nested in
        // comments are parsed the same way as top-level ones.
        builder.registerTypeHierarchyAdapter(Comment.class, new CommentDeserializer(userDeserializer));
        // Characters such as < and & are written as they are instead of as unicode escapes.
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        GsonUtils.setGson(gson);
        // The ApiClient and all service handles are built here. Anything that calls them, such as
        // bindAccount in initServices, must run after initGson.
        retrofitClient = ApiClient.getInstance(AppPrefs.getSecretKey(), AppPrefs.getSession(), ApiUrls.getApiUrl(), retrofit2.converter.gson.GsonConverterFactory.create(gson));
        apiService = retrofitClient.getApiService();
        profileService = retrofitClient.create(ProfileApi.class);
        chatApi = retrofitClient.create(SysNotifyService.class);
    }

    public void initServices() {
        LogUtil.logDebugDefault("isunserlogin:" + isLogin());
        // Only a stored login gets bound; the feed, audio and emoji resources are prepared either
        // way.
        if (isLogin()) {
            bindAccount();
        }
        FeedTextBgManager.getInstance(this).ensureRes();
        AudioBgManager.getInstance(this).prepare();
        EmojiResManager.getInstance(this).updateAllEmojiRes();
        AnalyticsReporter.trackNotifySwitch();
    }

    private void initThirdParty() {
        AuthConfig.configure("YOUR_WX_APP_ID", "YOUR_APP_ID_2", "YOUR_APP_ID_3");

        PushManager.init(this, LogUtil.enabled, new PushReceiver());
        JMLinkAPI.getInstance().init(this);
        JMLinkAPI.getInstance().setDebugMode(LogUtil.enabled);
        AnalyticsReporter.initAnalytics();

        // Every refresh layout created afterwards gets this header height, and can be pulled to
        // twice the header height.
        SmartRefreshLayout.setDefaultRefreshInitializer(new com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setHeaderHeight(67.5f);
                layout.setHeaderMaxDragRate(2.0f);
            }
        });
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new io.fabric.sdk.android.Kit[]{new com.crashlytics.android.Crashlytics()});
        builder.debuggable(LogUtil.enabled);
        Fabric.with(builder.build());
        com.crashlytics.android.Crashlytics.setBool("debug", LogUtil.enabled);
        com.crashlytics.android.Crashlytics.setString("device_id", CommonUtils.getDeviceIdentifier(this));

        // This relies on refreshUserInfo having run earlier in onCreate, so uid and user are
        // already loaded here.
        if (isLogin()) {
            com.crashlytics.android.Crashlytics.setUserIdentifier("" + uid);
            com.crashlytics.android.Crashlytics.setUserName(getCurrentUser().getDisplayNameOrNickName());
        }

        initRxErrorHandler();

        nl.bravobit.ffmpeg.FFmpeg.getInstance(this).isSupported();
    }


    private void initSpace() {
        // The id -1 marks the placeholder: refreshCurrentSpace skips any id of 0 or less, and
        // getCurrentSpaceId reports -1.
        space = new Space(0);
        space.setId(-1L);
    }

    /**
     * Used only below Lollipop; newer versions use a NetworkCallback instead.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged();
            }
        }
    };

    private void registerNetworkListener() {
        try {
            // Both paths end in onNetworkChanged: the broadcast on every connectivity change, the
            // callback only when a network becomes available. A lost network does nothing. An
            // exception is printed so that startup goes on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest networkRequest = new NetworkRequest.Builder().build();
                connectivityManager.requestNetwork(networkRequest,
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                super.onAvailable(network);
                                onNetworkChanged();
                            }

                            @Override
                            public void onLost(Network network) {
                                super.onLost(network);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRxErrorHandler() {
        // An existing handler is kept. Under lockdown, setErrorHandler would throw, so the method
        // returns instead.
        if (io.reactivex.plugins.RxJavaPlugins.getErrorHandler() != null || io.reactivex.plugins.RxJavaPlugins.isLockdown()) {
            return;
        }
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(error -> {
            // An error of type UndeliverableException is replaced by its cause before the type checks.
            if (error instanceof io.reactivex.exceptions.UndeliverableException) {
                error = error.getCause();
            }
            // Every error is logged here once; the listed types stop at that, while any other type
            // is logged a second time under the "app" tag.
            LogUtil.logThrowable(error);
            if (error instanceof IOException || error instanceof SocketException) {
                return;
            } else if (error instanceof InterruptedException) {
                return;
            } else if ((error instanceof NullPointerException) || (error instanceof IllegalArgumentException)) {
                return;
            } else if (error instanceof IllegalStateException) {
                return;
            }
            LogUtil.logErrorWithTag("app", "Undeliverable exception received, not sure what to do" + error);
            LogUtil.logThrowable(error);
        });
    }

    public static CCApplication getInstance() {
        return instance;
    }

    public static HttpProxyCacheServer getProxyCacheServer() {
        return BaseApplication.getProxyCacheServer();
    }

    public ApiClient getRetrofitClient() {
        return retrofitClient;
    }

    public boolean isSpecialUser() {
        // Role 2 is the only special role; the default of -1 is not special.
        return userRole == 2;
    }

    @Override
    public long getUid() {
        return uid;
    }

    /** The signed-in uid, as the callers that ask whether a user, owner or sender is oneself read it. */
    @Override
    public long getDefaultLong() {
        return uid;
    }

    @Override
    public void onSessionRefreshStart() {
        setLoading(true);
    }

    @Override
    public void onSessionRefreshed() {
        // The sequence is: reload user info and the notify info, then for a logged-in user open
        // the socket and report online.
        updateUserInfo();
        fetchNotifyInfo();
        if (isLogin()) {
            connectSocket();
            reportOnline();
        }
        setLoading(false);
    }

    /**
     * The current space is checked first, then the loaded list. For example, with current space 12
     * and a list of 5 and 7, id 7 returns the list entry and id 9 returns null.
     */
    public Space getSpace(long spaceId) {
        if (space != null && space.getId() == spaceId) return space;
        for (Space s : getSpaceList()) if (s.getId() == spaceId) return s;
        return null;
    }

    private void setLoading(boolean bool) {
    }

    public void connectSocket() {
        if (isLogin()) {
            // The process name read from the process's own pid is compared with the package name.
            // A null name counts as the main process, so connect still happens.
            String processName = app.util.CommonUtils.readProcessCmdline(android.os.Process.myPid());
            LogUtil.logDebug("socket", "processName:" + processName);
            // only the main process keeps the socket connection
            if (processName == null || processName.toLowerCase().equals(getPackageName())) {
                getSocketManager().connect();
            }
        }
    }

    @Override
    public void onAppForeground() {
        // Back in front: the socket dropped while in the background is opened again.
        if (isLogin() && !getSocketManager().isConnected()) {
            connectSocket();
        }
    }

    @Override
    public void onAppBackground() {
        // Going to the background only stops location listening; the socket is left to its own
        // handling.
        stopListenLocation();
    }

    /**
     * retrofitClient must exist, so this has to run after initGson. The order is: push alias for
     * the uid, credentials from AppPrefs, upload tokens, socket, then the session refresh in
     * afterBindAccount.
     */
    public void bindAccount() {
        PushManager.bindAlias(this, "" + uid);
        retrofitClient.setCredentials(AppPrefs.getSecretKey(), AppPrefs.getSession());
        refreshUploadTokens();
        connectSocket();
        afterBindAccount();
    }

    public boolean isLogin() {
        // A user counts as logged in only with both a real uid (not -1) and a non-empty token.
        return uid != -1 && !TextUtils.isEmpty(token);
    }

    @Override
    public void onSessionOverdue() {
        super.onSessionOverdue();
        // The base handling runs first, then subscribers are told through OverdueSession.
        getEventBus().post(new OverdueSession());
    }

    public void logout() {
        // The alias is unbound while getUid still holds the old account. The session and user info
        // are then cleared, refreshUserInfo reloads the fields from those cleared prefs, and the
        // client gets the cleared credentials.
        PushManager.unbindAlias(CCApplication.getInstance(), "" + getUid());
        AppPrefs.saveSecretKey("");
        AppPrefs.saveSession("");
        AppPrefs.clearMyUserInfo();
        refreshUserInfo();
        retrofitClient.setCredentials(AppPrefs.getSecretKey(), AppPrefs.getSession());
        Navigator.openMain(this);
        // Clearing this forces getUserPreferences to open the file for the next uid.
        userPrefs = null;
        space = null;
        // The chats stored on this phone are the former account's: the next one syncs its own.
        ChatDbManager.getInstance().clearAll();
        // The cache is cleared on another thread through Utils.runAsync, so logout does not wait
        // for it.
        Utils.runAsync(() -> CacheManager.getInstance(BaseApplication.getInstance()).clearAll());
    }

    public void refreshUserInfo() {
        // This posts on eventBus, so it needs onCreate to have created the bus; every caller's
        // subscribers get UserInfoChangeEvent.
        user = AppPrefs.getMyUserInfo();
        uid = user.getUid();
        user.getUcode();
        token = AppPrefs.getSession();
        getEventBus().post(new UserInfoChangeEvent());
    }

    @SuppressLint("CheckResult")
    void reportOnline() {
        String onlineDate = AppPrefs.getUserOnlineLastDay();
        String nowDate = CommonUtils.getTodayDate();

        // Reports at most once a day. The day is saved only when the server returns code 0, so a
        // failed report is tried again on the next session refresh.
        if (nowDate.equals(onlineDate))
            return;

        getProfileService().setOnline()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpCallback<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (rsp.getCode() == 0) {
                            AppPrefs.saveUserOnlineLastDay(nowDate);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public void refreshFeedData() {
        // feedCache is set in onCreate before the network listener that calls this is registered.
        feedCache.syncPending();
    }

    public void clearSpace() {
        space = null;
        // The stored current circle is cleared too; the next getCurrentSpace gives the
        // placeholder.
        AppPrefs.saveCurrCircle("");
    }

    public void stopListenLocation() {
        LogUtil.logDebugDefault("stopListenLocation:" + locationListening);
        if (!locationListening)
            return;
        locationListening = false;
        locationApi.stop();
    }

    public ProfileApi getProfileService() {
        return profileService;
    }

    public SysNotifyService getChatApi() {
        return chatApi;
    }

    public ApiService getApiService() {
        return apiService;
    }

    @SuppressLint("CheckResult")
    public void fetchNotifyInfo() {
        // Nothing is fetched while logged out. Failures are ignored and leave the saved info as it
        // was.
        if (!isLogin()) return;

        getProfileService().fetchLatestActivities()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpCallback<CommonRsp<Map<String, String>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, String>> rsp) {
                        if (rsp.getCode() == 0) {
                            // The map's content, unread_count and publish_time strings are
                            // converted by Utils, saved, and then ActivityNotifyEvent is posted.
                            AppPrefs.saveFeedNotifyInfo(new SysNotifyLatestInfo(rsp.getData().get("content"),
                                    Utils.toIntValue(rsp.getData().get("unread_count")),
                                    Utils.toLongValue(rsp.getData().get("publish_time"))));
                            CCApplication.getEventBus().post(new ActivityNotifyEvent());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public void refreshUploadTokens() {
        UploadHelper.refreshTokens();
    }

    @SuppressLint("CheckResult")
    public void updateUserInfo() {
        if (!isLogin()) return;

        LogUtil.logDebug("app", "updateUserInfo");
        getApiService().getUserInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpCallback<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                        if (rsp.getCode() == 0) {
                            // The user is saved first, so that refreshUserInfo, which reads from
                            // AppPrefs, picks up the new data and posts the change.
                            AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
                            CCApplication.getInstance().refreshUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so that classes in the secondary dex files can load during
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This order matters. getEventBus() reads instance, and refreshUserInfo posts on eventBus.
        // bindAccount, called from initServices, needs socketManager and retrofitClient.
        // onNetworkChanged uses feedCache, so the listener is registered last.
        instance = this;
        running = true;
        eventBus = new EventBus();
        socketManager = new SocketManager();
        initImageLoader();
        refreshUserInfo();
        initThirdParty();
        initSpace();
        initGson();
        initServices();
        locationApi = new LocationAPI(this);
        new SessionEventSubscriber();
        feedCache = FeedPaperSyncer.getInstance();
        registerNetworkListener();
        // This needs profileService, which initGson has set by now.
        uploadClientInfo();
    }

    public long getDefaultUid() {
        // The same -1 that isLogin treats as no user.
        return -1L;
    }

    public long getPermissionFlags(long channelId) {
        return getChannelFlags(channelId);
    }

    /**
     * The own permission flags of the current space for a channel; id 0 holds the space-wide
     * flags. -1 (every bit) while the space or the own membership is not loaded.
     */
    public long getChannelFlags(long channelId) {
        return getCurrentSpace().getChannelPermissionValue(channelId);
    }

    /**
     * Flags of a locally kept snap: FlagUtils.FILE_FLAG when the snap's row is in the chat
     * database, 0 otherwise.
     */
    public long getSnapFlag(long localId) {
        // Rows sit under the server id once sent, so the lookup goes by the local_id column.
        long kept = ChatDbManager.getInstance().getDaoSession().getSnapDao().queryBuilder()
                .where(SnapDao.Properties.Local_id.eq(localId)).count();
        // Any count above zero counts as kept; two rows with the same local id still give
        // FILE_FLAG.
        return kept > 0 ? com.veltetro.profilemail.base.FlagUtils.FILE_FLAG : 0L;
    }

    /**
     * The current space (circle) id; local feed papers are kept per circle.
     */
    public long getCircleId() {
        return getCurrentSpaceId();
    }

    public long getDatabase() {
        // Returns the current space id, the same as getCircleId.
        return getCircleId();
    }

    public long getCurrentFeedChannelId() {
        // Read from the current space, which is the placeholder when none is set.
        return getCurrentSpace().getFeedChanelId();
    }

    public ApiClient getDownloader() {
        // The same ApiClient instance that getRetrofitClient returns.
        return retrofitClient;
    }

    /**
     * Called after the server confirmed a change to the current space: it is fetched again.
     */
    public void onCurrentSpaceChanged() {
        refreshCurrentSpace();
    }

    /**
     * Reloads the current space from the server, stores it and tells the screens through
     * CurrentSapceChanged. The placeholder space (no id yet) is not fetched.
     */
    @SuppressLint("CheckResult")
    public void refreshCurrentSpace() {
        long spaceId = getCurrentSpaceId();
        // profileService is null before initGson, so an early call does nothing.
        if (spaceId <= 0 || profileService == null) return;
        profileService.fetchSpaceDetail(spaceId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpCallback<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (rsp.getCode() == 0 && rsp.getData() != null && rsp.getData().getSpace() != null) {
                            // setSpace also saves the id as the current circle in AppPrefs, so the
                            // choice is kept.
                            setSpace(rsp.getData().getSpace());
                            getEventBus().post(new CurrentSapceChanged());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Frees the decoded feed images held in memory when a feed page goes away.
     */
    public void releaseFeedResources() {
        // Only Fresco's memory caches are cleared; its disk cache stays.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    public void onPageDestroyed() {
        releaseFeedResources();
    }

    /**
     * A refreshed feed list is in: the papers still waiting are sent.
     */
    public void onFeedListLoaded() {
        refreshFeedData();
    }

    /** The id of the space the user is in; -1 while only the placeholder stands. */
    public long getDefaultSpaceId() {
        // Same as getCurrentSpaceId: getCurrentSpace never returns null.
        return getCurrentSpace().getId();
    }

    public long getCurrentSpaceId() {
        return getCurrentSpace().getId();
    }

    public Space getCurrentSpace() {
        // A null space is replaced by the placeholder here, so callers always get an object.
        if (space == null)
            initSpace();
        return space;
    }

    public void setSpace(Space space) {
        this.space = space;
        // A null space saves an empty string as the current circle.
        AppPrefs.saveCurrCircle(space != null ? String.valueOf(space.getId()) : "");
    }

    /** A session is bound (kept at the start, or made by a sign-in): it is refreshed. */
    public void afterBindAccount() {
        // Both steps run at once, on the calling thread.
        onSessionRefreshStart();
        onSessionRefreshed();
    }

    @SuppressLint("CheckResult")
    public void requestExtraData() {
    }

    public int getScreenHeight() {
        // A 0 means not measured yet; initScreenSize sets both sizes at once.
        if (screenHeight == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    /** The user's spaces as clearSession last loaded them; empty before that. */
    public List<Space> getSpaceList() {
        // The empty list cannot be changed, so callers must not add to it.
        return spaceList != null ? spaceList : Collections.emptyList();
    }

    /**
     * Called when the user's spaces may have changed (signed in on the socket, a space made,
     * joined, quit, sorted or edited): the list is loaded again and StarChange tells the screens.
     */
    @SuppressLint("CheckResult")
    public void clearSession() {
        if (profileService == null) return;
        profileService.listSpaces()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpCallback<CommonRsp<SpaceListParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<SpaceListParams> rsp) {
                        // The list is replaced only on code 0 with a non-null list; otherwise the
                        // previous list stays.
                        if (rsp.getCode() == 0 && rsp.getData() != null && rsp.getData().getSpaces() != null) {
                            spaceList = rsp.getData().getSpaces();
                            getEventBus().post(new StarChange());
                        }
                    }
                });
    }

    @Override
    public String getDefaultString(String error) {
        // Empty input gives "". Text without a leading "[" is wrapped before the lookup, so
        // "admin" becomes "[admin]()".
        if (TextUtils.isEmpty(error)) return "";
        if (!error.startsWith("[")) {
            error = "[" + error + "]()";
        }
        return RoleIconManager.getInstance(this).getBigIconPath(error);
    }

    public User getCurrentUser() {
        return user;
    }

    public String getAvatarUrl() {
        // An empty string stands for no avatar while no user is loaded.
        return user != null ? user.getAvatar_url() : "";
    }

    public void markLikeMeRead() {
        // Seeing the likes clears the new-likes badge; saved so that refreshUserInfo keeps it cleared.
        if (user != null && user.getExtend() != null) {
            user.getExtend().setNew_likes_count(0);
            AppPrefs.saveMyUserInfo(user);
            getEventBus().post(new UserInfoChangeEvent());
        }
    }

    public SharedPreferences getUserPreferences() {
        // The file name carries the uid, so uid 42 uses "user.data_42". The file is cached until
        // logout; while logged out, the app-wide preferences are used instead.
        if (isLogin()) {
            if (userPrefs == null)
                userPrefs = getSharedPreferences("user.data_" + uid, Context.MODE_PRIVATE);
            return userPrefs;
        } else {
            return getAppPreferences();
        }
    }

    void initImageLoader() {
        PictureService.setQiniuDomain(".img-a.example");
        PictureService.setImageDomain(".img-b.example");
        PictureService.getLoader();
        // BigImageViewer gets a Fresco-backed loader, the same pipeline that releaseFeedResources
        // clears.
        com.github.piasy.biv.BigImageViewer.initialize(com.github.piasy.biv.loader.fresco.FrescoImageLoader.with(this));
    }

    public void initScreenSize() {
        // display
        DisplayMetrics dm = getInstance().getBaseContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float density = dm.density;
    }

    public Space getSpaceById(long spaceId) {
        // Only the current space can be returned; any other id gives null. Because
        // getDefaultSpaceId fills in the placeholder, id -1 with no space set returns that
        // placeholder.
        if (spaceId == getDefaultSpaceId())
            return space;
        return null;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
